/*
 * Shows the discovery menu of entry rows and opens the matching activity when one is tapped.
 * onCreate registers this activity as the click listener on every row, then sets the header title
 * and hides the left header button. onClick maps the tapped view's ID to a target activity class
 * and starts it. The back key is handled by Tools.isExit.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.utils.Tools;

public class FindActivity extends AbstractBaseActivity implements View.OnClickListener {
	
	
	//好友
	private RelativeLayout friendLayout;
	
	//群聊
	private RelativeLayout groupLayout;
	
	//呼叫
	private RelativeLayout callLayout;
	
	//游戏
	private RelativeLayout gameLayout;
	
	private RelativeLayout activityLayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.find);
		super.onCreate(savedInstanceState);
		
		friendLayout = (RelativeLayout) findViewById(R.id.friendLayout);
		groupLayout = (RelativeLayout) findViewById(R.id.groupLayout);
		callLayout = (RelativeLayout) findViewById(R.id.callLayout);
		gameLayout = (RelativeLayout) findViewById(R.id.gameLayout);
		activityLayout = (RelativeLayout) findViewById(R.id.activityLayout);
		
		friendLayout.setOnClickListener(this);
		groupLayout.setOnClickListener(this);
		callLayout.setOnClickListener(this);
		gameLayout.setOnClickListener(this);
		activityLayout.setOnClickListener(this);
		
		initParentView();
		
		setHeadTitle(getString(R.string.find));
		setHeadLeftButtonHide();
	
	}
	
	@Override
	protected void initParentView() {
		super.initParentView();
		
	}
	
	@Override
	public void onClick(View v) {
		
		// Stays null for IDs without a case, such as callLayout, so those taps start nothing.
		Intent intent = null;
		
		switch (v.getId()) {
			
			case R.id.friendLayout:
				intent = new Intent(FindActivity.this, PetFriendActivity.class);
				break;
				
			case R.id.groupLayout:
				intent = new Intent(FindActivity.this, SyviLinGroupActivity.class);
				break;
				
			case R.id.gameLayout:
				intent = new Intent(FindActivity.this, PetGameActivity.class);
				break;
				
			case R.id.activityLayout:
				intent = new Intent(FindActivity.this, SyviLinActivity.class);
				break;

			default:
				break;
		}
		
		// 没有对应页面的入口（如呼叫）不跳转
		if (intent == null) {
			return;
		}
		startActivity(intent);
		goAcivity();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		// Tools.isExit decides whether the key is consumed, and its answer is returned straight to
		// the framework.
		return Tools.isExit(FindActivity.this, keyCode);
		
	}

}
