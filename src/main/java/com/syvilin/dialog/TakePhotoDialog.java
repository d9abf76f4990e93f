/*
 * A bottom-anchored menu from dialog_base with two configurable entries and a cancel entry;
 * presses are reported through ThreeButtonBack. The text and visibility setters null-check their
 * views, which onCreate finds on first show, so the setters act only when called after show. Every
 * click calls the matching callback, then dismisses the dialog.
 */
package com.syvilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syvilin.ac.R;

public class TakePhotoDialog extends Dialog implements
		android.view.View.OnClickListener {
	private ThreeButtonBack back;
	private TextView take_picture, take_photo, cancle;

	public TakePhotoDialog(Context context, ThreeButtonBack back) {
		super(context, R.style.GrouppublishDialog);
		this.back = back;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_base);
		init();
		// Gravity and animation are applied when onCreate runs, which is on first show.
		setShowLocation();
	}

	/**
	 * Hides the first entry; setViewShow brings it back.
	 */
	public void setFirstGeno() {
		if (take_picture != null)
			take_picture.setVisibility(View.GONE);
	}

	/**
	 * Restores both entries after setFirstGeno or setSecondGeno, because a reused dialog instance
	 * keeps the earlier visibility between shows.
	 */
	public void setViewShow() {
		if (take_picture != null)
			take_picture.setVisibility(View.VISIBLE);
		if (take_photo != null)
			take_photo.setVisibility(View.VISIBLE);
	}

	public void setSecondGeno() {
		if (take_photo != null)
			take_photo.setVisibility(View.GONE);
	}

	public void setShowLocation() {
		Window window = getWindow();

		// 设置显示位置和动画
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
	}

	private void init() {
		take_picture = (TextView) findViewById(R.id.publis_photo);
		take_photo = (TextView) findViewById(R.id.photographchose);
		cancle = (TextView) findViewById(R.id.groupcancle);
		take_photo.setOnClickListener(this);
		cancle.setOnClickListener(this);
		take_picture.setOnClickListener(this);
	}

	public void setFisrtView(String first) {
		if (take_picture != null)
			take_picture.setText(first);
	}

	/**
	 * Resolves the string resource id through the dialog's context before setting the text.
	 */
	public void setFisrtView(int Resid) {
		if (take_picture != null)
			take_picture.setText(getContext().getString(Resid));
	}

	public void setSecondView(String second) {
		if (take_photo != null)
			take_photo.setText(second);
	}

	public void setSecondView(int Resid) {
		if (take_photo != null)
			take_photo.setText(getContext().getString(Resid));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publis_photo:
			back.takePiture();
			break;
		case R.id.photographchose:
			back.takePhoto();
			break;
		case R.id.groupcancle:
			back.cancel();
			break;

		default:
			break;
		}
		// This runs after any callback, including for ids with no case, so every click closes the
		// dialog.
		dismiss();
	}

}
