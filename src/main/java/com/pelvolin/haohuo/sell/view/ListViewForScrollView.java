package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvolin.haohuo.view.JPListView;

/**
 * ListView for use inside a ScrollView: JPListView's measuring makes it as tall as all of its rows,
 * so it never scrolls itself.
 */
public class ListViewForScrollView extends JPListView {

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
