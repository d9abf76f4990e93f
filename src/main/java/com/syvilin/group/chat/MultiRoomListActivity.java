/*
 * Lists the user's group chat rooms and opens one when tapped. onCreate binds an ArrayAdapter
 * directly to the names list, then sends one request (task 0) to CommonConfig.chattingGroup.
 * onTaskRequestSuccess refills names and jids together and notifies the adapter. A tap reads the
 * same position from both lists and starts MultiRoomActivity with that room's JID and name.
 */
package com.syvilin.group.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.ac.R;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chat rooms of my groups (chattingGroup: groupList[groupName, groupJID]); a tap opens the room.
 */
public class MultiRoomListActivity extends AbstractBaseActivity {
	/**
	 * These lists run in parallel: index i of jids is the room whose title is at index i of names.
	 * They must always be cleared and appended together, or a tap opens the wrong room.
	 */
	private List<String> names = new ArrayList<String>(), jids = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_room_list);
		initParentView();
		setHeadTitle(R.string.my_group_chats);
		ListView lv_room = (ListView) findViewById(R.id.lv_room);
		// The adapter wraps names itself, so refilling that list and calling notifyDataSetChanged
		// updates the rows without building a new adapter.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		lv_room.setAdapter(adapter);
		lv_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MultiRoomListActivity.this, MultiRoomActivity.class);
				intent.putExtra("roomId", jids.get(position));
				intent.putExtra("groupName", names.get(position));
				startActivity(intent);
				goAcivity();
			}
		});
		showLoadingDialog();
		onRequsetViewDateList(0, CommonConfig.chattingGroup, "images_chattingGroup", new RequestApi(getPContext()).getRequestValue());
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject json) {
		super.onTaskRequestSuccess(taskId, json);
		hideLoadingDialog();
		JSONArray rooms = json.optJSONArray("groupList");
		// A result other than "0", or a missing groupList, keeps the rooms already shown and only
		// shows an error toast.
		if (!"0".equals(json.optString("result")) || rooms == null) {
			toast(R.string.service_happen_error);
			return;
		}
		names.clear();
		jids.clear();
		for (int i = 0; i < rooms.length(); i++) {
			names.add(rooms.optJSONObject(i).optString("groupName"));
			jids.add(rooms.optJSONObject(i).optString("groupJID"));
		}
		adapter.notifyDataSetChanged();
	}
}
