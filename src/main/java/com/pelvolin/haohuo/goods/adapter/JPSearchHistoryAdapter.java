/*
 * Supplies a list with one TextView row per keyword in the list given to the constructor. The
 * adapter keeps that list by reference and has no setter, so the caller owns it and must tell the
 * adapter when it changes. A row is created and styled only when no recycled view is passed in;
 * otherwise only its text is reset.
 */
package com.pelvolin.haohuo.goods.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

/**
 * Rows of past search keywords, one keyword per row; the rows are built in code.
 */
public class JPSearchHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public JPSearchHistoryAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown and getItem and getView are never
        // asked for a position.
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
        // The cast holds because this adapter has one view type and every row it returns is a
        // plain TextView.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(mContext);
            // The fixed 44dp height is converted to pixels by Utils.dip2px. The params are
            // AbsListView.LayoutParams because list views expect that type on their rows.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Utils.dip2px(mContext, 44)));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(Utils.dip2px(mContext, 15), 0, Utils.dip2px(mContext, 15), 0);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setTextColor(mContext.getResources().getColor(R.color.common_grey_4a));
            // Single line keeps a long keyword inside the fixed row height instead of wrapping
            // past it.
            row.setSingleLine(true);
        }
        // The text is set outside the null branch, so a recycled row shows the keyword for this
        // position rather than the one it was built for.
        row.setText(mList.get(position));
        return row;
    }
}
