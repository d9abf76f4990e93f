/*
 * A confirmation dialog built from dialog_login with OK and cancel buttons. Each button calls the
 * matching TwoButtonBack method, then dismisses the dialog. The message is set through setText,
 * which works only after onCreate has found the text view on first show.
 */
package com.syvilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvilin.ac.R;

public class LoginDialog extends Dialog {
	private Button btn_cancle,btn_ok;
	private TwoButtonBack back;
	private TextView tv;
	public LoginDialog(Context context,TwoButtonBack back) {
		super(context,R.style.no_titlte_dialog);
		this.back = back;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_login);
		init();
	}
	
	/**
	 * If this is called before the dialog is shown, tv is still null and the text is dropped.
	 */
	public void setText(String title) {
		if (tv != null) {
			tv.setText(title);
		}
	}
	
	private void init() {
		btn_cancle = (Button) findViewById(R.id.btn_login_cance);
		btn_ok = (Button) findViewById(R.id.btn_login_ok);
		tv = (TextView) findViewById(R.id.tv_login);
		
		btn_cancle.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so the dialog is still showing while it
				// executes.
				back.cancle();
				dismiss();
			}
		});
		
		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back.succes();
				dismiss();
			}
		});
		
	}

}
