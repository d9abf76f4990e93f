/*
 * Feeds a ScrollViewListener from two hooks of ScrollView. onScrollChanged forwards every offset
 * change, and dispatchTouchEvent records where a gesture went down so it can tell a tap from a
 * drag on release. Every touch is still passed on to ScrollView, so scrolling behaves as before.
 */
package com.syvilin.yijun;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView that reports scroll changes, and taps that did not scroll, to a ScrollViewListener.
 */
public class ObservableScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener;
	private float downX, downY;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null)
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && scrollViewListener != null) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// A tap is a release within touch slop of the down point on both axes; with a slop of
			// 16 px, a release 10 px right and 20 px down is not a tap.
			if (Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop)
				scrollViewListener.onTouchClick();
		}
		return super.dispatchTouchEvent(ev);
	}
}
