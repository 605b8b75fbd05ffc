/*
 * A WebView that takes part in nested scrolling as a child, so its parent can move along with the
 * page. Every touch begins a vertical nested scroll. On a move, the parent may consume part of the
 * drag first and the WebView scrolls with the rest. When dragging toward the top, any distance the
 * page cannot absorb is offered back to the parent.
 */
package com.pelvolin.haohuo.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.pelvolin.haohuo.utils.JPLog;

public class NestedScrollWebView extends WebView {

	private String TAG = NestedScrollWebView.class.getSimpleName();
	
	private NestedScrollingChildHelper mChildHelper;

	public NestedScrollWebView(Context context) {
		super(context);
		init();
	}

	public NestedScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mChildHelper = new NestedScrollingChildHelper(this);
		mChildHelper.setNestedScrollingEnabled(true);
	}

	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		super.setNestedScrollingEnabled(enabled);
		mChildHelper.setNestedScrollingEnabled(enabled);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		JPLog.d(TAG, "dispatchTouchEvent");
		// Starting on every dispatched event, not only on a down event, re-engages a parent even
		// after an earlier gesture stopped the nested scroll.
		mChildHelper.startNestedScroll(View.SCROLL_AXIS_VERTICAL);
		return super.dispatchTouchEvent(event);
	}

	private int mLastY;
	private int mPointerId;
	private int mNestedOffsetY;
	private final int[] mScrollOffset = new int[2];
	private final int[] mScrollConsumed = new int[2];

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = MotionEventCompat.getActionMasked(event);
		int y = 0;
		boolean rs = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mPointerId = event.getPointerId(0);
			mPointerId = (mPointerId == -1) ? 0 : mPointerId;
		    try{
		    	y = (int) event.getY(mPointerId);
			    rs = super.onTouchEvent(event);
		    } catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		    
			mNestedOffsetY = 0;
			mLastY = y;
			break;

		case MotionEvent.ACTION_MOVE:
			Log.d(TAG, "ACTION_MOVE");			
		    int pointerIndex = event.findPointerIndex(mPointerId);
			pointerIndex = (pointerIndex == -1) ? 0 : pointerIndex;
			try{
				y = (int) event.getY(pointerIndex);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			// This is positive when the finger moves up, meaning the content should scroll further
			// down the page.
			int deltaY = mLastY - y;
			final int oldY = getScrollY();
			mChildHelper.startNestedScroll(View.SCROLL_AXIS_VERTICAL);
			// The parent gets first claim on the drag, and whatever it consumes is removed from
			// deltaY. The event is then shifted by how far this view moved on screen, so the
			// WebView does not mistake the parent's motion for finger travel.
			if (mChildHelper.dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
				deltaY -= mScrollConsumed[1];
				event.offsetLocation(0, -mScrollOffset[1]);
				mNestedOffsetY += mScrollOffset[1];
			}

			rs = super.onTouchEvent(event);

			mLastY = y - mScrollOffset[1];

			if(deltaY < 0) {
				// This only runs for downward drags, using oldY as read before the WebView
				// scrolled. Example: with oldY 30 and deltaY -50, newScrollY is 0 and dyConsumed
				// is -30, so the remaining -20 goes to the parent as unconsumed scroll.
				int newScrollY = Math.max(0, oldY + deltaY);
				int dyConsumed = newScrollY - oldY;
				deltaY -= dyConsumed;
				if(mChildHelper.dispatchNestedScroll(0, dyConsumed, 0, deltaY, mScrollOffset)) {
				}
			} 
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			rs = super.onTouchEvent(event);
			mLastY = 0;
			mNestedOffsetY = 0;
			mChildHelper.stopNestedScroll();
			break;

		default:
			break;
		}
		JPLog.d(TAG, "onTouchEvent ---rs = " + rs);
		return rs;
	}

}
