/*
 * Shows folder entries, each with a file name and a count taken from a SelectFileBean. The generic
 * signature accepts any item type T, but getView casts each item to SelectFileBean, so every entry
 * must be one or the cast throws ClassCastException.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvilin.Bean.SelectFileBean;
import com.syvilin.ac.R;

import java.util.List;

public class SelectFileAdapter<T> extends ParentAdapter<T> {
	private SelectFileBean bean;

	public SelectFileAdapter(Context context, List<T> p_list) {
		super(context, p_list);
	}

	@Override
	public View getView(int position, View childView) {
		// The bean field is overwritten on each call and holds only the item for the row bound
		// most recently.
		bean = (SelectFileBean) p_list.get(position);
		HoldView hole;
		// The three views are found once, when a row is inflated, and kept in the tag holder, so
		// recycled rows skip the lookups.
		if (childView == null) {
			hole = new HoldView();
			childView = getInflateView(R.layout.item_select_file);
			hole.iv = (ImageView) childView.findViewById(R.id.iv_select);
			hole.tv_name = (TextView) childView
					.findViewById(R.id.tv_file_name);
			hole.tv_num = (TextView) childView.findViewById(R.id.tv_file_num);
			childView.setTag(hole);
		} else {
			hole = (HoldView) childView.getTag();
		}
		hole.tv_name.setText(bean.getFileName());
		hole.tv_num.setText(bean.getFileNum());
		return childView;
	}

	private class HoldView {
		ImageView iv;
		TextView tv_name;
		TextView tv_num;
	}
}
