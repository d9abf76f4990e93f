/*
 * Shows the group-edit layout with a title and a save label in the header; no request or reply
 * handling is done here.
 */
package com.syvilin.ac;

import android.os.Bundle;

import com.syvilin.abstractactivity.AbstractBaseActivity;

import org.json.JSONObject;

/****
 * 编辑群资料
 *
 */
public class GroupEditeActivity extends AbstractBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_edite);
		initParentView();
		setHeadTitle(R.string.edit_group_date);
		setHeadRight(getString(R.string.save));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonTokener) {
		
	}
	
}
