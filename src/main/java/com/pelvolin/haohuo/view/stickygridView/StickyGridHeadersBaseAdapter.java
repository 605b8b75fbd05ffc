/*
 * List adapter grouping its items under numbered headers, each header giving its own view and item
 * count.
 */
package com.pelvolin.haohuo.view.stickygridView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    public int getNumHeaders();

    public View getHeaderView(int header, View convertView, ViewGroup parent);

    public int getCountForHeader(int header);
}
