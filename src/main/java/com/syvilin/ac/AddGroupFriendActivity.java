/*
 * Searches for a pet owner by ID and opens the details of the first matching pet. onCreate wires
 * the back button, the search button and the shake row to onClick. A search sends a fixed JSON
 * request body with the typed text embedded, as task 34. onTaskRequestSuccess reads result and
 * petList straight from the reply, without a bean.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.utils.CommonConfig;

import org.json.JSONObject;

public class AddGroupFriendActivity extends AbstractBaseActivity {
	// 要获取输入焦点的输入框
	private EditText searchContent;
	// 要获取焦点的layout
	private RelativeLayout yaoyiyaolayout;
	private Button searchFriend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.addfriend);
		super.onCreate(savedInstanceState);
		initHeadTitleLayout();
		searchFriend = (Button) findViewById(R.id.search_friend_button);
		searchFriend.setOnClickListener(this);
		searchContent = (EditText) findViewById(R.id.searchContent);

		yaoyiyaolayout = (RelativeLayout) findViewById(R.id.yaoyiyaolayout);
		yaoyiyaolayout.setOnClickListener(this);

	}

	/**
	 * Shows the header's back button and title; the back button's clicks go to onClick like those
	 * of the other views.
	 */
	protected void initHeadTitleLayout() {
		Button head_left_button = (Button) findViewById(R.id.head_left_button);
		head_left_button.setVisibility(View.VISIBLE);
		head_left_button.setBackgroundResource(R.drawable.back_button_select);
		head_left_button.setOnClickListener(this);
		TextView head_center_textview = (TextView) findViewById(R.id.head_center_textview);
		head_center_textview.setVisibility(View.VISIBLE);
		head_center_textview.setText(getResources().getString(
				R.string.addfriend));
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId())
		{
		
		case R.id.head_left_button:
			this.finish();
			// 动画
			overridePendingTransition(R.anim.in_center, R.anim.out_from_righ);
			break;
		case R.id.search_friend_button:
			// Not trimmed, so spaces typed around the ID reach the server as part of petOwnerID.
			String con = searchContent.getText().toString();
			String url = CommonConfig.petSearchUrl;
			String requestHttpKey = "pet_searchby_id_Details";
			// JSONObject.quote adds the surrounding quotes and escapes the text, so the input ab"c
			// is sent as "ab\"c" and cannot break the body.
			String value = "{\"apiInfo\":{\"appName\":\"PetChat\",\"version\":1},\"LBSInfo\":{\"lbsTime\":\"\",\"longitude\":0,\"latitude\":0},\"cellsInfo\":{\"userID\":\"15678\",\"UUID\":\"3A088756-8471-4618-91FC-0577041C1F86\"},\"userInfo\":{\"userID\":\"15678\"},\"petInfo\":{\"petOwnerID\":"
					+ JSONObject.quote(con) + "}}";
			// Task type 34 ties the reply to the case 34 branch below; no loading dialog is shown
			// for this search.
			onRequsetViewDateList(34, url,
					requestHttpKey, value);
			break;
		case R.id.yaoyiyaolayout:
			Intent intent = new Intent(AddGroupFriendActivity.this,
					ShakeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_righ, R.anim.out_center);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskRequestSuccess(int TaskType, JSONObject date) {
		switch (TaskType) { // 处理不同返回的方法
		case 34:
			try {
				// Only a result string of "0" counts as a hit; any other value, or a missing key
				// that makes getString throw, ends in the no-results toast.
				if (date.getString("result").equals("0")) {
					// The reply lists the owner's pets (petList); the first one opens the details.
					JSONObject pet = date.getJSONArray("petList").getJSONObject(0);
					// An empty petList makes getJSONObject(0) throw, which also ends in the catch
					// toast.
					startActivity(new Intent(this, PetDetailsActivity.class).putExtra("userName", pet.getString("userName"))
							.putExtra("petId", pet.getString("petID")).putExtra("userid", pet.getString("userid")));
					overridePendingTransition(R.anim.in_from_righ, R.anim.out_center);
				} else {
					toast(getString(R.string.no_search_results));
				}
			} catch (Exception e) {
				e.printStackTrace();
				toast(getString(R.string.no_search_results));
			}
			break;
		}
	}
}
