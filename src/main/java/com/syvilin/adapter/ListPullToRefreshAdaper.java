/*
 * Base adapter that shares the caller's list instead of copying it. Changes the caller makes to
 * that list appear after notifyDataSetChanged, and getCount reports zero until a list is set.
 */
package com.syvilin.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter base of the pull-to-refresh feeds; it shows the caller's own list (addListObj keeps the
 * reference, clearList empties that list).
 */
public abstract class ListPullToRefreshAdaper<T> extends BaseAdapter {

	protected List<T> listObj;

	public void addListObj(List<T> list) {
		listObj = list;
	}

	/**
	 * It redraws even when no list was ever set, and the list then shows zero rows.
	 */
	public void clearList() {
		if (listObj != null) {
			listObj.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listObj == null ? 0 : listObj.size();
	}

	@Override
	public Object getItem(int position) {
		return listObj.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
