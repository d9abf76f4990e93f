/*
 * A dialog from dialog_shake that shows one message and closes only through its button. The
 * message can be set before or after showing: setTextViewInfo stores it in content, and onCreate
 * applies the stored value.
 */
package com.syvilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvilin.ac.R;

/******
 * 摇一摇中赠送多少积分的，
 *******/
public class ShakeGiftDialog extends Dialog {
	private TextView tv;
	private String content;
	public ShakeGiftDialog(Context context) {
		super(context,R.style.no_titlte_dialog);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_shake);
		tv = (TextView) findViewById(R.id.tv_shake_dialog);
		// Applies text that setTextViewInfo stored before the first show.
		if (content != null) {
			tv.setText(content);
		}
		findViewById(R.id.btn_shake_dialog).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		// Only the button closes the dialog; touching outside does nothing.
		setCanceledOnTouchOutside(false);
		
	}
	public void setTextViewInfo(String content) {
		// The layout exists only after show(): before it the lookup finds nothing, and onCreate
		// sets the kept text.
		this.content = content;
		if (tv == null) {
			tv = (TextView) findViewById(R.id.tv_shake_dialog);
		}
		if (tv != null) {
			tv.setText(content);
		}
	}

}
