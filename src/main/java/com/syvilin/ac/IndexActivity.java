/*
 * Shows four swipeable list pages (friends, followed, fans and groups) in a ViewPager, fills each
 * page from a network request and opens a detail screen for a tapped row. onCreate builds the
 * pages and wires the tab labels, and onResume requests all four lists. onTaskRequestSuccess
 * dispatches each response by task id into the matching list and adapter, and saves unsearched
 * pet-list responses under a per-user key that onTaskRequestFailure passes to
 * onRequsetViewDateListCache. The search buttons switch the key and URL fields to search variants,
 * and the next plain load switches them back. The page index set by onViewPageSelect decides which
 * list onItemClick reads.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvilin.Bean.BakcListPetBean;
import com.syvilin.Bean.BakcListBean;
import com.syvilin.Bean.IndexGroupBean;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.adapter.IndexAdapter;
import com.syvilin.adapter.IndexGroupAdapter;
import com.syvilin.request.AttentionRq;
import com.syvilin.request.FansRq;
import com.syvilin.request.FriendListRq;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;
import com.seldanix.tool._L;
import com.seldanix.tool._Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends AbstractBaseActivity implements
		AdapterView.OnItemClickListener {

	private ViewPager viewPager;
	private List<View> viewList = null;
	private ImageView imageView;
	private TextView viewPageFriend;
	private TextView viewPageAttention;
	private TextView viewPageFensi;
	private TextView viewPageGroup;
	/**
	 * Screen width in pixels; onViewPageSelect places the tab indicator at quarters of it.
	 */
	private int width;
	private ListView mainListView;
	private IndexAdapter adapter;
	/**
	 * Friends rows shared with adapter; they are cleared and refilled in place, so the adapter
	 * keeps reading the same list object.
	 */
	private List<BakcListPetBean> list = new ArrayList<BakcListPetBean>();
	private ListView attentionListView;
	private List<BakcListPetBean> attentionList = new ArrayList<BakcListPetBean>();
	private IndexAdapter attentionAdapter;
	/**
	 * Page last selected through onViewPageSelect, starting at 0 to match the page initView shows
	 * first; onItemClick uses it to pick the list a tapped row comes from.
	 */
	private int index;
	private ListView fensiView;
	private List<BakcListPetBean> fensiList = new ArrayList<BakcListPetBean>();
	private IndexAdapter fansAdapter;
	private ListView lv_group;
	private IndexGroupAdapter groupAdapter;
	private List<IndexGroupBean> list_group = new ArrayList<IndexGroupBean>();

	/**
	 * The search buttons switch these to their *_by_search variants; a load without a term switches
	 * them back. onTaskRequestSuccess checks the key to skip caching search results.
	 */
	private String fans_key, fans_url, atten_key, atten_url, friend_key,
			friend_url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_viewpage);
		width = _Tool.getScreenW(this);
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		viewList = new ArrayList<View>();
		// initView needs viewPager already found; the indicator and tab labels found below are
		// only used later, when a page change reaches change().
		initView();
		imageView = (ImageView) findViewById(R.id.imageview_viewPage);
		viewPageFriend = (TextView) findViewById(R.id.viewpageFriend);
		viewPageAttention = (TextView) findViewById(R.id.viewpageAttention);
		viewPageFensi = (TextView) findViewById(R.id.viewpagefensi);
		viewPageGroup = (TextView) findViewById(R.id.viewpageGroup);
		viewPageFriend.setOnClickListener(this);
		viewPageAttention.setOnClickListener(this);
		viewPageFensi.setOnClickListener(this);
		viewPageGroup.setOnClickListener(this);
		initParentView();
		setHeadLeftButtonHide();
		setHeadTitle(getString(R.string.tab_icon_contact));
		setHeadRight(getString(R.string.add));
		// Sent as task 12; its response decides whether the group tab's red dot is shown.
		getIsRedDot();

	}

	/**
	 * 获取是否有群成员信息
	 */
	private void getIsRedDot() {
		String url = CommonConfig.friendsStatus;
		String key = "friends_status";
		RequestApi api = new RequestApi(getPContext());
		String value = api.getAndroidValue();
		// Task id 12 is handled in onTaskRequestSuccess, which reads the "mygroups" field.
		onRequsetViewDateList(12, url, key, value);
	}

	@Override
	protected void RightBtnClick() {
		Intent intent = new Intent(this, AddFriendActivity.class);
		startActivity(intent);
		goAcivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate. Each list is requested with no search term.
		initFriendList(null);
		initAttentionList(null);
		initFansList(null);
		// Groups have no search, so this always uses the fixed group URL and key.
		initGroupTeamList();
	}

	/**
	 * 初始化viewpageview
	 */
	private void initView() {
		View view = LayoutInflater.from(this).inflate(R.layout.index, null);
		mainListView = (ListView) view.findViewById(R.id.indexListview);
		mainListView.setOnItemClickListener(this);
		friend_key = "petList_friends";
		friend_url = CommonConfig.petMyfriendUrl;
		// The dialog is hidden when any of the three pet-list responses arrives; group and red-dot
		// responses leave it alone.
		showLoadingDialog();

		final EditText myfriendEditext = (EditText) view
				.findViewById(R.id.myfriendEditext);
		Button btn_friend = (Button) view.findViewById(R.id.btn_search);
		btn_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Key and URL switch before the empty check; a later initFriendList(null), as in
				// onResume, sets them back to the plain ones.
				friend_key = "petList_friends_by_search";
				friend_url = CommonConfig.petMyfriendUrlsearch;
				String content = myfriendEditext.getText().toString().trim();
				if (isNull(content)) {
					toast(R.string.search_content_is_not_null);
				} else {
					// Empties the visible page while the search runs; the success handler clears
					// the list again before adding results.
					list.clear();
					adapter.notifyDataSetChanged();
					showLoadingDialog();
					initFriendList(content);
				}
			}
		});
		adapter = new IndexAdapter(this, list, bitmapUtils);
		mainListView.setAdapter(adapter);

		// All three pet pages inflate the same layout, so the search box and button are looked up
		// inside each inflated view rather than through the activity.
		View layout2 = LayoutInflater.from(this).inflate(R.layout.index, null);
		attentionListView = (ListView) layout2.findViewById(R.id.indexListview);
		attentionListView.setOnItemClickListener(this);
		atten_key = "petList_focus";
		atten_url = CommonConfig.petIndexAttentionUrl;

		final EditText attentionEditext = (EditText) layout2
				.findViewById(R.id.myfriendEditext);
		Button btn_atten = (Button) layout2.findViewById(R.id.btn_search);
		btn_atten.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				atten_key = "petList_focus_by_search";
				atten_url = CommonConfig.focusListandroidBySearch;
				String content = attentionEditext.getText().toString().trim();
				if (isNull(content)) {
					toast(R.string.search_content_is_not_null);
				} else {
					attentionList.clear();
					attentionAdapter.notifyDataSetChanged();
					showLoadingDialog();
					initAttentionList(content);
				}
			}
		});
		attentionAdapter = new IndexAdapter(this, attentionList, bitmapUtils);
		attentionListView.setAdapter(attentionAdapter);

		View layout3 = LayoutInflater.from(this).inflate(R.layout.index, null);
		fensiView = (ListView) layout3.findViewById(R.id.indexListview);
		fensiView.setOnItemClickListener(this);
		fans_key = "petList_fans";
		fans_url = CommonConfig.petFensiUrl;
		final EditText followerEditext = (EditText) layout3
				.findViewById(R.id.myfriendEditext);
		Button btn_fens = (Button) layout3.findViewById(R.id.btn_search);
		btn_fens.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fans_key = "petList_fans_by_search";
				fans_url = CommonConfig.petFensiUrlSearch;
				String content = followerEditext.getText().toString().trim();
				if (isNull(content)) {
					toast(R.string.search_content_is_not_null);
				} else {
					fensiList.clear();
					fansAdapter.notifyDataSetChanged();
					showLoadingDialog();
					initFansList(content);
				}
			}
		});
		fansAdapter = new IndexAdapter(this, fensiList, bitmapUtils);
		fensiView.setAdapter(fansAdapter);

		// The group page uses its own layout and adapter, fed from list_group.
		View layout1 = LayoutInflater.from(this).inflate(R.layout.group_index,
				null);
		lv_group = (ListView) layout1.findViewById(R.id.lv_index_group);
		groupAdapter = new IndexGroupAdapter(getPContext(), list_group,
				getLoadingCircleImage());
		lv_group.setAdapter(groupAdapter);
		lv_group.setOnItemClickListener(this);

		// The order of adds fixes page positions: 0 friends, 1 followed, 2 fans, 3 groups,
		// matching the tab ids in onClick and the index checks in onItemClick.
		viewList.add(view);
		viewList.add(layout2);
		viewList.add(layout3);
		viewList.add(layout1);
		viewPager.setAdapter(new BasePageAdapter(viewList));
		viewPager.setCurrentItem(0);
		// Swiping reaches onViewPageSelect through this listener, keeping index, indicator and tab
		// colors in step with the shown page.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * With a non-empty term the term goes into the request and the search key set by the button
	 * stays; with none the plain key and URL are restored. Example: search "bob" sends under
	 * petList_friends_by_search, then onResume sends under petList_friends.
	 */
	private void initFriendList(String search) {
		FriendListRq friend = new FriendListRq(this);
		if (!_Tool.isNull(search)) {
			friend.setSearch(search);
		} else {
			friend_key = "petList_friends";
			friend_url = CommonConfig.petMyfriendUrl;
		}
		String value = friend.getRequestValue();
		_L.d("--------我的好友------" + friend_url + "====" + value);
		// The response returns to onTaskRequestSuccess as TASK_MY_FRIEND (43).
		onRequsetViewDateList(TASK_MY_FRIEND, friend_url, friend_key, value);
	}

	private void initAttentionList(String search) {
		AttentionRq atten = new AttentionRq(this);
		if (!_Tool.isNull(search)) {
			atten.setSearch(search);
		} else {
			atten_key = "petList_focus";
			atten_url = CommonConfig.petIndexAttentionUrl;
		}
		String value = atten.getRequestValue();
		_L.d("-------- 关注 /------" + value + "-----" + atten_url);
		onRequsetViewDateList(TASK_PET_ATTENTION, atten_url, atten_key, value);

	}

	/**
	 * 初始化 粉丝list
	 */
	private void initFansList(String search) {
		FansRq fan = new FansRq(this);
		if (!isNull(search)) {
			fan.setSearch(search);
		} else {
			fans_key = "petList_fans";
			fans_url = CommonConfig.petFensiUrl;
		}
		String value = fan.getRequestValue();
		_L.d("-------- 粉丝------" + fans_url + "===========" + value);
		onRequsetViewDateList(TASK_PET_FENSI, fans_url, fans_key, value);
	}

	/**
	 * 初始化群组信息列表
	 */
	protected void initGroupTeamList() {
		String url = CommonConfig.petMyGroupUrl;
		String requestHttpKey = "pet_mygroup_list";
		RequestApi api = new RequestApi(getPContext());
		String requestValue = api.getRequestValue();
		int taskId = 0;
		// Task id 0 routes the response to getGroupData.
		onRequsetViewDateList(taskId, url, requestHttpKey, requestValue);
	}

	/**
	 * Serves the pre-inflated page views; each view is its own page key, which is why
	 * isViewFromObject compares identity.
	 */
	class BasePageAdapter extends PagerAdapter {
		private List<View> list;

		public BasePageAdapter(List<View> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		/**
		 * The view is detached but stays in list, so instantiateItem re-adds the same instance
		 * with its rows and typed search text.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			((ViewPager) container).removeView(list.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			onViewPageSelect(index);
		}
	}

	/**
	 * Maps each tab label to its page position.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.viewpageFriend:
			onViewPageSelect(0);
			break;

		case R.id.viewpageAttention:
			onViewPageSelect(1);
			break;

		case R.id.viewpagefensi:
			onViewPageSelect(2);
			break;

		case R.id.viewpageGroup:
			onViewPageSelect(3);
			break;

		}

	}

	/**
	 * Response ids for the three pet lists; onTaskRequestFailure matches the same values as
	 * literals, and 0 and 12 are used directly for the group and red-dot requests.
	 */
	private final int TASK_PET_FENSI = 41;
	private final int TASK_PET_ATTENTION = 42;
	private final int TASK_MY_FRIEND = 43;

	@Override
	public void onTaskRequestFailure(int taskId) {
		super.onTaskRequestFailure(taskId);
		switch (taskId) {
		case 41:
			onRequsetViewDateListCache(taskId, SaveData.getUserId(getPContext())
					+ "fens");
			break;
		case 42:
			onRequsetViewDateListCache(taskId, SaveData.getUserId(getPContext())
					+ "atten");
			break;
		case 43:
			onRequsetViewDateListCache(taskId, SaveData.getUserId(getPContext())
					+ "friend");
			break;
		}
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonTokener) {
		switch (taskId) {

		case TASK_PET_FENSI:
			_L.d("----粉丝--------" + jsonTokener.toString());
			// Cleared first so the response replaces the page instead of adding to it.
			fensiList.clear();
			hideLoadingDialog();
			addListContentDate(jsonTokener, fensiList, fansAdapter);
			// Only plain-list responses are saved, so the per-user entry holds the unsearched
			// list.
			if (!fans_key.equals("petList_fans_by_search"))
				saveDataSqlite(SaveData.getUserId(getPContext()) + "fens",
						jsonTokener.toString());
			break;
		case TASK_PET_ATTENTION:
			_L.d("----关注--------" + jsonTokener.toString());
			attentionList.clear();
			hideLoadingDialog();
			addListContentDate(jsonTokener, attentionList, attentionAdapter);
			if (!atten_key.equals("petList_focus_by_search"))
				saveDataSqlite(SaveData.getUserId(getPContext()) + "atten",
						jsonTokener.toString());
			break;

		case TASK_MY_FRIEND:
			_L.d("----好友--------" + jsonTokener.toString());
			list.clear();
			hideLoadingDialog();
			addListContentDate(jsonTokener, list, adapter);
			if (!friend_key.equals("petList_friends_by_search"))
				saveDataSqlite(SaveData.getUserId(getPContext()) + "friend",
						jsonTokener.toString());
			break;

		// Group list is cleared here and refilled by getGroupData; the loading dialog is not
		// touched.
		case 0:
			_L.d("----/群组 --------" + jsonTokener.toString());
			list_group.clear();
			getGroupData(jsonTokener);
			break;

		case 12:
			_L.d("----/群组 --------" + jsonTokener.toString());
			try {
				// getString throws when "mygroups" is missing; the exception is caught and the dot
				// keeps its current visibility.
				if (jsonTokener.getString("mygroups").equals("1")) {
					findViewById(R.id.tv_group_dot).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.tv_group_dot).setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 解析群组数据
	 */
	private void getGroupData(JSONObject jObject) {
		JSONArray array_gorup;
		try {
			// Expects data[0].myGroupLists. A missing key or an empty data array throws; the adapter
			// is then still told, as the list was cleared before.
			array_gorup = jObject.getJSONArray("data").getJSONObject(0)
					.getJSONArray("myGroupLists");
			for (int i = 0; i < array_gorup.length(); i++) {
				// Each array element is turned back into a string and mapped onto a new
				// IndexGroupBean.
				IndexGroupBean bean = StringToObject(array_gorup
						.getJSONObject(i).toString(), new IndexGroupBean());
				list_group.add(bean);
			}
			groupAdapter.setList(list_group);
			groupAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			groupAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 解析数据
	 * 
	 * @param jsonTokener
	 */
	protected void addListContentDate(JSONObject jsonTokener,
			List<BakcListPetBean> list, IndexAdapter adapter) {
		// A null response leaves the list and adapter untouched, and with the list cleared by the
		// caller the page keeps its old rows on screen until the next notify.
		if (jsonTokener != null) {
			BakcListBean bean = StringToObject(jsonTokener.toString(),
					new BakcListBean());
			// A null bean or an empty petList adds nothing; the adapter is still notified, so the
			// page shows empty.
			if (bean != null && bean.getPetList().size() > 0) {
				list.addAll(bean.getPetList());
			}
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * The animations have equal from and to x, so the indicator sits at the tab's quarter for 100
	 * ms and fill-after keeps it there. Example: width 1080 gives 0, 270, 540 and 810; width 1081
	 * gives 270 for page 1 and 810 for page 3, since 1081 / 4 is 270 in integer division.
	 */
	private void onViewPageSelect(int num) {
		index = num;
		AnimationSet animationSet = new AnimationSet(true);
		switch (num) {
		case 0:
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
					0, 0);
			change(0, animationSet, translateAnimation);
			break;

		case 1:
			TranslateAnimation translateAnimation1 = new TranslateAnimation(
					(width / 4), width / 4, 0, 0);
			change(1, animationSet, translateAnimation1);
			break;

		case 2:
			TranslateAnimation translateAnimation2 = new TranslateAnimation(
					(width / 2), (width / 2), 0, 0);
			change(2, animationSet, translateAnimation2);
			break;

		case 3:
			TranslateAnimation translateAnimation3 = new TranslateAnimation(
					(width / 4 * 3), (width / 4 * 3), 0, 0);
			change(3, animationSet, translateAnimation3);
			break;

		}
	}

	/**
	 * Resets all four labels to the normal color, moves the indicator and pager, then highlights
	 * the one label for index.
	 */
	private void change(int index, AnimationSet animationSet,
			TranslateAnimation translateAnimation) {
		viewPageFriend.setTextColor(getResources().getColor(
				R.color.viewPageTextColor));
		viewPageAttention.setTextColor(getResources().getColor(
				R.color.viewPageTextColor));
		viewPageFensi.setTextColor(getResources().getColor(
				R.color.viewPageTextColor));
		viewPageGroup.setTextColor(getResources().getColor(
				R.color.viewPageTextColor));
		animationSet.addAnimation(translateAnimation);
		// Keeps the translated position after the animation ends instead of snapping back.
		animationSet.setFillAfter(true);
		animationSet.setFillBefore(false);
		animationSet.setDuration(100);
		imageView.startAnimation(animationSet);
		viewPager.setCurrentItem(index);

		switch (index) {
		case 0:
			viewPageFriend.setTextColor(getResources().getColor(
					R.color.viewPageTextColorPress));
			break;

		case 1:
			viewPageAttention.setTextColor(getResources().getColor(
					R.color.viewPageTextColorPress));
			break;

		case 2:
			viewPageFensi.setTextColor(getResources().getColor(
					R.color.viewPageTextColorPress));
			break;

		case 3:
			viewPageGroup.setTextColor(getResources().getColor(
					R.color.viewPageTextColorPress));
			break;

		}

	}

	/**
	 * position indexes the chosen list directly, so the list must match what its adapter currently
	 * shows; any index other than 0, 1 or 2 is treated as the group page.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (index == 0) {
			BakcListPetBean be = list.get(position);
			String petId = be.getPetID();
			String userName = be.getUserName();
			String userid = be.getUserid();
			startActivity(userName, userid, petId);
		} else if (index == 1) {
			BakcListPetBean be = attentionList.get(position);
			String petId = be.getPetID();
			String userName = be.getUserName();
			String userid = be.getUserid();
			startActivity(userName, userid, petId);
		} else if (index == 2) {
			BakcListPetBean be = fensiList.get(position);
			String petId = be.getPetID();
			String userName = be.getUserName();
			String userid = be.getUserid();
			startActivity(userName, userid, petId);
		} else {
			Intent intent = new Intent(this, GroupDetailsActivity.class);
			intent.putExtra("groupId", list_group.get(position).getGroupID());
			startActivity(intent);
			goAcivity();
		}
	}

	/**
	 * Opens PetDetailsActivity with the row's petId, userName and userid as extras.
	 */
	private void startActivity(String userName, String userId, String petId) {
		Intent intent = new Intent(this, PetDetailsActivity.class);
		intent.putExtra("petId", petId);
		intent.putExtra("userName", userName);
		intent.putExtra("userid", userId);
		startActivity(intent);
		goAcivity();
	}

}
