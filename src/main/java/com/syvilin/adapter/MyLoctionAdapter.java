/*
 * Shows each entry of p_list, cast to MyLocationBean, as a row with its address name and distance
 * and a hidden type icon.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvilin.Bean.MyLocationBean;
import com.syvilin.ac.R;

import java.util.List;

public class MyLoctionAdapter<T> extends ParentAdapter<T> {
	private MyLocationBean bean;

	public MyLoctionAdapter(Context context, List<T> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View childView) {
		// A fresh row is inflated on every call, and the passed childView is ignored.
		childView = getInflateView(R.layout.item_my_location);
		TextView tv_name = (TextView) childView.findViewById(R.id.tv_my_item_name);
		TextView tv_distance = (TextView) childView.findViewById(R.id.tv_my_item_distance);
		// Items must be MyLocationBean whatever T is, or the cast throws ClassCastException.
		bean = (MyLocationBean) p_list.get(position);
		ImageView iv_stype = (ImageView) childView.findViewById(R.id.iv_stype);
		iv_stype.setVisibility(View.GONE);
		tv_distance.setText(bean.getDistance());
		tv_name.setText(bean.getAddrName());
		return childView;
	}
}
