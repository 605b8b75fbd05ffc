/*
 * Shows a titled horizontal strip of goods blocks and, every five seconds, reports to a listener
 * which goods are on screen. setList fills the inner LinearLayout with SingleBlockShortView
 * children, which are reused by index. onScrollChanged only records the scroll offset.
 * RefreshTask, posted on a Handler, turns that offset into a range of indexes into the current
 * list. The task reposts itself after each run and is added on attach and removed on detach, so
 * reports come only while a listener and data are set and the offset has moved since the last
 * report.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollBlockView extends BlockContainer implements ViewTreeObserver.OnScrollChangedListener {
    private static final String TAG = "horizontalscrollblockview";
    private HorizontalScrollView mScrollView;
    private LinearLayout mLayout;
    private TextView mTitleView;
    private List<JPGoodsBean3> mData;
    private int mScrollX;
    /**
     * Offset at the last report. setList resets it to -1 so the next tick reports the new list
     * even if the strip has not moved.
     */
    private int mOldScrollX = -1;
    private int mItemLength;
    private int mItemPadding;
    private Handler mHandler = new Handler();
    private RefreshTask mTask = new RefreshTask();
    private List<SingleBlockShortView> mBlockShortViews;
    private List<JPGoodsBean3> mVisibleItemBeans;
    private OnScrollItemListener mItemScrollListener;
    private View.OnClickListener mBlockClick;
    private boolean isSetTitle;
    private static final long REFRESH_TIME = 5 * 1000;
    /**
     * Absolute gap between the screen width and three 110dp widths plus three 18dp paddings.
     * RefreshTask subtracts it from the scroll offset before dividing by the item stride.
     */
    private int edge;

    public HorizontalScrollBlockView(Context context) {
        super(context);
        init();
    }

    public HorizontalScrollBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalScrollBlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void addBlock() {
        inflate(getContext(), R.layout.horizontal_scroll_block_view, this);
    }

    private void init() {
        mBlockShortViews = new ArrayList<>();
        mVisibleItemBeans = new ArrayList<>();
        int width = DeviceInfoUtil.getWidth(getContext());
        int realWidth_4 = Utils.dip2px(getContext(),110) * 3;
        int padding = Utils.dip2px(getContext(),18) * 3;
        edge = Math.abs(width - realWidth_4 - padding);
        // Stride used for the index math: 128dp, which equals the 110dp plus 18dp used in edge.
        mItemLength = Utils.dip2px(getContext(), 128);
        mItemPadding = Utils.dip2px(getContext(), 18);
        // Starts the five-second polling cycle. onAttachedToWindow removes and reposts it, so only
        // one copy is queued.
        mHandler.postDelayed(mTask, REFRESH_TIME);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first stops the post from init and this one from both running.
        mHandler.removeCallbacks(mTask);
        mHandler.postDelayed(mTask, REFRESH_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task so it does not keep running after the view leaves the
        // window.
        mHandler.removeCallbacks(mTask);
        super.onDetachedFromWindow();
    }

    private void initViews() {
        View rootView = findViewById(R.id.scroll_horizontal_root);
        mTitleView = (TextView) rootView.findViewById(R.id.scroll_title);
        mScrollView = (HorizontalScrollView) rootView.findViewById(R.id.scroll_horizontal);
        mLayout = (LinearLayout) rootView.findViewById(R.id.scroll_layout);
        mScrollView.setHorizontalFadingEdgeEnabled(false);
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(this);
    }


    /**
     * Returns the cached child for index, or creates and caches one when the cache is shorter; the
     * cache only grows. The click listener is read only at creation, so setItemClick must be
     * called before the first setList that needs new children.
     */
    private SingleBlockShortView getSingleBlockView(int index) {
        SingleBlockShortView view = null;
        if (mBlockShortViews.size() - 1 < index) {
            view = new SingleBlockShortView(getContext());
            view.setOnClickListener(mBlockClick);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = Utils.dip2px(getContext(), 18);
            view.setLayoutParams(params);
            mBlockShortViews.add(view);
        } else {
            view = mBlockShortViews.get(index);
        }
        return view;
    }

    public void setList(List<JPGoodsBean3> goodsBeans) {
        mLayout.removeAllViews();
        // Title changes only when there is more than one bean. mData always takes the new list.
        if(!isSetTitle && goodsBeans.size() > 1) {
            mTitleView.setText(goodsBeans.get(0).getSlideTitle());
            isSetTitle = true;
        }
        mData = goodsBeans;
        mOldScrollX = -1;

        for (int i = 0; i < goodsBeans.size(); i++) {
            SingleBlockShortView v = getSingleBlockView(i);
            // A reused view may have been last in a longer list earlier, so every child's right
            // margin is reset: 18dp for the last one, 0 for the others.
            if (i == goodsBeans.size() - 1) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
                params.rightMargin = Utils.dip2px(getContext(), 18);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
                params.rightMargin = 0;
            }
            v.setData(goodsBeans.get(i));
            mLayout.addView(v);
        }
        // Clears the flag so the next call with more than one bean sets the title again.
        isSetTitle = false;
    }

    public void setScrollItemListener(OnScrollItemListener l) {
        mItemScrollListener = l;
    }

    public void setItemClick(View.OnClickListener click) {
        mBlockClick = click;
    }

    @Override
    public void onScrollChanged() {
        // Only records the offset. The listener is told at most once per five-second tick, by
        // RefreshTask.
        mScrollX = mScrollView.getScrollX();
    }

    public interface OnScrollItemListener {
        void onScroll(List<JPGoodsBean3> beans);
    }

    class RefreshTask implements Runnable {

        @Override
        public void run() {
            if (mItemScrollListener != null && mData != null && mScrollX != mOldScrollX) {
                mVisibleItemBeans.clear();
                // Example in px with mItemLength 384, mItemPadding 54, edge 36 and mScrollX 900:
                // beginX is 864 and visibleItem is 2; the remainder 96 minus 54 is positive, so
                // extra is 1; rightLimit is min(6, size) and leftLimit is 2, giving items 2 to 5.
                // At mScrollX 0, beginX is -36, Java division gives 0 and a negative remainder, so
                // extra is 0 and items 0 to 2 are reported.
                int beginX = mScrollX - edge;
                int visibleItem = beginX / mItemLength;
                int extra = (beginX % mItemLength - mItemPadding) > 0 ? 1 : 0;
                JPLog.d(TAG, "visibleItem " + visibleItem + " extra:" + extra);
                int rightLimit = Math.min(visibleItem + extra + 3, mData.size());
                int leftLimit = mScrollX / mItemLength;
                JPLog.d(TAG, "rightLimit:" + rightLimit + " leftLimit:" + leftLimit);
                // The end index is capped at the list size. The same list instance is cleared
                // and refilled on each report.
                if (mData.size() >= rightLimit) {
                    for (int i = leftLimit; i < rightLimit; i++) {
                        mVisibleItemBeans.add(mData.get(i));
                    }
                    mItemScrollListener.onScroll(mVisibleItemBeans);
                    // Recorded only after a report, so later ticks skip while the offset stays the
                    // same.
                    mOldScrollX = mScrollX;
                }

            }
            // Reposted on every run, whether it reported or not, which keeps the five-second cycle
            // going until detach.
            mHandler.postDelayed(mTask, REFRESH_TIME);

        }
    }
}
