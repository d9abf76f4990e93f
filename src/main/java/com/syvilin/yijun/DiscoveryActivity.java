/*
 * Shows the discovery screen: it starts push messaging, asks the server for game rules and a video
 * list, and routes taps to other screens. onCreate sends two requests tagged 0 (rules) and 12
 * (videos), and onTaskRequestSuccess branches on those same tags. Rule text is appended to
 * tv_content, and video URLs collect in list_path. The play buttons read list_path later, so
 * playback works only once the video response has arrived.
 */
package com.syvilin.yijun;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.ac.BudPetActivity;
import com.syvilin.ac.PetFriendActivity;
import com.syvilin.ac.R;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;
import com.syvilin.utils.Tools;
import com.seldanix.tool._L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryActivity extends AbstractBaseActivity {
	private Button btnFriends, btnGroups, btnPlay;

	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery);

		JPushInterface.init(getApplicationContext());
		registerMessageReceiver();
		// Ties push delivery to this user's stored id.
		setAlias(SaveData.getUserId(getPContext()));
		// Sent before the views below are looked up, so tv_content is only used once a response
		// comes back.
		getRule();

		btnFriends = (Button) findViewById(R.id.btnFriends);
		btnFriends.setOnClickListener(this);

		btnGroups = (Button) findViewById(R.id.btnGroups);
		btnGroups.setOnClickListener(this);

		tv_content = (TextView) findViewById(R.id.tv_content);

		btnPlay = (Button) findViewById(R.id.btn_play);
		btnPlay.setOnClickListener(this);
		findViewById(R.id.iv_pet_god).setOnClickListener(this);
		findViewById(R.id.iv_play).setOnClickListener(this);
		initParentView();
		setHeadLeftButtonHide();
		setHeadTitle(R.string.pet_meet);

		getViewList();
	}

	private void getViewList() {
		RequestApi api = new RequestApi(getPContext());
		JSONObject jObject = new JSONObject();
		try {
			// Page "0" asks for the first page of videos only.
			jObject.put("page", "0");
			api.addJsonObject("pageInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Tag 12 routes the reply to the videoList branch of onTaskRequestSuccess.
		onRequsetViewDateList(12, CommonConfig.VIDEOLIST,
				"eventTopMaleFemale_videoList", api.getRequestValue());
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(getPContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(getPContext());
	}

	private void getRule() {
		RequestApi api = new RequestApi(getPContext());
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("id", "3");
			api.addJsonObject("ruleInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Tag 0 routes the reply to the ruleList branch of onTaskRequestSuccess.
		onRequsetViewDateList(0, CommonConfig.gameRules, "ruleInfo",
				api.getRequestValue());
	}

	@Override
	public void onTaskRequestSuccess(int id, JSONObject jsonObject) {

		if (id == 0) {
			try {
				_L.d("------yStatic.ZERO-----------" + jsonObject.toString());
				JSONArray array = jsonObject.getJSONArray("ruleList");
				ArrayList<RuleInfo> list = new ArrayList<RuleInfo>();
				String content;
				for (int i = 0; i < array.length(); i++) {
					content = array.getJSONObject(i).getString("content");
					// Each rule's content is appended with no separator, so two rules "A" and "B"
					// show as "AB", and a repeated response appends the text again.
					tv_content.append(content);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (id == 12) {
			_L.d("--------视屏播放------------" + jsonObject.toString());
			try {
				JSONArray array = jsonObject.getJSONArray("videoList");

				for (int i = 0; i < array.length(); i++) {

					// URLs are added in server order and never cleared, so a second response adds
					// to the list instead of replacing it.
					list_path.add(array.getJSONObject(i).getString("url"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private ArrayList<String> list_path = new ArrayList<String>();

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnFriends:
			if (isLogin()) {
				Intent intent = new Intent(this, PetFriendActivity.class);
				startActivity(intent);
				goAcivity();
			}
			break;
		case R.id.btnGroups:
			toast("正在开发中");

			break;
		case R.id.iv_pet_god:
			Intent intent = new Intent(this, BudPetActivity.class);
			startActivity(intent);
			goAcivity();
			break;
		// There is no break here: btn_play falls through to iv_play, so both views start the same
		// playback.
		case R.id.btn_play:

		case R.id.iv_play:

			// An empty list means the video response has not arrived yet, or it was empty, so a
			// toast is shown instead of opening the player.
			if (list_path.size() < 1) {
				toast("暂无视频");
				return;
			}

			Intent intent_play = new Intent(this, PlayerActivity.class);
			// The whole URL list is handed over under the key "vieoPath", and the player must read
			// it with that exact spelling.
			intent_play.putStringArrayListExtra("vieoPath", list_path);
			startActivity(intent_play);
			goAcivity();

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press is handed to Tools.isExit, and its result decides whether the event
		// counts as handled.
		return Tools.isExit(this, keyCode);
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy and unregisters mMessageReceiver while the activity is still
		// valid.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

}
