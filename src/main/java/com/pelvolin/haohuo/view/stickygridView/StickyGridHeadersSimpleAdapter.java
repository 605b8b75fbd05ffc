/*
 * List adapter that maps each item position to a header id and a header view.
 */
package com.pelvolin.haohuo.view.stickygridView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
	public String getHeaderId(int position);

	public View getHeaderView(int position, View convertView, ViewGroup parent);
}
