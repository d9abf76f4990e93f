/*
 * Shows a paged list of nearby pets in an XListView. onCreate shows the cached page-0 reply first,
 * then asks the server for page 0. Refresh and load more share the current url and key; a filter
 * from SelectionActivity switches both for the rest of the activity's life. pageIndex advances
 * only when a load-more reply arrives.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.adapter.MainListAdapter;
import com.syvilin.request.NearListRq;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.Tools;
import com.seldanix.listview.XListView;
import com.seldanix.tool._Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 附近宠友 (second tab): the home list from mainPageUrl, or from selectUrl once SelectionActivity
 * returned a filter. Page 0 replies are cached under "slideTable" and shown first.
 */
public class MainActivity extends AbstractBaseActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {

	/** Row keys copied as they come; the others are derived in addListContentDate. */
	private static final String[] KEYS = { "petID", "petName", "petSubName", "userName", "userid", "isMember",
			"userStar", "userLocation", "userSex", "petType", "petSex", "petWantedType", "petWantedType2",
			"petWantedType3", "petWantedType4" };
	private static final String CACHE = "slideTable";

	private XListView xlv;
	private MainListAdapter adapter;
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private NearListRq rq;
	/**
	 * url and key start as the home list and change together when a filter comes back. Every later
	 * request uses the pair then in effect.
	 */
	private String url = CommonConfig.mainPageUrl;
	private String key = "petList_homePage";
	/** Last page shown */
	private int pageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initParentView();
		setHeadLeftButtonHide();
		setHeadTitle(R.string.tab_nearby);
		setHeadRight(getString(R.string.near_filter));
		xlv = (XListView) findViewById(R.id.xlv);
		adapter = new MainListAdapter(getPContext(), list, bitmapUtils);
		xlv.setAdapter(adapter);
		xlv.setXListViewListener(this);
		xlv.setOnItemClickListener(this);
		rq = new NearListRq(getPContext());
		onRequsetViewDateListCache(CommonConfig.TASK_LIST_MAIN, CACHE);
		getServiceData(CommonConfig.MAIN_LIST_TASK, 0);
	}

	/**
	 * Stores the page number in the shared request object, then sends its current body. The task
	 * id tells onTaskRequestSuccess how to merge the reply.
	 */
	private void getServiceData(int task, int page) {
		rq.setPageIndex(page);
		onRequsetViewDateList(task, url, key, rq.getRequestValue());
	}

	@Override
	public void onRefresh() {
		getServiceData(CommonConfig.TASK_REFRESH_LIST, 0);
	}

	@Override
	public void onLoadMore() {
		// Requests the page after the last one shown without changing pageIndex. For example, with
		// pageIndex 2, page 3 is requested; pageIndex becomes 3 only on success, so after a
		// failure the next pull asks for page 3 again.
		getServiceData(CommonConfig.TASK_LOADER_MORE, pageIndex + 1);
	}

	/** 筛选 */
	@Override
	protected void RightBtnClick() {
		startActivityForResult(new Intent(getPContext(), SelectionActivity.class), CommonConfig.PET_SELECT_TASK);
		goParentAcivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requires resultCode 1 and non-null data. A cancelled selection leaves the list, url and
		// key unchanged.
		if (requestCode == CommonConfig.PET_SELECT_TASK && resultCode == 1 && data != null) {
			rq.addJsonObect(data.getStringExtra("data"));
			url = CommonConfig.selectUrl;
			key = "petList_filterAll";
			showLoadingDialog();
			getServiceData(CommonConfig.PET_SELECT_TASK, 0);
		}
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject value) {
		super.onTaskRequestSuccess(taskId, value);
		hideLoadingDialog();
		JSONArray petLists = value.optJSONArray("petList");
		// A reply without a petList array is handled like a failed request.
		if (petLists == null) {
			onTaskRequestFailure(taskId);
			return;
		}
		if (taskId == CommonConfig.TASK_LOADER_MORE) {
			pageIndex++;
		} else {
			// Any task other than load more replaces the list with the page-0 rows.
			pageIndex = 0;
			list.clear();
		}
		addListContentDate(petLists);
		adapter.notifyDataSetChanged();
		// Only page-0 replies from the initial load or a refresh are cached. The old table is
		// deleted first, so the cache holds one reply. After a filter, a refresh caches the
		// filtered rows.
		if (taskId == CommonConfig.MAIN_LIST_TASK || taskId == CommonConfig.TASK_REFRESH_LIST) {
			deleteTable_Cache(CACHE);
			saveDataSqlite(CACHE, value);
		}
		// Passes 1 when the reply had rows and 0 when it was empty.
		refreshSet(petLists.length() > 0 ? 1 : 0, xlv);
	}

	@Override
	public void onTaskRequestFailure(int taskId) {
		super.onTaskRequestFailure(taskId);
		xlv.stopRefresh();
		xlv.stopLoadMore();
		// 服务器失败时显示缓存
		if (taskId == CommonConfig.MAIN_LIST_TASK || taskId == CommonConfig.TASK_REFRESH_LIST) {
			onRequsetViewDateListCache(CommonConfig.TASK_LIST_MAIN, CACHE);
		}
	}

	/** petList rows into the maps MainListAdapter reads */
	private void addListContentDate(JSONArray petLists) {
		for (int i = 0; i < petLists.length(); i++) {
			JSONObject o = petLists.optJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			for (String k : KEYS) {
				map.put(k, o.optString(k));
			}
			map.put("miaoshu", o.optString("userSign"));
			map.put("imageview", o.optString("petImageUrl"));
			map.put("imageviewpeople", o.optString("userImageUrl"));
			// The age is the raw month number followed by the month string. userAge is worked out
			// from the birthday and followed by the year string.
			map.put("petAge", o.optString("petAge") + getString(R.string.month));
			map.put("userAge", _Tool.birthdayToAge(o.optString("userBirthday")) + getString(R.string.annum));
			map.put("userLastLogin", Tools.minToTime(o.optString("userLastLogin"), this));
			list.add(map);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// XListView counts its header rows in position, so they are subtracted. For example, with
		// one header, position 1 is list row 0.
		Map<String, String> map = list.get(position - xlv.getHeaderViewsCount());
		Intent intent = new Intent(getPContext(), PetDetailsActivity.class);
		intent.putExtra("petId", map.get("petID"));
		intent.putExtra("userName", map.get("userName"));
		intent.putExtra("userid", map.get("userid"));
		startActivity(intent);
		goParentAcivity();
	}

	/** The tab host runs the transition; alone (no parent) this activity does. */
	private void goParentAcivity() {
		(getParent() == null ? this : getParent()).overridePendingTransition(R.anim.in_from_righ, R.anim.out_center);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result comes only from Tools.isExit, and super.onKeyDown is never called.
		return Tools.isExit(this, keyCode);
	}
}
