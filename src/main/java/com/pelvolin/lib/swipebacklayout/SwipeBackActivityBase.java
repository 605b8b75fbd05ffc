package com.pelvolin.lib.swipebacklayout;

/**
 * Implemented by activities that expose their SwipeBackLayout and let callers toggle or trigger
 * the swipe-back close.
 */
public interface SwipeBackActivityBase {
	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	public abstract SwipeBackLayout getSwipeBackLayout();

	public abstract void setSwipeBackEnable(boolean enable);

	public abstract void scrollToFinishActivity();

}
