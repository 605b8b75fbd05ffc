/*
 * Fills a list with coupon rows from a raw List given through setData, which also makes the list
 * redraw. Each row is a horizontal LinearLayout built once per recycled view, with the amount on
 * the left and a vertical pair of texts on the right. Its three TextViews are kept in a Holder on
 * the row's tag, so reused rows only get new text. Each element is cast to CouponQuanBean when it
 * is shown.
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
import com.pelvolin.haohuo.sell.bean.CouponQuanBean;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

/**
 * Money-off coupons of a goods promotion (CouponQuanBean rows): the amount on the left, the
 * condition and the expiry time on the right. Rows are built in code.
 */
public class CouponQuanAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is raw, so setData checks no element types; an element of another type fails with a
     * ClassCastException in getView.
     */
    private List mData;

    public CouponQuanAdapter(Context context) {
        mContext = context;
    }

    /**
     * The caller's list is kept, not copied. notifyDataSetChanged makes the list call getCount and
     * getView again.
     */
    public void setData(List data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until setData is called, the adapter shows no rows.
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
            // The vertical padding is half the horizontal and uses integer division. For example,
            // 15dp at 3x density is 45px on the sides and 22px at top and bottom.
            row.setPadding(pad, pad / 2, pad, pad / 2);
            holder.money = new TextView(mContext);
            holder.money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            holder.money.setTextColor(mContext.getResources().getColor(R.color.common_app));
            // The minimum width keeps the amount column the same across rows, so the condition
            // texts start at the same x as long as each amount fits in 80dp.
            holder.money.setMinWidth(Utils.dip2px(mContext, 80));
            row.addView(holder.money);
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            holder.conditions = new TextView(mContext);
            holder.conditions.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.conditions.setTextColor(mContext.getResources().getColor(R.color.common_grey_4a));
            texts.addView(holder.conditions);
            holder.expireTime = new TextView(mContext);
            holder.expireTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.expireTime.setTextColor(mContext.getResources().getColor(R.color.common_grey_9b));
            texts.addView(holder.expireTime);
            row.addView(texts);
            // The Holder on the tag is read back in the else branch. This works only because every
            // view this adapter returns is built here with a Holder attached.
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        CouponQuanBean bean = (CouponQuanBean) mData.get(position);
        // The amount is shown as given after the yuan sign, so a money value of "10" reads ￥10.
        holder.money.setText("￥" + bean.getMoney());
        holder.conditions.setText(bean.getConditions());
        holder.expireTime.setText(bean.getExpire_time());
        return convertView;
    }

    private static class Holder {
        TextView money;
        TextView conditions;
        TextView expireTime;
    }
}
