/*
 * Extends ExpandableListView with a footer that loads more items when it is tapped. Every
 * constructor calls initView, which builds the footer, attaches it and registers this view as its
 * own scroll listener. A tap puts the footer into its loading state and calls
 * ExpListener.loreMore. The owner then calls stopLoadingMore to return the footer to normal once
 * the new items are in. Scroll callbacks record the total item count and are passed on to
 * mScrollListener when it is set.
 */
package com.seldanix.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Scroller;

public class ExpandablePageListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private float mLastY = -1;

	private AbsListView.OnScrollListener mScrollListener; // user's scroll listener

	// the interface to trigger loading more
	private ExpListener listener;

	private XListViewFooter FootView;
	private Scroller mScroller; // used for scroll back

	/**
	 * The last totalItemCount reported by onScroll, with headers and footers counted.
	 */
	private int totalItem;

	public ExpandablePageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ExpandablePageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ExpandablePageListView(Context context) {
		super(context);
		initView(context);
	}

	public void setListener(ExpListener l) {
		listener = l;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		// Footers have to be added before the adapter is set so the list wraps the adapter with
		// them; initView has added FootView already.
		if (getFooterViewsCount() == 0)
			addFooterView(FootView);

		super.setAdapter(adapter);

	}

	private void initView(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());

		// Calls the superclass directly so that the list's scroll events reach this object, which
		// forwards them in onScroll and onScrollStateChanged.
		super.setOnScrollListener(this);

		FootView = new XListViewFooter(getContext());

		FootView.setShowBottonView();
		FootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Enters the loading state before notifying, and the footer stays in it until
				// stopLoadingMore is called. If no listener is set, it stays loading.
				FootView.loading();
				if (listener != null)
					listener.loreMore();
			}
		});
		addFooterView(FootView);

	}

	public void stopLoadingMore() {

		FootView.normal();
	}

	private void resetFootView() {
		int restFoot = FootView.getBottomMargin();
		if (restFoot > 0) {
			// Animates the margin from restFoot back to 0 over 400 ms. For restFoot 120, the
			// scroll starts at y 120 and moves by -120.
			mScroller.startScroll(0, restFoot, 0, -restFoot, 400);
			invalidate();
		}
	}

	@SuppressLint("NewApi")
	private void scrollFootView(float height) {

		// Adds the drag distance to the current margin, but only for heights under 500. A height
		// of 100 on a margin of 40 gives 140, while a height of 600 leaves the margin at 40.
		int bottonMar = (int) height + FootView.getBottomMargin();

		if (height < 500)
			FootView.setBottomMargin(bottonMar);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		totalItem = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public interface ExpListener {
		/**
		 * Called on each tap of the footer, including taps made while it is already loading.
		 */
		public void loreMore();
	}

}
