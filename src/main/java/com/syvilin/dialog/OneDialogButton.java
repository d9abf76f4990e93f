/*
 * Reuses the dialog_login layout, which holds a one-button row and a two-button row, and shows
 * only the one-button row at start. Both OK buttons dismiss the dialog, then call okBack.
 * showTwoDialog switches to the two-button row.
 */
package com.syvilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvilin.ac.R;

public class OneDialogButton extends Dialog implements View.OnClickListener {
	private Button btn_ok,btn_one_ok;
	private LinearLayout ll_one, ll_two;
	private OneDialogBack back;
	private TextView tv;

	public interface OneDialogBack{
		void okBack();
	}
	public OneDialogButton(Context context,OneDialogBack back) {
		super(context,R.style.no_titlte_dialog);
		this.back = back;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_login);
		init();
	}
	
	public void setText(String title) {
		if (tv != null) {
			tv.setText(title);
		}
	}
	
	/**
	 * ll_one and ll_two are found in init, so calling this before the first show throws a
	 * NullPointerException.
	 */
	public void showTwoDialog() {
		ll_one.setVisibility(View.GONE);
		ll_two.setVisibility(View.VISIBLE);
	}
	
	private void init() {
		ll_one = (LinearLayout) findViewById(R.id.ll_one_btn);
		ll_one.setVisibility(View.VISIBLE);
		ll_two = (LinearLayout) findViewById(R.id.ll_two_btn);
		ll_two.setVisibility(View.GONE);
		btn_ok = (Button) findViewById(R.id.btn_login_ok);
		btn_one_ok = (Button) findViewById(R.id.btn_one_ok);
		tv = (TextView) findViewById(R.id.tv_login);
		
		btn_ok.setOnClickListener(this);
		btn_one_ok.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_one_ok:
		// Both buttons fall through to the same handling, so the caller cannot tell which one was
		// pressed.
		case R.id.btn_login_ok:
			dismiss();
			back.okBack();
			break;

		default:
			break;
		}
		
		
	}

}
