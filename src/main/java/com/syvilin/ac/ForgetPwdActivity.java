/*
 * Password recovery entry screen: prefills the phone or mail field with the saved login name, and
 * enables the next button only while the field has text.
 */
package com.syvilin.ac;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvilin.abstractactivity.ParentActivity;
import com.syvilin.utils.SaveData;

public class ForgetPwdActivity extends ParentActivity
{

	private EditText et;
	private Button btn_next;
	private TextView tv_mail;
	private LinearLayout ll_prompt;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_forget);
		initParentView();
	}

	@Override
	protected void initParentView()
	{
		super.initParentView();
		et = (EditText) findViewById(R.id.et_tel_mail);
		tv_mail = (TextView) findViewById(R.id.tv_find_pwd_mail);
		btn_next = (Button) findViewById(R.id.btn_find_pwd_next);
		ll_prompt = (LinearLayout) findViewById(R.id.ll_prompt);

		// Set before the watcher is added, so this prefill does not run afterTextChanged. The
		// button keeps its layout state until the first edit.
		et.setText(SaveData.getUserLoginName(getPContext()));

		setHeadTitle(getString(R.string.find_pwd));
		// Alpha 86 on the 0 to 255 scale makes this background about one third opaque.
		findViewById(R.id.ll_find).getBackground().setAlpha(86);
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toast("111111111111111");
			}
		});
		et.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Clickable and selected change together, so the selected state can drive the
				// button's look; clearing the field disables it again.
				if (s.length() > 0)
				{
					btn_next.setClickable(true);
					btn_next.setSelected(true);
				}
				else
				{
					btn_next.setClickable(false);
					btn_next.setSelected(false);
				}
			}
		});
	}

}
