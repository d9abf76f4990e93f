/*
 * Lets the user edit one text value and returns it to the caller. The caller passes a title, a
 * prompt, a maximum length ("count", default 10) and an "is_null" flag in the Intent. The header's
 * save button returns the text under "content" with RESULT_OK. initParentView must run before
 * getIntentInfo, because getIntentInfo uses et and tv_content.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.syvilin.abstractactivity.ParentActivity;

/**
 * 设置描述修改
 */
public class SetInfoEditeTextviewActivity extends ParentActivity {

	private EditText et ;
	/**
	 * When the caller passes true, an empty value may be saved; the default false requires text.
	 */
	private boolean is_null = false;
	private TextView tv_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_set_info_editext);
		initParentView();
		setHeadRight(getString(R.string.save));
		getIntentInfo();
	}
	
	
	private void getIntentInfo() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		is_null = intent.getBooleanExtra("is_null", false);
		String prompt = intent.getStringExtra("prompt");
		int coutnt = intent.getIntExtra("count", 10);
		// A missing title falls back to update_name, and a missing prompt keeps the layout's own
		// text.
		if(isNull(title))	title = getString(R.string.update_name);
		if(!isNull(prompt)){
			tv_content.setText(prompt);
		}
		setHeadTitle(title);
		// The filter stops input at count characters, for example 10 when the caller passes no
		// count.
		et.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(coutnt)});
	}


	@Override
	protected void initParentView() {
		super.initParentView();
		et = (EditText) findViewById(R.id.et_info);
		tv_content = (TextView)  findViewById(R.id.tv_content);
		et.addTextChangedListener(new TextWatcher() {  
	             @Override
	             public void onTextChanged(CharSequence s, int start, int before,int count) {
	                 
	                 
	             }  
	              
	             @Override
	             public void beforeTextChanged(CharSequence s, int start, int count,int after) { 
	                  
	             }  
	              
	             @Override
	             public void afterTextChanged(Editable s) {  
	                 // This toast can appear only when count is above 200, because a smaller
	                 // LengthFilter never lets the text grow past 200.
	                 if(et.length()>200){
	                    toast(R.string.maximum_200);
	                 }  
	             }  
	         });   
	}


	@Override
	protected void RightBtnClick() {
		String content = et.getText().toString();
		// The text is returned if isNull doesn't flag it, or if the caller allowed empty values;
		// otherwise the screen stays open with a toast.
		if(!isNull(content) || is_null) {
			Intent intent  = new Intent();
			intent.putExtra("content", content);
			this.setResult(RESULT_OK, intent);
			finish();
			backActivity();			
		}else{
			toast(R.string.content_is_not_null);
		}
	}

}
