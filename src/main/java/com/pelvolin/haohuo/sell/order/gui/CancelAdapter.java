/*
 * Supplies rows for a list of cancel reasons and marks one of them as selected. Each row shows a
 * reason's text, a divider that is hidden on the last row, and an icon that is always visible. The
 * public pos field chooses which row gets the pressed icon. Callers set pos and then redraw the
 * list.
 */
package com.pelvolin.haohuo.sell.order.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.ReasonBean;

import java.util.List;

public class CancelAdapter extends BaseAdapter{

    LayoutInflater mInflater;
    List<ReasonBean> reasons;
    /**
     * Index of the selected row. -1 selects no row, because no position is ever -1.
     */
    public int pos = -1;
    public CancelAdapter(Context mContext, List<ReasonBean> reasons) {
        this.reasons = reasons;
        mInflater = LayoutInflater.from(mContext.getApplicationContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView;
        // A new row is inflated on every call and convertView is never reused, so no state from an
        // old row can leak into a new one.
        mView = mInflater.inflate(R.layout.sell_reason_item, null);
        TextView txt = (TextView) mView.findViewById(R.id.txt);
        ReasonBean bean = reasons.get(position);
        txt.setText(bean.getValue());
        View  view = mView.findViewById(R.id.bottom_line);
        // The divider is hidden only under the final row. For example, with 3 reasons, position 2
        // hides it and positions 0 and 1 show it.
        if(position == (reasons.size()-1)){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
        }
        ImageView img = (ImageView) mView.findViewById(R.id.img);
        if(pos == position){
            img.setImageResource(R.drawable.ic_commom_select_press);
            img.setVisibility(View.VISIBLE);
        }else{
            img.setImageResource(R.drawable.ic_commom_select_nor);
            img.setVisibility(View.VISIBLE);
        }
        return mView;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a row.
        return reasons == null ? 0 : reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons == null ? null : reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
