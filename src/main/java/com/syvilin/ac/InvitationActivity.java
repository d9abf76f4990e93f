/*
 * Lists the members of a group for inviting, with a slip switch that selects or deselects every
 * row. onCreate sets up the header and list view, then getServiceData reads the "groupId" extra,
 * asks the base class for cached data under that id and sends a network request, both under task
 * id 28. onTaskRequestSuccess rebuilds roomMember from the owner, manager and member arrays,
 * replaces the cached copy for the group and builds a fresh adapter. Selection state lives in the
 * adapter's map keyed by row position, so the switch handler only works once a response has
 * created the adapter.
 */
package com.syvilin.ac;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.seldanix.tool._Tool;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.adapter.InvitationAdapter;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.OnChangedListener;
import com.syvilin.utils.SlipButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationActivity extends AbstractBaseActivity implements InvitationAdapter.InvitationOnListener,OnChangedListener{

	
	private String groupId;
	private ListView memberInfoListview;
	/**
	 * Shared by the adapter and the switch handler; onDestroy sets it to null, after which the
	 * null check in onTaskRequestSuccess skips the rebuild.
	 */
	private List<Map<String, String>> roomMember = new ArrayList<Map<String,String>>();
	private InvitationAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitation);
		initParentView();
		memberInfoListview = (ListView) findViewById(R.id.memberInfo_listview);
		getServiceData();
		SlipButton invitIionSlipButton = (SlipButton) findViewById(R.id.invitationSlip);
		// 设置全选开关监听
		invitIionSlipButton.SetOnChangedListener(this);
	}
	
	@Override
	protected void initParentView()
	{
		super.initParentView();
		setHeadTitle(R.drawable.back_button_select);
		setHeadTitle(R.string.invite_friends);
	}

	/**
	 * 初始化listview
	 */
	private void initListview(){
		// Runs after every task 28 response, so each response replaces the adapter along with its
		// selection map.
		adapter = new InvitationAdapter(this, roomMember, bitmapUtils, this);
		memberInfoListview.setAdapter(adapter);
	}
	
	/**
	 * 点击全选按钮事件
	 */
	@Override
	public void OnChanged(View v, boolean CheckState) {
		// Before the first response there is no adapter, so toggling the switch does nothing.
		if (adapter == null) {
			return;
		}
		if (CheckState) {
			// Keys are row positions 0 to size-1, in roomMember order: owners first, then
			// managers, then members.
			for (int i = 0; i < roomMember.size(); i++) {
				adapter.getIsSelected().put(i, true);
			}
			adapter.notifyDataSetChanged();
		} else {
			for (int i = 0; i < roomMember.size(); i++) {
				adapter.getIsSelected().put(i, false);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	protected void getServiceData(){
		 String httpUrl;
		 String httpKey;
		 String httpValue;
		 httpUrl = CommonConfig.petGroupMember;
		 httpKey = "pet_group_member_list";
		 groupId = getIntent().getStringExtra("groupId");
		 // groupId is put into the JSON text as is; a missing extra makes it the text null through
		 // string concatenation.
		 httpValue = " { \"LBSInfo\": { \"longitude\": 121.4284439086914, \"latitude\": 31.187503814697266, \"lbsTime\": \"2014-07-07 06:33:57 +0000\" }, \"apiInfo\": { \"appName\": \"SyviLin\", \"version\": 1 }, \"cellsInfo\": { \"userID\": \"null\", \"UUID\": \"702E73B8-3097-458A-B5FD-10E9EB8583A5\" }, \"groupInfo\": { \"groupID\": \"" + groupId + "\" } }";
		 // Both calls use task id 28, the only case onTaskRequestSuccess handles.
		 onRequsetViewDateListCache(28, groupId);
		 onRequsetViewDateList(28,httpUrl,httpKey,httpValue);
	}
	
	@Override
	public void onTaskRequestSuccess(int task_id, JSONObject result)
	{
		switch (task_id)
		{
		case 28:
			try
			{
				if (roomMember != null) {
					// Clearing first makes each response replace the list rather than extend it; a
					// JSONException part-way leaves the rows added so far, skips the cache update,
					// and initListview still shows them.
					roomMember.clear();
					JSONArray ownerList = result
							.getJSONArray("ownerList");
					JSONArray managerList = result
							.getJSONArray("managerList");
					JSONArray memberList = result
							.getJSONArray("memberList");
					for (int i = 0; i < ownerList.length(); i++) {
						JSONObject json = ownerList.getJSONObject(i);
						Map<String, String> maps = new HashMap<String, String>();
						addMapDate(maps, json);
						maps.put("titel", getString(R.string.gourp_ower));
						// "number" is the size of the row's whole section, repeated on each row of
						// it, e.g. three managers each get "3".
						maps.put("number", ownerList.length()+"");
						roomMember.add(maps);
					}
					for (int i = 0; i < managerList.length(); i++) {
						JSONObject json = managerList
								.getJSONObject(i);
						Map<String, String> maps = new HashMap<String, String>();
						addMapDate(maps, json);
						maps.put("titel", getString(R.string.administrator));
						maps.put("number", managerList.length()+"");
						roomMember.add(maps);
					}
					for (int i = 0; i < memberList.length(); i++) {
						JSONObject json = memberList
								.getJSONObject(i);
						Map<String, String> maps = new HashMap<String, String>();
						addMapDate(maps, json);
						maps.put("titel", getString(R.string.group_members));
						maps.put("number", memberList.length()+"");
						roomMember.add(maps);
					}
					//删除群成员缓存
					CommonConfig.dbHelper.deleteTable_Cache(groupId);
					//添加群成员缓存
					CommonConfig.dbHelper.insertTable_Cache(groupId, result.toString());
					CommonConfig.dbHelper.insertTable_Cache("clearCacheId", groupId);
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			initListview();
			break;
		}
		
	}
	
	/**
	 * listview赋值
	 */
	private void addMapDate(Map<String, String> maps,JSONObject json) throws JSONException{
		maps.put("petID", json.getString("petID"));
		maps.put("petName", json.getString("petName"));
		maps.put("petImageUrl", json.getString("petImageUrl"));
		maps.put("petSex", json.getString("petSex"));
		maps.put("petSubType", json.getString("petSubType"));
		maps.put("petAge", json.getString("petAge"));
		maps.put("userSign", json.getString("userSign"));
		maps.put("userName", json.getString("userName"));
		maps.put("userImageUrl", json.getString("userImageUrl"));
		// A birthday without a four-digit year shows no age.
		int birthYear = _Tool.birthYear(json.getString("userBirthday"));
		long time = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		int currentYear = Integer.parseInt(formatter.format(time));
		// Age counts calendar years only, ignoring month and day, so someone whose birthday falls
		// later this year shows one year more.
		int age = currentYear-birthYear;
		maps.put("userBirthday", birthYear == 0 ? "" : age+"岁");
		maps.put("userSex", json.getString("userSex"));
		maps.put("petWantedType", json.getString("petWantedType"));
		maps.put("petType", json.getString("petType"));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_left_button:
			finish();
			// Called right after finish so this exit uses these animations instead of the default
			// ones.
			overridePendingTransition(R.anim.in_center,
					R.anim.out_from_righ);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// The list is dropped before super.onDestroy, and the adapter's selection map is cleared
		// only if an adapter was ever built.
		roomMember.clear();
		roomMember = null;
		if (adapter != null && adapter.getIsSelected()!=null) {
			adapter.getIsSelected().clear();
		}
		super.onDestroy();
	}


	/**
	 * 列表点击监听
	 */
	@Override
	public void OnClickListener(View v) {
	}
}
