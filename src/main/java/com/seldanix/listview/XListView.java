/*
 * A ListView with a header row whose height follows a downward drag and a footer whose bottom
 * margin follows an upward drag at the end of the list. onTouchEvent damps each move into these
 * sizes. On release, a header at least threshold tall sets refreshing and calls onRefresh, and a
 * footer margin at least threshold goes through startLoadMore, which sets loading and calls
 * onLoadMore. refreshing and loading block further pulls until the host calls stopRefresh or
 * stopLoadMore. Every event is still passed on to ListView, so scrolling and item clicks keep
 * working.
 */
package com.seldanix.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header (always the first row, so item positions start at 1) and
 * a "load more" footer, opened by pulling up at the end or by a tap; both report to
 * IXListViewListener until stopRefresh()/stopLoadMore().
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView header;
	private final XListViewFooter footer;
	/**
	 * 60dp in pixels. It is the damped pull distance that triggers a refresh or load, and the
	 * height the header holds while refreshing.
	 */
	private final int threshold;
	private IXListViewListener listener;
	private boolean refreshEnable = true, loadEnable, refreshing, loading;
	/**
	 * -1 marks that no gesture is being tracked; up and cancel reset it.
	 */
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		LinearLayout box = new LinearLayout(context);
		// The header starts at height 0 inside a wrapper row, so it stays invisible until pulled;
		// setHeaderHeight changes only this child's height.
		box.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added as the first row and not selectable, so the header is list position 0.
		addHeaderView(box, null, false);
		footer = new XListViewFooter(context);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap goes through the same loadEnable and loading checks as a pull.
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		if (!enable) {
			stopRefresh();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		if (enable) {
			footer.setShowBottonView();
		} else {
			footer.hide();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.normal();
	}

	private void startLoadMore() {
		if (loadEnable && !loading) {
			loading = true;
			footer.loading();
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	private void setHeaderHeight(int h) {
		h = Math.max(0, h);
		header.setText(refreshing ? "正在刷新..." : h >= threshold ? "松开刷新" : "下拉刷新");
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		if (lp.height != h) {
			lp.height = h;
			header.setLayoutParams(lp);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Gives a baseline when ACTION_DOWN was not seen, so the first move does not jump.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dividing by 1.8 makes the header grow slower than the finger: a 108px drag adds
			// 60px.
			float dy = (ev.getRawY() - lastY) / 1.8f;
			lastY = ev.getRawY();
			int height = header.getLayoutParams().height;
			// The height > 0 test lets a pull continue while the finger moves back up, shrinking
			// an open header. setSelection(0) keeps the header row pinned at the top.
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				setHeaderHeight(height + (int) dy);
				setSelection(0);
			} else if (loadEnable && !loading && getLastVisiblePosition() == getCount() - 1
					&& (footer.getBottomMargin() > 0 || dy < 0)) {
				footer.setBottomMargin(footer.getBottomMargin() - (int) dy);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// A pull that fell short of threshold closes the header, but a refresh in progress
			// keeps it at threshold until stopRefresh.
			if (refreshEnable && !refreshing && header.getLayoutParams().height >= threshold) {
				refreshing = true;
				setHeaderHeight(threshold);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			if (footer.getBottomMargin() >= threshold) {
				startLoadMore();
			}
			// The footer gap always closes on release, whether or not a load started.
			footer.setBottomMargin(0);
			break;
		}
		return super.onTouchEvent(ev);
	}
}
