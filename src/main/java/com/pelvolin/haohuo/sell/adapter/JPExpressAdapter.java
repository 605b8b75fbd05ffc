/*
 * Shows one CheckedTextView row per CompanyBean, labelled with its express name, from a list held
 * by reference since construction. A row is created and styled only when no recycled view is
 * passed in. The radio mark follows the row's checked state, which the hosting list sets in
 * single-choice mode, so the adapter keeps no selection of its own.
 */
package com.pelvolin.haohuo.sell.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.CompanyBean;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

/**
 * Express companies to choose from on the order-confirm page. Each row is a CheckedTextView, so
 * the list's single-choice mode marks the chosen company.
 */
public class JPExpressAdapter extends BaseAdapter {

    private Context mContext;
    private List<CompanyBean> mList;

    public JPExpressAdapter(Context context, List<CompanyBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever returns CheckedTextView rows.
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = new CheckedTextView(mContext);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Utils.dip2px(mContext, 44)));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(Utils.dip2px(mContext, 15), 0, Utils.dip2px(mContext, 15), 0);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setTextColor(mContext.getResources().getColor(R.color.common_grey_4a));
            // The platform radio drawable changes with the checked state. That state comes from
            // the list's choice mode, not from this adapter, so a recycled row shows the state for
            // its new position.
            row.setCheckMarkDrawable(android.R.drawable.btn_radio);
        }
        // Only the label is reset per position; the styling set above carries over on recycled
        // rows.
        row.setText(mList.get(position).getExpressName());
        return row;
    }
}
