/*
 * Lists the users waiting for approval to join a group and lets the viewer agree to or reject each
 * one. The group id and name come from the launching intent, and the waiting list is requested as
 * task 41 and parsed into the list the adapter shows. Agree and reject choices reach this class as
 * handler messages and are sent as tasks 43 and 42. When either reply reports success, the waiting
 * list is requested again.
 */
package com.syvilin.ac;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.syvilin.Bean.GroupActivityStatuBean;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.adapter.GroupDynamiscStatuAdapter;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.seldanix.tool._L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****
 * 申请动态
 *
 */
public class GroupDynamicStatuActivity extends AbstractBaseActivity{
	private ListView lv;
	/**
	 * Backing list shared with the adapter. loadingView refills this same instance in place rather
	 * than replacing it.
	 */
	private List<GroupActivityStatuBean> list = new ArrayList<GroupActivityStatuBean>();
	private GroupDynamiscStatuAdapter<GroupActivityStatuBean> adapter;
	/**
	 * Read from the intent in initParentView and sent as groupID in every request this screen
	 * makes.
	 */
	private String groupId;
	private String groupName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		// Must run before getserviceData, because it sets groupId for the request body and creates
		// the adapter that the reply fills.
		initParentView();
		getserviceData();
		setHeadTitle(getString(R.string.gourp_dy_statu_title));
	}
	
	//请求网络获取数据
	private void getserviceData() {
		// Builds a chatTeamInfo body holding groupID and shows the loading dialog, which is hidden
		// only when task 41 succeeds.
		String key = "TeamMember_waitingAgree_List";
		RequestApi api=new RequestApi(getPContext());
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("groupID", groupId);
			api.addJsonObject("chatTeamInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String value=api.getRequestValue();
		showLoadingDialog();
		// Task id 41 routes the reply to loadingView through onTaskRequestSuccess.
		onRequsetViewDateList(41, CommonConfig.TeamMemberWaitingAgreeList, key, value);
	}


	@Override
	protected void initParentView() {
		super.initParentView();
		groupId = getIntent().getStringExtra("groupId");
		groupName = getIntent().getStringExtra("groupName");
		lv = (ListView) findViewById(R.id.listview);
		// The handler passed here carries the agree and reject choices back to this activity: what
		// 0 or 1, with obj holding the applicant id.
		adapter = new GroupDynamiscStatuAdapter<GroupActivityStatuBean>(getPContext(), list, groupName, bitmapUtils,handler);
		lv.setAdapter(adapter);
	}

	@Override
	public void onTaskRequestFailure(int taskId) {
		super.onTaskRequestFailure(taskId);
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonObject) {
		// 41 is the waiting-list load, 42 a reject and 43 an agree. Any other id is ignored.
		switch (taskId) {
		case 41:
			hideLoadingDialog();
			_L.d("---------------"+jsonObject.toString());
			loadingView(jsonObject);
			break;
		case 42:
			try {
				// A result of "0" reloads the whole waiting list. Any other value, or a missing
				// result key, shows the reject-failed toast.
				String result =jsonObject.getString("result");
				if ("0".equals(result)) {//服务器执行成功
					getserviceData();
				}else {
					toast(R.string.reject_join_group_fiail);
				}
			} catch (JSONException e) {
				toast(R.string.reject_join_group_fiail);
				e.printStackTrace();
			}
			
			break;
		case 43:
			try {
				// Same handling as the reject case, but with the agree-failed toast.
				String result =jsonObject.getString("result");
				if ("0".equals(result)) {//服务器执行成功
					getserviceData();
				}else {
					toast(R.string.agree_join_group_fial);
				}
			} catch (JSONException e) {
				toast(R.string.agree_join_group_fial);
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
	}

	//请求网络数据成功后加载界面
	private void loadingView(JSONObject content) {
		// Clearing first makes each reply replace the list instead of appending to it.
		list.clear();
		try {
			JSONArray array = content.getJSONArray("Waiting");
			for (int i = 0; i < array.length(); i++) {
				GroupActivityStatuBean bean = StringToObject(array.getJSONObject(i).toString(), new GroupActivityStatuBean());
				list.add(bean);
			}
			// Passes the same list object the adapter already holds, then notifies it so the rows
			// redraw.
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	//操作群成员 同意或拒绝
	/******
	 * 将参数地址传给网络查询
	 * @param id
	 * @param is_agree
	 */
	private void agrreIsNoJoin(String id, boolean is_agree) {
		// Sends applyUserID and groupID without showing a loading dialog. Whichever reply comes
		// back, a success triggers a fresh task 41 load.
		RequestApi api=new RequestApi(getPContext());
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("applyUserID", id);
			jObject.put("groupID", groupId);
			api.addJsonObject("chatTeamInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//同意申请加入群
		if (is_agree) {
			onRequsetViewDateList(43, CommonConfig.TeamMemberAgree,"TeamMember_agree", api.getRequestValue());
		}
		//拒绝申请加入群
		else {
			onRequsetViewDateList(42, CommonConfig.TeamMemberReject,"TeamMember_reject", api.getRequestValue());
		}
		
		
	}
	/**
	 * Message what 0 means agree and 1 means reject, and obj is converted to a string for the
	 * applicant id. Returning false lets the Handler's own handleMessage run after this callback.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			//同意
			case 0:
				agrreIsNoJoin(msg.obj.toString(), true);
				break;
			//拒绝
			case 1:
				agrreIsNoJoin(msg.obj.toString(), false);
				break;
			default:
				break;
			}
			return false;
		}
	});
}
