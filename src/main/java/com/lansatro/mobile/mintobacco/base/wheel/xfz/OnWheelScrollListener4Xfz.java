package com.lansatro.mobile.mintobacco.base.wheel.xfz;

/**
 *         功能：Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener4Xfz {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView4Xfz wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView4Xfz wheel);
}
