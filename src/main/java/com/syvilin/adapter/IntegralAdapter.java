/*
 * Shows integral records as rows of points, time and content text, inflating integral_top only
 * when no row can be recycled; it takes no BitmapUtils because it loads no images.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvilin.Bean.IntegralRecordBean;
import com.syvilin.ac.R;

import java.util.List;

public class IntegralAdapter extends ParentAdapter<IntegralRecordBean> {

	public IntegralAdapter(Context context, List<IntegralRecordBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View childView) {
		if (childView == null) {
			childView = getInflateView(R.layout.integral_top);
		}
		// Views are looked up on every call since no holder is stored.
		TextView tv_inter = (TextView) childView.findViewById(R.id.tv_inter);
		TextView tv_time = (TextView) childView.findViewById(R.id.tv_time);
		TextView tv_content = (TextView) childView
				.findViewById(R.id.tv_content);
		tv_content.setText(bean.getContent());
		// Only the text before the first space of the time is shown; a value with no space is
		// shown whole.
		tv_time.setText(bean.getTime().split(" ")[0]);
		tv_inter.setText(bean.getPoints());
		return childView;
	}

}
