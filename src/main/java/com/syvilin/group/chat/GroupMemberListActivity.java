/*
 * Lists a group's owners, managers and members, and lets a tapped person be made a manager or set
 * back to a plain member. Loading uses task code 28: success renders the JSON and replaces the
 * cached copy stored under the group id, while failure falls back to the cache through task code
 * 0. Promote and demote requests use task codes 2 and 1, and a result of "0" from either reloads
 * the whole list. The handler given to the adapter reacts to what 0 with a row position in arg1:
 * it finds that row's user, records whether they are a plain member and opens the action dialog.
 */
package com.syvilin.group.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.BitmapUtils;
import com.seldanix.tool._Tool;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.ac.R;
import com.syvilin.dialog.TakePhotoDialog;
import com.syvilin.dialog.ThreeButtonBack;
import com.syvilin.group.chat.adapter.MemberAdapter;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.seldanix.tool._L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberListActivity extends AbstractBaseActivity implements View.OnClickListener {
	private ListView memberInfoListview;
	private MemberAdapter adapter;
	private List<Map<String, String>> roomMember = new ArrayList<Map<String, String>>();
	private TakePhotoDialog dialog;
	private String dialogUserId;// 当前对话框操作的用户ID
	private String groupId;// 群ID
	/**
	 * Set by isGroupMember before each dialog and read by showDialogView; it keeps its last value
	 * when the user is not found.
	 */
	private boolean is_member = true;// true为群组成员,false群组管理

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_info);
		initParentView();
		getServiceData();
	}

	/**
	 * Runs from onCreate after setContentView, so groupId is read here before getServiceData sends
	 * it.
	 */
	protected void initParentView() {
		super.initParentView();
		setHeadTitle(R.string.group_member_list);
		memberInfoListview = (ListView) findViewById(R.id.memberInfo_listview);
		groupId = getIntent().getStringExtra("groupId");
		initListview();
	}

	private void initListview() {
		// A bitmap utility already set by the base activity is reused; one is created only when
		// none exists.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(getApplicationContext());
		}
		adapter = new MemberAdapter(getPContext(), roomMember, bitmapUtils, handler);
		memberInfoListview.setAdapter(adapter);
	}

	/**
	 * Created with the default constructor, so it is bound to the looper of the thread that
	 * creates the activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// arg1 must be a valid index into roomMember as last rendered.
				String userId = roomMember.get(msg.arg1).get("userID");
				isGroupMember(userId);
				showDialogView(msg.arg1, userId);
			}
		}
	};

	/**
	 * Sends groupInfo {groupID} as task 28; the loading dialog shown here is hidden in both the
	 * success and the failure branch for 28.
	 */
	protected void getServiceData() {
		RequestApi api = new RequestApi(getPContext());
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("groupID", groupId);
			api.addJsonObject("groupInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String value = api.getRequestValue();
		showLoadingDialog();
		_L.d("-------------" + value);
		onRequsetViewDateList(28, CommonConfig.petGroupMember, "pet_group_member_list", value);
	}

	/**
	 * managerID carries the target user; the same body goes to the add endpoint with task code 2.
	 */
	private void setGroupManage(String member_Id) {
		RequestApi api = new RequestApi(getPContext());
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("managerID", member_Id);
			jObject.put("groupID", groupId);
			api.addJsonObject("groupInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		onRequsetViewDateList(2, CommonConfig.petGroupManagerAdd, "pet_group_manager_add", api.getRequestValue());
	}

	/**
	 * Same body as setGroupManage, sent to the cancel endpoint with task code 1.
	 */
	private void setGroupMember(String member_Id) {
		RequestApi api = new RequestApi(getPContext());
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("managerID", member_Id);
			jObject.put("groupID", groupId);
			api.addJsonObject("groupInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		onRequsetViewDateList(1, CommonConfig.petGroupManagerCancel, "pet_group_manager_cancel", api.getRequestValue());
	}

	@Override
	public void onTaskRequestFailure(int taskCode) {
		super.onTaskRequestFailure(taskCode);
		if (taskCode == 28) {
			hideLoadingDialog();
			// Falls back to the copy saved under groupId; that result arrives through task code 0.
			onRequsetViewDateListCache(0, groupId);
		} else if (taskCode == 2) {
			toast(R.string.group_set_fial);
		} else if (taskCode == 1) {
			toast(R.string.group_set_fial);
		}
	};

	@Override
	public void onTaskRequestSuccess(int taskCode, JSONObject jsonObject) {
		switch (taskCode) {
		// Data from the cache fallback is only rendered, not saved again.
		case 0:
			setViewInfo(jsonObject);
			break;
		case 28:
			_L.d("--------网络数据---------" + jsonObject.toString());
			hideLoadingDialog();
			setViewInfo(jsonObject);
			// Delete before save keeps a single cached copy per group id.
			deleteTable_Cache(groupId);
			saveDataSqlite(groupId, jsonObject.toString());
			break;
		case 1:
			try {
				String code_manage = jsonObject.getString("result");
				// "0" means the change took effect and the list is reloaded; any other value, or a
				// missing result, shows the failure toast.
				if ("0".equals(code_manage)) {
					getServiceData();
				} else {
					toast(R.string.group_set_fial);
				}
			} catch (JSONException e) {
				toast(R.string.group_set_fial);
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				String code_member = jsonObject.getString("result");
				if ("0".equals(code_member)) {
					getServiceData();
				} else {
					toast(R.string.group_set_fial);
				}
			} catch (JSONException e) {
				toast(R.string.group_set_fial);
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Rows are added in a fixed order: owners, then managers, then members. Each map's "number"
	 * holds the size of its own section; for example, with 1 owner and 2 managers the owner row
	 * has "1" and both manager rows have "2".
	 */
	private void setViewInfo(JSONObject jsonObject) {
		roomMember.clear();
		try {
			JSONArray ownerList = jsonObject.getJSONArray("ownerList");
			JSONArray manerList = jsonObject.getJSONArray("managerList");
			JSONArray memberList = jsonObject.getJSONArray("memberList");
			Map<String, String> roomMap = new HashMap<String, String>();
			for (int i = 0; i < ownerList.length(); i++) {
				JSONObject member = ownerList.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				addMapDate(map, member);
				map.put("titel", getString(R.string.gourp_ower));
				map.put("number", "" + ownerList.length());
				roomMember.add(map);
			}
			for (int i = 0; i < manerList.length(); i++) {
				JSONObject manerMember = manerList.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				addMapDate(map, manerMember);
				map.put("titel", getString(R.string.administrator));
				map.put("number", "" + manerList.length());
				roomMember.add(map);
			}
			for (int i = 0; i < memberList.length(); i++) {
				JSONObject member = memberList.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				addMapDate(map, member);
				map.put("titel", getString(R.string.group_members));
				map.put("number", "" + memberList.length());
				roomMember.add(map);
			}
			adapter.setList(roomMember);
			adapter.notifyDataSetChanged();
			_L.d("roomMember======>" + jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every key listed is read with getString, so a member object missing any of them throws and
	 * stops setViewInfo.
	 */
	private void addMapDate(Map<String, String> map, JSONObject member) throws JSONException {
		map.put("petID", member.getString("petID"));// 宠物id【固定】
		map.put("petName", member.getString("petName"));// 宠物昵称【固定】
		map.put("petImageUrl", member.getString("petImageUrl"));// 宠物头像url【固定】
		map.put("petSex", member.getString("petSex"));// 宠物性别1.公
		map.put("petSubType", member.getString("petSubType"));// 宠物子类型
		map.put("petAge", member.getString("petAge"));// 宠物年龄
		map.put("userSign", member.getString("userSign"));// 个性签名【固定】
		map.put("userID", member.getString("userID"));// 用户id【固定】
		map.put("userName", member.getString("userName"));// 用户昵称【固定】
		map.put("userImageUrl", member.getString("userImageUrl"));// 用户图像url【固定】
		// Age uses the year only: current year minus the first four characters of userBirthday.
		// Month and day are ignored, so a birthday later this year still counts the full year.
		// A birthday without four leading digits shows no age.
		int userBirthyear = _Tool.birthYear(member.getString("userBirthday"));
		long date = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		int nowYear = Integer.parseInt(sdf.format(date));
		int year = nowYear - userBirthyear;
		map.put("userBirthday", userBirthyear == 0 ? "" : new StringBuilder(year + "").append(getString(R.string.annum)).toString());// 用户年龄
		map.put("userSex", member.getString("userSex"));// 用户性别
		map.put("petWantedType", member.getString("petWantedType"));// 婚配类型
		map.put("petType", member.getString("petType"));
	}

	/**
	 * The role is recovered from the localized titel text stored by setViewInfo, so both must use
	 * the same group_members string; the first matching row decides.
	 */
	private void isGroupMember(String userid) {
		for (int i = 0; i < roomMember.size(); i++) {
			if (userid.equals(roomMember.get(i).get("userID"))) {
				String title = roomMember.get(i).get("titel");
				if (title.equals(getString(R.string.group_members))) {
					is_member = true;
				} else
					is_member = false;
				break;
			}
		}
	}

	private void showDialogView(int position, final String userid) {
		dialogUserId = userid;
		if (dialog == null) {
			// The dialog is built once and reused; its callbacks read the dialogUserId field
			// rather than the parameter, so they act on the user from the latest tap.
			dialog = new TakePhotoDialog(getPContext(), new ThreeButtonBack() {
				public void takePiture() {
					setGroupMember(dialogUserId);
				}

				public void takePhoto() {
					setGroupManage(dialogUserId);
				}

				@Override
				public void cancel() {

				}
			});
		}
		dialog.show();
		dialog.setViewShow();
		// Which option is marked depends on the role found by isGroupMember just before this call.
		if (is_member) {
			dialog.setFirstGeno();
		} else
			dialog.setSecondGeno();
		dialog.setFisrtView(R.string.set_group_member);
		dialog.setSecondView(R.string.set_group_mamger_member);
	}

	@Override
	protected void onDestroy() {
		roomMember.clear();
		roomMember = null;
		super.onDestroy();
	}

}
