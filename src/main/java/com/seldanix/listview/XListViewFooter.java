/*
 * Builds the footer row in code: an inner content box holding a small spinner and a label, wrapped
 * in this LinearLayout so the list can stretch it by changing the content's bottom margin. The
 * constructor leaves it in the normal state and hidden. XListView switches it between loading and
 * normal and shows or hides it.
 */
package com.seldanix.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * "Load more" footer built in code: a small spinner and a label; hidden until setShowBottonView().
 * Its bottom margin grows while the list is pulled up.
 */
public class XListViewFooter extends LinearLayout {

	private final LinearLayout content;
	private final ProgressBar progress;
	private final TextView hint;

	public XListViewFooter(Context context) {
		super(context);
		content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		content.setPadding(pad, pad, pad, pad);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		hint = new TextView(context);
		hint.setPadding(pad, 0, 0, 0);
		content.addView(progress);
		content.addView(hint);
		addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// normal must run before hide so the label text and spinner state are set even while the
		// content is gone.
		normal();
		hide();
	}

	public void setShowBottonView() {
		content.setVisibility(View.VISIBLE);
	}

	void hide() {
		content.setVisibility(View.GONE);
	}

	public void loading() {
		progress.setVisibility(View.VISIBLE);
		hint.setText("正在加载...");
	}

	public void normal() {
		progress.setVisibility(View.GONE);
		hint.setText("查看更多");
	}

	public int getBottomMargin() {
		// The cast holds because content was added with LinearLayout.LayoutParams in the
		// constructor.
		return ((LinearLayout.LayoutParams) content.getLayoutParams()).bottomMargin;
	}

	public void setBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
		// Negative values clamp to 0, so dragging back down closes the gap but never pulls the
		// content above its resting place.
		lp.bottomMargin = Math.max(0, margin);
		content.setLayoutParams(lp);
	}
}
