/*
 * Fills a list with gift-goods rows from a raw List given through setData, which also makes the
 * list redraw. Each row is a horizontal LinearLayout created once per recycled view, with its two
 * TextViews kept in a Holder on the tag. Binding casts each element to CouponGoodsBean and writes
 * the title plus one combined price-and-count text.
 */
package com.pelvolin.haohuo.sell.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.CouponGoodsBean;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

/**
 * Gift goods of a goods promotion (CouponGoodsBean rows): the title, then the price and the
 * number given. Rows are built in code.
 */
public class ZengpingAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is raw, so an element that is not a CouponGoodsBean fails only when its row is
     * bound in getView.
     */
    private List mData;

    public ZengpingAdapter(Context context) {
        mContext = context;
    }

    public void setData(List data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setData is called the list is null and no rows are shown.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            LinearLayout row = new LinearLayout(mContext);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = Utils.dip2px(mContext, 15);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            holder.title = new TextView(mContext);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.common_grey_4a));
            // Width 0 with weight 1 gives the title all the width left after the price text, so a
            // long title wraps instead of pushing the price off the row.
            row.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.priceNum = new TextView(mContext);
            holder.priceNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.priceNum.setTextColor(mContext.getResources().getColor(R.color.common_grey_9b));
            // RIGHT aligns the text inside its own wrap-content box. The box itself sits at the
            // row's right edge because the weighted title fills the rest.
            holder.priceNum.setGravity(Gravity.RIGHT);
            row.addView(holder.priceNum);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        CouponGoodsBean bean = (CouponGoodsBean) mData.get(position);
        holder.title.setText(bean.getTitle());
        // For example, price "9.9" and num "2" give "￥9.9  x2", with two spaces before the x.
        holder.priceNum.setText("￥" + bean.getPrice() + "  x" + bean.getNum());
        return convertView;
    }

    private static class Holder {
        TextView title;
        TextView priceNum;
    }
}
