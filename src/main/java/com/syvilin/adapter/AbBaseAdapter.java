/*
 * Base list adapter whose rows live in its own ArrayList. addListObj appends and never replaces,
 * and each row's position doubles as its item id.
 */
package com.syvilin.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter base holding its rows in listObj; addListObj appends the given rows.
 */
public abstract class AbBaseAdapter<T> extends BaseAdapter {

	protected List<T> listObj = new ArrayList<T>();

	public void addListObj(List<T> list) {
		// A null list adds nothing, and callers must call notifyDataSetChanged themselves to
		// redraw.
		if (list != null) {
			listObj.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return listObj.size();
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
