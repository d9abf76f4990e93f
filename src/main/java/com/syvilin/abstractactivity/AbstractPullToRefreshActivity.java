/*
 * Sets up a pull-to-refresh list screen in a fixed order that subclasses rely on. initView must
 * set the content view before initListView searches it. initAdapter must assign
 * listPullToRefreshAdaper before onCreate installs it. Both pull directions go to the two abstract
 * hooks, so subclasses only load data there.
 */
package com.syvilin.abstractactivity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;
import com.syvilin.adapter.ListPullToRefreshAdaper;

/**
 * Base of the feed screens: onCreate runs initView, initListView and initAdapter, then shows
 * listPullToRefreshAdaper in mainListView (the PullToRefreshListView of the content view); pulling
 * down calls onRefresh, pulling up onLoadMore.
 */
public abstract class AbstractPullToRefreshActivity extends AbstractBaseActivity {

	protected PullToRefreshListView mainListView;

	@SuppressWarnings("rawtypes")
	protected ListPullToRefreshAdaper listPullToRefreshAdaper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListView();
		initAdapter();
		mainListView.setAdapter(listPullToRefreshAdaper);
		mainListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoadMore();
			}
		});
	}

	/** Sets the content view. */
	public abstract void initView();

	/**
	 * Looks for the list anywhere in the window's views. A subclass can override this to pick a
	 * specific list.
	 */
	public void initListView() {
		mainListView = findListView(getWindow().getDecorView());
	}

	public abstract void initAdapter();

	public abstract void onRefresh();

	public abstract void onLoadMore();

	/**
	 * Checks the view itself, then each child in order, depth first, and returns the first match
	 * or null. With no PullToRefreshListView in the layout, mainListView stays null and onCreate
	 * fails at setAdapter.
	 */
	private static PullToRefreshListView findListView(View v) {
		if (v instanceof PullToRefreshListView) {
			return (PullToRefreshListView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				PullToRefreshListView found = findListView(g.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
