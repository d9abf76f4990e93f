/*
 * Shows and changes whether the signed-in user is hidden. On creation it asks the server for the
 * current state as task 2, and a dialog then lets the user send a hide request (task 1) or a show
 * request (task 0). Every reply comes back through onTaskRequestSuccess or onTaskRequestFailure,
 * which switch on the task id. The is_hide flag starts from the launching intent and is then
 * overwritten by replies. It decides which dialog option is marked, and the two TextViews show the
 * state the server last confirmed.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.dialog.TakePhotoDialog;
import com.syvilin.dialog.ThreeButtonBack;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.seldanix.tool._L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户隐身模式
 * 
 */
public class PrivacyActivity extends AbstractBaseActivity {
	/**
	 * Labels for the hidden and visible states; replies to tasks 0, 1 and 2 change their
	 * visibility.
	 */
	private TextView tv_hide, tv_user_no_hide;
	/**
	 * Request body shared by hideUser and showUser, built from RequestApi on first use and reused
	 * afterwards.
	 */
	private String value;
	/**
	 * True when the user is taken to be hidden; userMode reads it to choose which dialog option to
	 * mark.
	 */
	private boolean is_hide = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy);
		this.userIsHide();
		this.initParentView();
		this.initLayoutBackGroud();
		this.setHeadTitle(R.string.privacy);
		// Read after the state query has been issued, so a later task 2 reply replaces this intent
		// value.
		is_hide = getIntent().getBooleanExtra("is_hide", false);
	}
	
	/**
	 * 查询用户是否为隐身状态
	 */
	private void userIsHide() {
		// Task id 2 marks the state query; success parses result and status, and failure resets
		// is_hide to false.
		this.onRequsetViewDateList(2, CommonConfig.isDisable, "is_disable",
				new RequestApi(getPContext()).getRequestValue());
	}

	/**
	 * 设置背景的透明度
	 */
	private void initLayoutBackGroud() {
		LinearLayout privacyLayout = (LinearLayout) findViewById(R.id.privacytypeLayout);
		// An alpha of 125 out of 255 leaves each panel background roughly half transparent.
		privacyLayout.getBackground().setAlpha(125);
		LinearLayout intruduceLayout = (LinearLayout) findViewById(R.id.intruduceLayout);
		intruduceLayout.getBackground().setAlpha(125);
		RelativeLayout contactBlacklayout = (RelativeLayout) findViewById(R.id.contactBlacklayout);
		contactBlacklayout.setOnClickListener(this);
		contactBlacklayout.getBackground().setAlpha(125);
		RelativeLayout frienActivitylayout = (RelativeLayout) findViewById(R.id.frienActivitylayout);
		frienActivitylayout.setOnClickListener(this);
		frienActivitylayout.getBackground().setAlpha(125);
		LinearLayout friendBlackLayout = (LinearLayout) findViewById(R.id.friendBlackLayout);
		friendBlackLayout.getBackground().setAlpha(125);

		tv_hide = (TextView) findViewById(R.id.tv_hide);
		tv_user_no_hide = (TextView) findViewById(R.id.tv_user_no_hide);

	}

	@Override
	public void onClick(View v) {
		// Only the two ids below are handled; clicks on any other view do nothing here.
		switch (v.getId()) {
		case R.id.setPasswordlayout:
			userMode();// 设置用户隐身模式
			break;
		case R.id.gpspositionlayout:
			startActivity(new Intent(PrivacyActivity.this,
					BlackListActivity.class));
			break;
		}
	}

	/**
	 * 设置用户隐身模式
	 */
	private void userMode() {
		// The first callback (takePiture) sends the hide request and the second (takePhoto) sends
		// the show request; cancel does nothing.
		TakePhotoDialog dailog = new TakePhotoDialog(getPContext(),
				new ThreeButtonBack() {

					@Override
					public void takePiture() {
						hideUser();
					}

					@Override
					public void takePhoto() {
						showUser();
					}

					@Override
					public void cancel() {

					}
				});
		dailog.show();
		// Calls setFirstGeno when is_hide is true and setSecondGeno otherwise, matching the option
		// order set below (first is hide, second is show).
		if (is_hide) {
			dailog.setFirstGeno();
		} else {
			dailog.setSecondGeno();
		}

		dailog.setFisrtView(getString(R.string.user_hide));
		dailog.setSecondView(getString(R.string.user_no_hide));
	}

	/**
	 * 用户隐身
	 */
	private void hideUser() {
		// The request value is built only when isNull reports it empty, and the same value is then
		// reused for every later request.
		if (isNull(value)) {
			value = new RequestApi(getPContext()).getRequestValue();
		}
		onRequsetViewDateList(1, CommonConfig.disableUserInfo,
				"disableUserInfo_android", value);
	}

	/**
	 * 用户在线
	 */
	private void showUser() {
		if (isNull(value)) {
			value = new RequestApi(getPContext()).getRequestValue();
		}
		onRequsetViewDateList(0, CommonConfig.enableUserInfo,
				"enableUserInfo_android", value);
	}

	@Override
	public void onTaskRequestFailure(int taskId) {
		// Tasks 0 and 1 only show a toast; a failed state query falls back to visible without
		// touching either label.
		if (taskId == 0) {
			toast(R.string.user_show_set_fail);
		} else if (taskId == 1) {
			toast(R.string.user_hide_set_fail);
		}else if(taskId == 2){
			is_hide=false;
		}
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonObject) {

		_L.d("---------------" + jsonObject.toString());
		if (taskId == 0) {
			// Shown as visible: the flag is cleared and only the visible label stays on screen.
			is_hide = false;
			toast(R.string.user_show_set_ok);
			tv_hide.setVisibility(View.GONE);
			tv_user_no_hide.setVisibility(View.VISIBLE);
		} else if (taskId == 1) {
			is_hide = true;
			toast(R.string.user_hide_set_ok);
			tv_hide.setVisibility(View.VISIBLE);
			tv_user_no_hide.setVisibility(View.GONE);
		}else if(taskId ==2){
			// The user counts as hidden only when result is "0" and status is "1". Any other
			// result sets is_hide to false and leaves both labels as they were, and a
			// JSONException changes nothing.
			try {
				if (jsonObject.getString("result").equals("0")) {
					if (jsonObject.getString("status").equals("1")) {
						is_hide = true;
						tv_hide.setVisibility(View.VISIBLE);
					} else {
						is_hide = false;
						tv_user_no_hide.setVisibility(View.VISIBLE);
					}
				} else {
					is_hide=false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
