/*
 * A GridView that ignores the parent's height limit and measures tall enough to lay out every row,
 * so it never has to scroll by itself.
 */
package com.pelvolin.haohuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class JPGridView extends GridView {
	
	public JPGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JPGridView(Context context) {
		super(context);
	}

	public JPGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，展开全部子项
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Only the height limit is replaced; the width spec from the parent is passed through
		// unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
