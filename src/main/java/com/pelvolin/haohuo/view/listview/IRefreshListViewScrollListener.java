/*
 * Mirrors the two AbsListView scroll callbacks so a refreshing list can forward scroll state and
 * positions to one listener.
 */
package com.pelvolin.haohuo.view.listview;

import android.widget.AbsListView;

public interface IRefreshListViewScrollListener {

    public void onScrollStateChanged(AbsListView view,int scrollState);

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount);
}
