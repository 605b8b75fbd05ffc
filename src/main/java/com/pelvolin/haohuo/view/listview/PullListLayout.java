/*
 * Adds a pull-up-to-load state machine on top of pull-to-refresh, driven by the same drag
 * callbacks, where a negative top means the content was pulled above its rest position. Each
 * position change re-derives the state and reports it to OnLoadStateListener. Releasing in state 1
 * moves to state 2 and calls onLoad. State 2 holds until the caller calls onLoadComplete.
 */
package com.pelvolin.haohuo.view.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvolin.haohuo.utils.JPLog;

public class PullListLayout extends PullToRefreshLayout{

	private OnLoadListener mOnLoadListener;
	private OnLoadStateListener mOnLoadStateListener;

	// 0: 正常, 1: 松开即加载, 2: 加载中
	private int nowLoadState ;

	/**
	 * When false, drags are passed only to the refresh logic and the load state is neither updated
	 * nor reported.
	 */
	private boolean loadable = true;

	public PullListLayout(Context context) {
		super(context);
	}

	public PullListLayout(Context context,AttributeSet attrs){
		super(context,attrs);
	}

	public PullListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("unused")
	public void setLoadable(boolean loadable) {
		this.loadable = loadable;
	}

	@SuppressWarnings("unused")
	public boolean isLoadable() {
		return loadable;
	}

	@Override
	public void onPositionChanged(int top){
		super.onPositionChanged(top);
		if(loadable) {
			checkNowLoadState(top);
			if (mOnLoadStateListener != null) {
				mOnLoadStateListener.onLoadStateChange(nowLoadState);
			}
		}
	}

	@Override
	public void onReleased(int top){
		super.onReleased(top);
		if(loadable) {
			checkNowLoadState(top);

			switch (nowLoadState){
				// Only a release while above rest starts a load. Releasing in state 0 or 2 changes
				// nothing here.
				case 1:
					nowLoadState = 2;
					if (mOnLoadListener != null){
						JPLog.i("0504", "开始加载");
						mOnLoadListener.onLoad();
					}
					if (mOnLoadStateListener != null) {
						mOnLoadStateListener.onLoadStateChange(nowLoadState);
					}
					break;
			}
		}
	}

	public void onLoadComplete(){
		JPLog.i("0504", "加载完成");
		nowLoadState = 0;
		if (mOnLoadStateListener != null) {
			mOnLoadStateListener.onLoadStateChange(nowLoadState);
		}
	}

	private void checkNowLoadState(int checkVal) {
		// Once loading, dragging cannot change the state. Only onLoadComplete resets it to 0.
		if (nowLoadState == 2){
			nowLoadState = 2;
		} else if (checkVal >= 0){
			nowLoadState = 0;
		} else if (checkVal < 0) {
			nowLoadState = 1;
		}
	}

	public void setOnLoadListener(OnLoadListener l) {
		mOnLoadListener = l;
	}

	public void setOnLoadStateListener(OnLoadStateListener l) {
		mOnLoadStateListener = l;
	}

	public interface OnLoadStateListener {
		void onLoadStateChange(int loadState);
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
