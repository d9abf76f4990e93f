/*
 * Shows the members of a group and offers sort and member-management dialogs. Member data is
 * requested as task 28 twice: first from a local cache keyed by the group id, then from the
 * network. Each reply passes through the same parsing, which flattens the owner, manager and
 * member arrays into one list of string maps and rewrites the cache. After each reply a fresh
 * adapter is built, and that adapter reports member taps back through GroupManageOnListener. Both
 * dialogs are stored in one field, so the close button dismisses whichever dialog was created
 * last.
 */
package com.syvilin.ac;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.seldanix.tool._Tool;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.adapter.GroupManageAdapter;
import com.syvilin.adapter.GroupManageAdapter.GroupManageOnListener;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****
 * 狗友群管理成员页面
 * 
 */
public class GroupManageInfoActivity extends AbstractBaseActivity implements OnClickListener, GroupManageOnListener {
	private ListView memberInfoListview;
	private GroupManageAdapter adapter;
	/**
	 * Flat list shared with the adapter: owners first, then managers, then members. onDestroy sets
	 * it to null, which makes the null check in onTaskRequestSuccess skip a reply that arrives
	 * afterward.
	 */
	private List<Map<String, String>> roomMember = new ArrayList<Map<String, String>>();;
	/**** 弹出框 ***/
	private Dialog dialog;
	/**** 群聊ID **/
	private String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_manage);
		initParentView();
		setHeadTitle(R.string.manage_group_member);
		setHeadRight(getString(R.string.sorting));
		// Found before the requests start: the cache replay reaches initListview at once.
		memberInfoListview = (ListView) findViewById(R.id.memberInfo_listview);
		getServiceData();
	}

	/** The header's sort button. */
	@Override
	protected void RightBtnClick() {
		// Opens the same sort dialog as the head_right_Textview case in onClick.
		showDialogSort();
	}

	/****
	 * 初始化 Listview
	 */
	private void initListview() {
		// Each call creates a new adapter and attaches it, so the cache reply and the network
		// reply each replace the adapter instead of notifying the old one. Passing this as the
		// listener routes the adapter's taps to OnClickListener.
		adapter = new GroupManageAdapter(GroupManageInfoActivity.this, roomMember, bitmapUtils, this);
		memberInfoListview.setAdapter(adapter);
	}

	protected void getServiceData() {
		// Must be set before getValue, which puts it in the request body, and before the cache
		// lookup that is keyed by it.
		groupId = getIntent().getStringExtra("groupId");
		String requestUrl = CommonConfig.petGroupMember;
		String requestHttpKey = "pet_group_member_list";
		String value = getValue();
		// 先查询本地是否有数据
		onRequsetViewDateListCache(28, groupId);
		// Reuses task id 28, so the network reply is parsed exactly like the cached copy and
		// overwrites what the cache produced.
		onRequsetViewDateList(28, requestUrl, requestHttpKey, value);
	}

	/****
	 * 发送的数据
	 * 
	 * @return
	 */
	private String getValue() {
		String requestValue;
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("groupID", groupId);
			RequestApi api = new RequestApi(getPContext());
			api.addJsonObject("groupInfo", jObject);
			requestValue = api.getRequestValue();
		} catch (JSONException e) {
			e.printStackTrace();
			// If building the body fails, null is returned and passed on as the request value.
			requestValue = null;
		}
		return requestValue;
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonObject) {
		switch (taskId) {
		case 28:
			try {
				if (roomMember != null) {
					roomMember.clear();
					// getJSONArray throws if any of the three keys is missing. The catch then
					// leaves roomMember cleared or partly filled and skips the cache write, while
					// initListview still runs.
					JSONArray array = jsonObject.getJSONArray("ownerList");
					JSONArray jsonArray = jsonObject.getJSONArray("managerList");
					JSONArray array2 = jsonObject.getJSONArray("memberList");
					Map<String, String> map = new HashMap<String, String>();

					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						map = new HashMap<String, String>();
						addMapDate(map, object);
						map.put("titel", getString(R.string.gourp_ower));
						// number holds the size of the section an entry came from. With 1 owner, 2
						// managers and 5 members, the owner entry gets "1", each manager "2" and
						// each member "5".
						map.put("number", array.length() + "");
						roomMember.add(map);
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						map = new HashMap<String, String>();
						addMapDate(map, object);
						map.put("titel", getString(R.string.administrator));
						map.put("number", jsonArray.length() + "");
						roomMember.add(map);
					}
					for (int i = 0; i < array2.length(); i++) {
						JSONObject object = array2.getJSONObject(i);
						map = new HashMap<String, String>();
						addMapDate(map, object);
						map.put("titel", getString(R.string.group_members));
						map.put("number", array2.length() + "");
						roomMember.add(map);
					}
					// Deletes the old row for groupId before inserting the full JSON, so a later
					// cache replay parses the same shape. A cache replay also reaches this point
					// and rewrites the same text. groupId is stored as well under the key
					// clearCacheId.
					CommonConfig.dbHelper.deleteTable_Cache(groupId);
					CommonConfig.dbHelper.insertTable_Cache(groupId, jsonObject.toString());
					CommonConfig.dbHelper.insertTable_Cache("clearCacheId", groupId);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs even after a JSONException, so the list shows whatever was parsed before the
			// failure.
			initListview();
			break;

		default:
			break;
		}
	}

	/*****
	 * 数据解析
	 * 
	 * @param map
	 * @param object
	 * @throws JSONException
	 */
	private void addMapDate(Map<String, String> map, JSONObject object) throws JSONException {
		// Every field is read with getString, which throws on a missing key and aborts the whole
		// parse in onTaskRequestSuccess.
		map.put("petID", object.getString("petID"));
		map.put("petName", object.getString("petName"));
		map.put("petImageUrl", object.getString("petImageUrl"));
		map.put("petSex", object.getString("petSex"));
		map.put("petSubType", object.getString("petSubType"));
		map.put("petAge", object.getString("petAge"));
		map.put("userSign", object.getString("userSign"));
		map.put("userName", object.getString("userName"));
		map.put("userImageUrl", object.getString("userImageUrl"));
		// userBirthday starts with a four-digit year; without one the member shows no age.
		int userBirthyear = _Tool.birthYear(object.getString("userBirthday"));
		long date = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		// format accepts the millisecond count as a Number, and the yyyy pattern yields the
		// current four-digit year.
		int userAge = Integer.parseInt(dateFormat.format(date));
		userAge = userAge - userBirthyear;
		// The age is the current year minus the birth year; a birth year 25 below the current year
		// gives 25 followed by the annum string. When birthYear returns 0, the entry is empty.
		map.put("userBirthday", userBirthyear == 0 ? "" : userAge + getString(R.string.annum));
		map.put("userSex", object.getString("userSex"));
		map.put("petWantedType", object.getString("petWantedType"));
		map.put("petType", object.getString("petType"));
	}

	@Override
	public void onClick(View v) {
		// super handles its own cases first; the ids below are then matched here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_right_Textview: // 排序
			showDialogSort();
			break;
		case R.id.close:
			// Dismisses the dialog held in the field, which is whichever of the sort or manage
			// dialogs was built most recently.
			dialog.dismiss();
			break;
		case R.id.head_left_button:
			finish();
			overridePendingTransition(R.anim.in_center, R.anim.out_from_righ);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnClickListener(View v) {
		// Called by the adapter for a member tap. The same manage dialog opens whichever view is
		// passed.
		showDialogManage();
	}

	/*******
	 * 排序
	 */
	private void showDialogSort() {
		// Relabels the five rows of the shared dialog layout as sort keys and makes the bottom row
		// visible. Each call builds a new Dialog and overwrites the field.
		View dialogView = LayoutInflater.from(GroupManageInfoActivity.this).inflate(R.layout.dialog, null);
		TextView dialog_head_title = (TextView) dialogView.findViewById(R.id.dialog_head_title);
		dialog_head_title.setText(getString(R.string.sorting));
		Button close = (Button) dialogView.findViewById(R.id.close);
		close.setOnClickListener(this);
		TextView dialog_title = (TextView) dialogView.findViewById(R.id.total);
		TextView dialog_title_top = (TextView) dialogView.findViewById(R.id.onlylookman);
		TextView dialog_center = (TextView) dialogView.findViewById(R.id.onlylookwoman);
		TextView dialog_center_bottom = (TextView) dialogView.findViewById(R.id.zidingyiText);
		TextView dialog_buttom = (TextView) dialogView.findViewById(R.id.dialog_buttom);
		dialog_title.setText(getString(R.string.join_time));
		dialog_title_top.setText(getString(R.string.distance));
		dialog_center.setText(getString(R.string.last_login_time));
		dialog_center_bottom.setText(getString(R.string.last_time));
		dialog_buttom.setText(getString(R.string.level));
		dialog_buttom.setVisibility(View.VISIBLE);
		dialog_buttom.setOnClickListener(this);
		dialog_title.setOnClickListener(this);
		dialog_title_top.setOnClickListener(this);
		dialog_center.setOnClickListener(this);
		dialog_center_bottom.setOnClickListener(this);
		dialog = new Dialog(GroupManageInfoActivity.this,R.style.CustomProgressDialog);
		/**** 设置点击弹出框外面不能取消弹出框 **/
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		dialog.show();
	}

	/****
	 * 弹出对话框
	 */
	private void showDialogManage() {
		// Uses the same layout, but relabels only four rows as management actions and colors the
		// two remove rows red. The bottom row's visibility is left as the layout defines it.
		View dialogView = LayoutInflater.from(GroupManageInfoActivity.this).inflate(R.layout.dialog, null);
		TextView dialog_head_title = (TextView) dialogView.findViewById(R.id.dialog_head_title);
		dialog_head_title.setText(getString(R.string.members_management));
		Button close = (Button) dialogView.findViewById(R.id.close);
		close.setOnClickListener(this);
		TextView dialog_title = (TextView) dialogView.findViewById(R.id.total);
		TextView dialog_title_top = (TextView) dialogView.findViewById(R.id.onlylookman);
		TextView dialog_center = (TextView) dialogView.findViewById(R.id.onlylookwoman);
		TextView dialog_center_bottom = (TextView) dialogView.findViewById(R.id.zidingyiText);
		dialog_title.setText(getString(R.string.as_the_administrator));
		dialog_title_top.setText(getString(R.string.transfer_group));
		dialog_center.setText(getString(R.string.remove));
		dialog_center.setTextColor(getResources().getColor(R.color.group_manage_red));
		dialog_center_bottom.setText(getString(R.string.remove_and_report));
		dialog_center_bottom.setTextColor(getResources().getColor(R.color.group_manage_red));
		dialog_title.setOnClickListener(this);
		dialog_title_top.setOnClickListener(this);
		dialog_center.setOnClickListener(this);
		dialog_center_bottom.setOnClickListener(this);
		dialog = new Dialog(GroupManageInfoActivity.this,R.style.CustomProgressDialog);
		/**** 设置点击弹出框外面不能取消弹出框 **/
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Clearing and then nulling the list makes any late task 28 reply skip parsing through the
		// null check.
		roomMember.clear();
		roomMember = null;
		super.onDestroy();
	}

}
