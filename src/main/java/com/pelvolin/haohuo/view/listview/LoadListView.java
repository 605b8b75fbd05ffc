/*
 * A ListView that loads more data as the user nears the end, with a non-selectable footer showing
 * whether more data is coming or the list is finished. It registers itself as its own scroll
 * listener: onScroll records the position, forwards it to up to two optional scroll listeners, and
 * asks preLoad whether to fire OnLoadListener.onLoad. A set of flags stops onLoad from firing
 * again for the same item count, and the caller must call onPage when each load ends and isEnd or
 * unEnd to switch the footer. Touch moves also pass through a NestedScrollingChildHelper, so a
 * nested-scrolling parent can take vertical drag before the list scrolls.
 */
package com.pelvolin.haohuo.view.listview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.utils.ExposedData;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.lib.utils.Utils;

/**
 * 上拉加载更多的ListView
 * 
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

	protected Context mContext;

	private OnLoadListener loadListener;

	protected FooterView footerView;

	/**
	 * preLoad turns this into the index loadItem = total - lastLoadCount. The default 1 waits for
	 * the very last row; 3 with 20 rows starts loading once row 17 is visible.
	 */
	private int lastLoadCount = 1;// 距离底部多少项时开始预加载

	private boolean isLoading;// 是否正在加载

	protected boolean isLoadFull;// 是否加载完成

	protected int mTotalItemCount;

	protected int firstItemIndex;

	private int tipResId;// footer提示

	private int moreTipsResId; // 更多提示内容
	private boolean moreTipsVisi; // 更多提示tips是否显示
	/**
	 * When the reported item count differs from this, preLoad treats it as new data and allows one
	 * more load.
	 */
	private int lastTotalItemCount; //上次加载的数据总数

	private boolean isLoadPosi;//是否滑动到加载位置

	/**
	 * Cleared when a load fires. It stays false if the count never changes, for example after a
	 * failed load, so sitting at the bottom cannot fire loads again and again.
	 */
	private boolean hasLoadMore = true;

	/**
	 * Set once the user scrolls away from the load position while hasLoadMore is false, so
	 * scrolling back to the end retries the load.
	 */
	private boolean hasOutAfterFail;

	private boolean hasRefreshAfterFail; //加载失败后下拉刷新

	private IRefreshListViewScrollListener mCustomScrollListener; //滚动监听

	private IRefreshListViewScrollListener mPinnedScorllListener;

	private OnTouchEventListener mOnTouchEventListener;

	private ExposedData mExposedData;

	private NestedScrollingChildHelper mScrollingChildHelper; //增加嵌套滚动

	/**
	 * Reused output buffers for dispatchNestedPreScroll; index 1 holds the vertical value.
	 */
	private final int[] mScrollOffset = new int[2];

	private final int[] mScrollConsumed = new int[2];

	/**
	 * -1 means no move has been seen since ACTION_DOWN, so the next move starts the delta at zero.
	 */
	private int mLastY;

	/**
	 * Total distance nested parents have moved this view during the current gesture. It is added
	 * back to each event so coordinates stay in one steady frame.
	 */
	private int mNestedOffsetY;

	public LoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadListView(Context context) {
		super(context);
		init();
	}

	private void init() {
		mContext = getContext();
		mExposedData = new ExposedData(this);
		initFootView();
		// isLoadFull starts false, so the footer starts in its loading (unfull) state.
		setBottomContent(true);
		// A ListView holds only one OnScrollListener, so an outside setOnScrollListener call would
		// replace this one and stop preloading. Outside code should use setOnCustomScrollListener
		// instead.
		setOnScrollListener(this);
		mScrollingChildHelper = new NestedScrollingChildHelper(this);
		mScrollingChildHelper.setNestedScrollingEnabled(true);
	}

	/**
	 *
	 * 初始化底部加载view
	 *
	 */
	protected void initFootView() {

		footerView = (FooterView) View.inflate(mContext,
				R.layout.list_bottom, null);
		addFooterView(footerView, null, false);
	}

	/*
	 * 设置提示文字
	 */
	@SuppressWarnings({ "unused", "UnusedDeclaration" })
	public void setFooterTip(int tipsId){
		tipResId = tipsId;
	}

	public void setFooterMoreTipsVisible(boolean visi,int resId){
		moreTipsVisi = visi;
		moreTipsResId = resId;
	}

	@SuppressWarnings({ "unused", "UnusedDeclaration" })
	public void hideFooter() {
		footerView.setVisibility(View.GONE);
	}

	/*
	 * 设置是否完成
	 */
	protected void setBottomContent(boolean isShowTips) {
		// When finished, the arrow and progress are hidden and the tip and extra tip set earlier
		// are shown. Otherwise the footer returns to its loading look.
		if (isLoadFull) {
			footerView.setArrowShow(false);
			footerView.setProgressShow(false);
			footerView.setTip(isShowTips,tipResId);
			footerView.setMoreTip(moreTipsVisi,moreTipsResId);
		} else {
			footerView.setUnfull();
		}
	}

	public void setOnExposureCallBack(ExposedData.OnExposureCallBack callBack) {
		mExposedData.setOnExposureCallBack(callBack);
	}

	public void exposedData() {
		mExposedData.exposeDelayed();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisiableItem, int visiableItemCount, int totalItemCount) {
		firstItemIndex = firstVisiableItem;
		mTotalItemCount = totalItemCount;
		if (firstVisiableItem == 0) {
			Utils.setOverScrollMode(view);
		}
		if(mCustomScrollListener != null) {
			mCustomScrollListener.onScroll(view, firstVisiableItem, visiableItemCount, totalItemCount);
		}
		if(mPinnedScorllListener != null) {
			mPinnedScorllListener.onScroll(view, firstVisiableItem, visiableItemCount, totalItemCount);
		}
		// Counts of 0 or 1 never trigger a load.
		if (totalItemCount > 1){
			preLoad(firstVisiableItem, visiableItemCount);
		}
	}

	private void preLoad(int firstVisiableItem,int visiableItemCount){
		// Example: first 10 with 8 visible gives lastVisiItem 17; with 20 rows and lastLoadCount
		// 3, loadItem is 17, so isLoadPosi becomes true.
		int lastVisiItem = firstVisiableItem + visiableItemCount - 1;
		int loadItem = mTotalItemCount - 1 - (lastLoadCount - 1);
		isLoadPosi = lastVisiItem >= loadItem;
		if (mTotalItemCount != lastTotalItemCount){
			lastTotalItemCount = mTotalItemCount;
			hasLoadMore = true;
		}

		if (!hasLoadMore&&!isLoadPosi){
			hasOutAfterFail = true;
		}

		// A load fires only when none is running, the list is not finished, the end is near, and
		// at least one of the three permission flags is set. All three are cleared at once, so
		// each new count, each scroll-away or each page-1 refresh allows exactly one retry.
		if (!isLoading && !isLoadFull && isLoadPosi && (hasLoadMore || hasOutAfterFail || hasRefreshAfterFail)) {
			// Without a listener, the flags are left untouched and no load is recorded.
			if(loadListener != null){
				isLoading = true;
				hasLoadMore = false;
				hasOutAfterFail = false;
				hasRefreshAfterFail = false;
				loadListener.onLoad();
			}
		}
	}

	public void onPage(int page){
		isLoading = false;

		// A refresh back to page 1 at an unchanged item count would otherwise stay blocked by
		// hasLoadMore, so this flag allows a load again.
		if (page == 1 && !hasLoadMore){
			hasRefreshAfterFail = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(mCustomScrollListener != null) {
			mCustomScrollListener.onScrollStateChanged(view, scrollState);
		}
		if(mPinnedScorllListener != null) {
			mPinnedScorllListener.onScrollStateChanged(view, scrollState);
		}
		// Exposure is checked only once scrolling stops, not on every scroll frame.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			mExposedData.expose(false);
		}
	}

	@SuppressWarnings({ "unused", "UnusedDeclaration" })
	public void isEnd() {
		isEnd(true);
	}

	public void isEnd(boolean isShowTips){
		isLoadFull = true;
		setBottomContent(isShowTips);
	}

	public void unEnd(){
		isLoadFull = false;
		setBottomContent(true);
	}

	public void setPreLoad(int lastCount) {
		lastLoadCount = lastCount;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The listener sees every event before the list does and cannot consume it.
		if(mOnTouchEventListener != null) {
			mOnTouchEventListener.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// This reset runs before super so that onTouchEvent reads the first move of a new
			// gesture as its start.
			mLastY = -1;
			mNestedOffsetY = 0;
		}
		return super.dispatchTouchEvent(ev);
	}


	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public void setOnCustomScrollListener(IRefreshListViewScrollListener mIRefreshListViewScorllListener) {
		this.mCustomScrollListener = mIRefreshListViewScorllListener;
	}
	
	public void setOnPinnedcrollListener(IRefreshListViewScrollListener mIRefreshListViewScorllListener) {
		this.mPinnedScorllListener = mIRefreshListViewScorllListener;
	}

	public void setOnTouchEventListener(OnTouchEventListener onTouchEventListener) {
		mOnTouchEventListener = onTouchEventListener;
	}

	public interface OnTouchEventListener {
		void onTouchEvent(MotionEvent ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean rs = false;
		final int action = MotionEventCompat.getActionMasked(event);
		if (action == MotionEvent.ACTION_DOWN) {
			mNestedOffsetY = 0;
		}
		// y is read before the nested offset is applied, so mLastY and dy stay in raw view
		// coordinates.
		int y = (int) event.getY();
		event.offsetLocation(0, mNestedOffsetY);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				rs = super.onTouchEvent(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				JPLog.d("xxx", "ACTION_UP_ACTION_CANCEL");
				rs = super.onTouchEvent(event);
				mScrollingChildHelper.stopNestedScroll();
				break;
			case MotionEvent.ACTION_MOVE:
				if (mLastY == -1) {
					mLastY = y;
				}
				// Positive when the finger moves up.
				int dy = mLastY - y;

				// Each move opens and closes its own nested-scroll session, so parents are asked
				// move by move.
				mScrollingChildHelper.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
				if (mScrollingChildHelper.dispatchNestedPreScroll(0, dy,
						mScrollConsumed, mScrollOffset)) {
					dy -= mScrollConsumed[1];
					// mScrollOffset[1] is how far the parent moved this view. Shifting the event
					// back by that amount stops super from reading the parent's movement as finger
					// travel.
					event.offsetLocation(0, -mScrollOffset[1]);
					mNestedOffsetY += mScrollOffset[1];
				}

				JPLog.d("lung","y= " + y + "--dy = " + dy+ "---mLastY =" + mLastY+"mScrollOffset[1] = "+mScrollOffset[1]+"gety ="+event.getY());
				rs = super.onTouchEvent(event);
				// Taking the offset away keeps the next dy relative to the view's new on-screen
				// position.
				mLastY = y - mScrollOffset[1];
				mScrollingChildHelper.stopNestedScroll();
				break;
			default:
				break;
		}
		return rs;
	}
}
