/*
 * Adds a pull-down refresh header to FlexiLayout and moves it with the dragged top offset. Each
 * position change maps top to a state: 0 at rest or above, 1 while pulling short of refreshFlag, 2
 * at or past it, and 3 while refreshing, which lasts until onRefreshComplete. Releasing in state 2
 * enters state 3, holds the content at refreshingHeight and calls onRefresh. updateHeaderShow
 * pushes state changes to the header only when the state differs from lastState.
 */
package com.pelvolin.haohuo.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.pelvolin.haohuo.R;
import com.pelvolin.lib.utils.Utils;
import com.nineoldandroids.view.ViewHelper;

public class PullToRefreshLayout extends FlexiLayout {

	protected HeaderView mHeaderView;

	private OnRefreshListener mOnRefreshListener;

	// 0: 正常, 1: 继续下拉, 2: 松开刷新, 3: 刷新中
	private int nowState = 0;
	
	private int lastState = 0;

	/**
	 * Drag distance in px, converted from 62dp, at or past which a release starts a refresh.
	 */
	private int refreshFlag;
	/**
	 * Offset in px, converted from 40dp, at which the content rests while refreshing.
	 */
	private int refreshingHeight;

	/**
	 * -1 means the header has not been measured yet.
	 */
	private int mHeadViewHeight = -1;

	/**
	 * At rest the header is translated up by this amount, leaving only headerOffset px of it
	 * showing. Example: a 120px header with offset 20 is moved to -100.
	 */
	private int headerInitPos;//初始Y坐标
	protected int headerOffset;//初始位置向上的偏移量

	private boolean refreshable = true;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context,AttributeSet attrs){
		super(context,attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		refreshFlag = Utils.dip2px(getContext(), 62);
		refreshingHeight = Utils.dip2px(getContext(), 40);
		mHeaderView = (HeaderView) View.inflate(getContext(), R.layout.refresh_header, null);
		// Index 0 puts the header first among the children, so later children draw over it.
		addView(mHeaderView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Recomputes the rest translation on the first layout and whenever the header height
		// changes.
		if (mHeadViewHeight == -1 || mHeadViewHeight != mHeaderView.getMeasuredHeight()) {
			mHeadViewHeight = mHeaderView.getMeasuredHeight();

			headerInitPos = mHeadViewHeight - headerOffset;
			ViewHelper.setTranslationY(mHeaderView, -headerInitPos);
		}

		final int width = mDrager.getMeasuredWidth();
		final int height = mDrager.getMeasuredHeight();
		// The dragged child is placed at the current offset from getSY(), so a relayout does not
		// reset the pull.
		mDrager.layout(0, getSY(), width, getSY() + height);
	}

	public void showHeaderIconFromNet(){
		mHeaderView.setHeaderIcon();
	}

	@SuppressWarnings("unused")
	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;

		// If the content is pulled when refreshing is switched, the header and content go back to
		// rest.
		if(getSY()!=0 ) {
			ViewHelper.setTranslationY(mHeaderView, - headerInitPos);
			scrollBack();
		}
		if (this.refreshable) {
			mHeaderView.setVisibility(View.VISIBLE);
		} else {
			mHeaderView.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unused")
	public boolean isRefreshable() {
		return refreshable;
	}

	@Override
	public void onPositionChanged(int top){
		super.onPositionChanged(top);
		if(refreshable) {
			// The header moves with the drag: at top equal to headerInitPos its translation
			// reaches 0.
			ViewHelper.setTranslationY(mHeaderView,  top - headerInitPos);
			checkNowState(top);
			updateHeaderShow();
		}
	}

	@Override
	public void onReleased(int top){
		// super.onReleased runs only when refreshing is off. In this branch each state handles its
		// own scroll-back.
		if (refreshable) {
			checkNowState(top);
			switch (nowState) {
				case 0:
					if (top < 0) {
						scrollBackNatural();
					}
					break;
				case 1:
					scrollBackNatural();
					break;
				case 2:
					nowState = 3;
					updateHeaderShow();
					if (top > refreshingHeight){
						scrollTo(refreshingHeight);
					}
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh();
					}
					break;
				case 3:
					// While refreshing, a new drag snaps back to refreshingHeight if pulled
					// further, back to rest if above it, and otherwise stays where it is.
					if (top > refreshingHeight) {
						scrollTo(refreshingHeight);
					} else if (top < 0) {
						scrollBackNatural();
					}
					break;
			}
		} else {
			super.onReleased(top);
		}
	}

	public void onRefreshComplete() {
		if (nowState == 3) {
			nowState = 0;
			updateHeaderShow();
			scrollBack();
		}
	}

	private void checkNowState(int top) {
		// State 3 holds until onRefreshComplete sets nowState to 0 and updateHeaderShow copies
		// that into lastState. Example with refreshFlag 124px: top 50 gives 1, top 130 gives 2.
		if (lastState == 3){
			nowState = 3;
		} else if (top <= 0){
			nowState = 0;
		} else if (top > 0 && top < refreshFlag) {
			nowState = 1;
		} else if (top >= refreshFlag) {
			nowState = 2;
		}
	}
	private void updateHeaderShow() {
		if (nowState != lastState) {
			switch (nowState) {
				case 0:
					mHeaderView.setHeaderState(0);
					// When returning to rest, mScroller is scrolled back to the origin unless it
					// is an AbsListView.
					if(!(mScroller instanceof AbsListView)) {
						mScroller.scrollTo(0, 0);
					}
					break;
				case 1:
					mHeaderView.setHeaderState(1);
					// The arrow animates only on direct moves between states 1 and 2.
					if (lastState == 2) {
						mHeaderView.setArrowAnim(false);
					}
					break;
				case 2:
					mHeaderView.setHeaderState(2);
					if (lastState == 1) {
						mHeaderView.setArrowAnim(true);
					}
					break;
				case 3:
					mHeaderView.setHeaderState(3);
					break;
			}
			lastState = nowState;
		}
	}

	@Override
	public void scrollBack() {
		if (mViewDragHelper != null) {
			// When resting exactly at refreshingHeight, the pending idle runnable on
			// mViewDragHelper is cleared before scrolling back.
			if(getSY()== refreshingHeight) {
				mViewDragHelper.removemIdleRunnable();
			}
		}
		super.scrollBack();
	}

	public void setHeaderOffset(int offset) {
		headerOffset = offset;
		// Before the first layout mHeadViewHeight is -1, and onLayout then recomputes this value
		// from the measured height.
		headerInitPos = mHeadViewHeight - headerOffset;
		ViewHelper.setTranslationY(mHeaderView, - headerInitPos);
	}

	@SuppressWarnings("unused")
	public void setHeaderShow(boolean isShow) {
		if (isShow) {
			mHeaderView.setVisibility(View.VISIBLE);
		} else {
			mHeaderView.setVisibility(View.GONE);
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
