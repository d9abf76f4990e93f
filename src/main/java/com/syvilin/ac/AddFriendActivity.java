/*
 * Searches pets by an owner ID the user types and shows the matches. A click on the search button
 * clears the shown rows. It then builds a request body in getValue from the stored user ID and the
 * typed text, and sends it as task 34. onTaskRequestSuccess parses the reply into the shared list,
 * which the adapter and onItemClick both read. A reply with exactly one pet opens its details at
 * once instead of listing it. The other rows open the contacts and group-creation screens, and the
 * shake row is hidden.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvilin.Bean.BakcListPetBean;
import com.syvilin.Bean.BakcListBean;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.adapter.BlackLisAdapter;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;
import com.seldanix.tool._Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友的：输入搜索条件，按键搜索好友列表
 */
public class AddFriendActivity extends AbstractBaseActivity implements
		AdapterView.OnItemClickListener {
	// 要获取输入焦点的输入框
	private EditText searchContent;
	//要获取焦点的layout
	private RelativeLayout yaoyiyaolayout,lookaddressLayout,createGrouplayout;
	private Button searchFriend;
	private LinearLayout ll_show;
	private ListView lv;
	/**
	 * Rows shown by the list view. The adapter, the search reply handler and the row click all use
	 * this same instance, and each change is followed by notifyDataSetChanged.
	 */
	private List<BakcListPetBean> list = new ArrayList<BakcListPetBean>();

	private BlackLisAdapter adapter;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.addfriend);
		initParentView();
		setHeadTitle(R.string.addfriend);
		searchFriend = (Button) findViewById(R.id.search_friend_button);
		searchFriend.setOnClickListener(this);
		searchContent = (EditText) findViewById(R.id.searchContent);
		ll_show = (LinearLayout) findViewById(R.id.ll_show);
		
		yaoyiyaolayout =  (RelativeLayout) findViewById(R.id.yaoyiyaolayout);
		yaoyiyaolayout.setOnClickListener(this);
		//摇一摇功能屏蔽
		yaoyiyaolayout.setVisibility(View.GONE);
		
		lookaddressLayout =  (RelativeLayout) findViewById(R.id.lookaddressLayout);
		lookaddressLayout.setOnClickListener(this);
		createGrouplayout =  (RelativeLayout) findViewById(R.id.createGrouplayout);
		createGrouplayout.setOnClickListener(this);
		
		lv = (ListView) findViewById(R.id.lv_search_friend);
		// The adapter gets this exact list instance, so later clears and adds show up once
		// notifyDataSetChanged is called.
		adapter = new BlackLisAdapter(getPContext(), list, bitmapUtils);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

	}

	/*
	 * 获得参数值
	 */
	private String getValue() {
		// Trimmed, so surrounding spaces never reach the server; an empty field still sends an
		// empty petOwnerID.
		String content = searchContent.getText().toString().trim();
		RequestApi api = new RequestApi(this);
		// A JSONException here is only logged, and the request value built so far is still
		// returned.
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("userID", SaveData.getUserId(getPContext()));
			JSONObject jObject2 = new JSONObject();
			jObject2.put("petOwnerID", content);
			api.addJsonObject("userInfo", jObject);
			api.addJsonObject("petInfo", jObject2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return api.getRequestValue();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		
		case R.id.search_friend_button:
			// Drops the previous results so a new search never shows old rows; the list is told at
			// once, as a layout pass may come before the reply.
			list.clear();
			adapter.notifyDataSetChanged();
			String url = CommonConfig.petSearchUrl;
			String requestHttpKey = "pet_searchby_id_Details";
			String value = getValue();
			showLoadingDialog();
			// Task type 34 ties this request to the case 34 branch in onTaskRequestSuccess.
			onRequsetViewDateList(34, url,
					requestHttpKey, value);
			_Tool.HideSoftInput(AddFriendActivity.this);
			// The field is emptied only after getValue has read it.
			searchContent.setText("");
			break;
		case R.id.yaoyiyaolayout:// 摇一摇
			Intent intent = new Intent(AddFriendActivity.this,ShakeActivity.class);
			startActivity(intent);
			goAcivity();
			break;
		case R.id.lookaddressLayout:		//通讯录
			Intent lookaddress = new Intent(AddFriendActivity.this,LookAddrShowActivity.class);
			startActivity(lookaddress);
			goAcivity();
			break;
		case R.id.createGrouplayout:				//创建群聊
			Intent createGroup = new Intent(AddFriendActivity.this,CreatGroupActivity.class);
			startActivity(createGroup);
			goAcivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskRequestFailure(int TaskType) {
		super.onTaskRequestFailure(TaskType);
	}

	@Override
	public void onTaskRequestSuccess(int TaskType, JSONObject date) {
		switch (TaskType) { // 处理不同返回的方法
		case 34:
			try {
				hideLoadingDialog();
				String content = date.toString();
				// A reply without the petList key counts as no data, and the list stays as the
				// click cleared it.
				if (content.contains("petList")) {
					BakcListBean bean = StringToObject(content,
							new BakcListBean());
					if (bean != null && bean.getPetList().size() > 0) {
						// One match skips the list: its details open directly and the list stays
						// empty, so coming back here shows the empty-state view.
						if (bean.getPetList().size() == 1) {
							Intent intent = new Intent(AddFriendActivity.this,
									PetDetailsActivity.class);
							intent.putExtra("userName", bean.getPetList()
									.get(0).getUserName());
							intent.putExtra("petId", bean.getPetList().get(0)
									.getPetID());
							intent.putExtra("userid", bean.getPetList().get(0)
									.getUserid());
							startActivity(intent);
							goAcivity();
						} else {
							// Two or more matches, e.g. three pets, are appended to the list that
							// the click cleared.
							list.addAll(bean.getPetList());
						}
					} else {
						list.clear();
					}
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					// The empty view and the list take turns: with 0 rows only ll_show is visible,
					// and with any rows only the list is.
					ll_show.setVisibility(list.size() > 0 ? View.GONE
							: View.VISIBLE);
					lv.setVisibility(list.size() == 0 ? View.GONE
							: View.VISIBLE);
				} else {
					toast(getString(R.string.no_data));
				}
			} catch (Exception e) {
				toast(getString(R.string.no_search_results));
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(AddFriendActivity.this,
				PetDetailsActivity.class);
		// arg2 is used as the list index with no offset, unlike the refreshable list in
		// BlackListActivity.
		intent.putExtra("userName", list.get(arg2).getUserName());
		intent.putExtra("petId", list.get(arg2).getPetID());
		intent.putExtra("userid", list.get(arg2).getUserid());
		startActivity(intent);
		goAcivity();
	}
}
