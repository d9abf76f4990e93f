/*
 * A dialog with a text field and two buttons for entering a friend's account. OK passes the
 * field's text to FindAddFreind.succes, and cancel calls cance; in both cases the dialog is
 * cancelled after the callback. setCacleTouchout controls whether touching outside closes it.
 */
package com.syvilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syvilin.ac.R;

/**
 * 查找好友时，输入好友账号;
 */
public class FindAddrLookFreindDialog extends Dialog {
	private FindAddFreind freind;
	private Button btn_cancle,btn_ok;
	private EditText et_content;
	private Context context;
	public FindAddrLookFreindDialog(Context context,FindAddFreind freind) {
		super(context,R.style.no_titlte_dialog);
		this.freind = freind;
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_find_friend);
		init();
	}
	
	/**
	 * Passing true lets a touch outside close the dialog without calling either callback.
	 */
	public void setCacleTouchout(boolean is_show) {
		setCanceledOnTouchOutside(is_show);
	}

	private void init() {
		et_content = (EditText) findViewById(R.id.et_find_dialog);
		btn_ok = (Button) findViewById(R.id.btn_find_dialog_ok);
		btn_cancle = (Button) findViewById(R.id.btn_find_dialog_cancle);
		btn_cancle.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				freind.cance();
				cancel();
			}
		});
		
		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is passed exactly as typed, possibly empty, with no trimming or check.
				freind.succes(et_content.getText().toString());
				cancel();
			}
		});
	}

	@Override
	public void show() {
		super.show();
	}
	
	 /**
	  * The caller implements this: cance runs for the cancel button, and succes receives the
	  * entered text.
	  */
	 public interface FindAddFreind {
			void cance();
			void succes(String addr_contet);
			
		}

}
