/*
 * Builds a dialog with one message in code: the congratulation text above a full-width OK button.
 * The caller supplies what happens after the dialog is closed.
 */
package com.syvilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvilin.ac.R;

/**
 * Tells the user the contest entry succeeded; its OK button closes it and calls PetBackListion.back().
 */
public class PetBudJoinDialog extends Dialog {

	public interface PetBackListion {
		void back();
	}

	public PetBudJoinDialog(Context context, final PetBackListion back) {
		super(context, R.style.no_titlte_dialog);
		// Converts 16 dp to pixels; the value is used both around the layout and between the text
		// and the button.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		TextView tv = new TextView(context);
		tv.setText("恭喜您，报名参赛成功！");
		tv.setTextSize(17);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 0, 0, pad);
		Button btn_ok = new Button(context);
		btn_ok.setText("确定");
		layout.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addView(btn_ok, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setContentView(layout);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the callback runs, and back must not be null because
				// it is called without a check.
				dismiss();
				back.back();
			}
		});
	}
}
