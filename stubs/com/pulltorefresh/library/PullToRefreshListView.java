/* Working replacement for Android-PullToRefresh's PullToRefreshListView: a PullToRefreshBase holding a ListView. */
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context, attrs);
		// The library sets android.R.id.list here. Both this list and its host are built from the
		// same attrs, so clearing the id keeps a layout android:id on the host only.
		list.setId(View.NO_ID);
		return list;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView l = getRefreshableView();
		return l.getChildCount() == 0 || l.getFirstVisiblePosition() == 0 && l.getChildAt(0).getTop() >= l.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView l = getRefreshableView();
		int n = l.getChildCount();
		return n == 0 || l.getLastVisiblePosition() == l.getCount() - 1
				&& l.getChildAt(n - 1).getBottom() <= l.getHeight() - l.getPaddingBottom();
	}
}
