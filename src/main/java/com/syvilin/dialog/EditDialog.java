/*
 * Builds its layout in code: a title, a field at least three lines tall, and two equal-width
 * buttons below them, in a dialog 85% of the screen width. The caller sets the title and an
 * optional length limit, then shows the dialog. Either button closes it, and only OK reports the
 * text.
 */
package com.syvilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvilin.ac.R;

/**
 * Dialog with a title, a text field and OK / cancel; OK hands the entered text to EditDialogBack.
 */
public class EditDialog extends Dialog implements View.OnClickListener {
	private TextView tv_title;
	private EditText et_content;
	private Button btn_ok, btn_cancel;
	private EditDialogBack back;

	public interface EditDialogBack {
		void success(String content);
	}

	public EditDialog(Context context, EditDialogBack back) {
		super(context, R.style.no_titlte_dialog);
		this.back = back;
		// Converts 12 dp to pixels; on a density of 2.0 this gives 24.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		tv_title = new TextView(context);
		tv_title.setTextSize(18);
		tv_title.setGravity(Gravity.CENTER);
		et_content = new EditText(context);
		et_content.setMinLines(3);
		et_content.setGravity(Gravity.TOP);
		LinearLayout buttons = new LinearLayout(context);
		btn_cancel = new Button(context);
		btn_cancel.setText("取消");
		btn_ok = new Button(context);
		btn_ok.setText("确定");
		// A width of 0 with a weight of 1 gives each button half the row.
		buttons.addView(btn_cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(btn_ok, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		layout.addView(tv_title, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addView(et_content, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addView(buttons, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// On a screen 1080 pixels wide the dialog is 918 pixels wide, and the cast drops any
		// fraction.
		setContentView(layout, new LayoutParams(
				(int) (context.getResources().getDisplayMetrics().widthPixels * 0.85), LayoutParams.WRAP_CONTENT));
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void setTitle(CharSequence title) {
		tv_title.setText(title);
	}

	public void setEditLength(int length) {
		// Replaces any filters the field had, and limits the number of characters that can be
		// entered.
		et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	@Override
	public void onClick(View v) {
		// Both buttons dismiss the dialog first. OK then passes the trimmed text, which may be
		// empty.
		dismiss();
		if (v == btn_ok)
			back.success(et_content.getText().toString().trim());
	}
}
