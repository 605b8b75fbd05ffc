/*
 * A ListView that measures its full content height, whatever height limit the parent gives, so
 * every item is laid out and the list itself never needs to scroll.
 */
package com.pelvolin.haohuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class JPListView extends ListView {

	public JPListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JPListView(Context context) {
		super(context);
	}

	public JPListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 重新设置ListView的高度
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，展开全部子项
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Shifting right by two keeps the bound inside a MeasureSpec's size bits, so it cannot
		// spill into the mode bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
