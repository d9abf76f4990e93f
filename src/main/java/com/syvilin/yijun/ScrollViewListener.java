/*
 * Callback for scroll position changes of an ObservableScrollView and for touch clicks.
 */
package com.syvilin.yijun;

public interface ScrollViewListener {
	void onScrollChanged(ObservableScrollView scrollView,
            int x, int y, int oldx, int oldy);
	void onTouchClick();
}
