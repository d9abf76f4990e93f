/*
 * Requests the region list on start, and again with search filters after SearchActivity returns;
 * both answers arrive under PET_GROUP_TASK and rebuild the same data. regions and groupAdapters
 * are parallel lists: index i holds one region's header bean and an IndexGroupAdapter over that
 * region's groups. RegionAdapter shows the regions as headers and borrows each IndexGroupAdapter
 * for child counts and child views, and onChildClick reads the chosen group from that same
 * adapter.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syvilin.Bean.IndexGroupBean;
import com.syvilin.Bean.SyviLinGroupBean;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.adapter.IndexGroupAdapter;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宠物群组: the groups by place, nearest first. The head's right button opens SearchActivity, whose
 * "backData" filters are sent to the group search; a group opens GroupDetailsActivity.
 */
public class SyviLinGroupActivity extends AbstractBaseActivity implements ExpandableListView.OnChildClickListener {

	private ExpandableListView groupListView;
	// 地区
	private List<SyviLinGroupBean> regions = new ArrayList<SyviLinGroupBean>();
	// 每个地区的群组
	private List<IndexGroupAdapter> groupAdapters = new ArrayList<IndexGroupAdapter>();
	/**
	 * Installed on the list in onCreate and told of changes in onTaskRequestSuccess. It reads
	 * regions and groupAdapters directly, so both must be rebuilt before notifyDataSetChanged is
	 * called.
	 */
	private RegionAdapter adapter = new RegionAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syvilin_group);
		initParentView();
		setHeadTitle(R.string.find_row_group);
		setHeadRight(getString(R.string.group_search));
		groupListView = (ExpandableListView) findViewById(R.id.group_listview);
		groupListView.setAdapter(adapter);
		groupListView.setOnChildClickListener(this);
		showLoadingDialog();
		onRequsetViewDateList(CommonConfig.PET_GROUP_TASK, CommonConfig.petGroupUrl, "petGroupList",
				new RequestApi(getPContext()).getRequestValue());
	}

	@Override
	protected void RightBtnClick() {
		// SearchActivity's answer comes back through onActivityResult below.
		startActivityForResult(new Intent(this, SearchActivity.class), 1);
		goAcivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SearchActivity answers with result code 1
		if (resultCode != 1) {
			return;
		}
		// The filters arrive as JSON text in "backData" and go into the request as the
		// "filtersInfo" object. If they fail to parse, the search is sent without them.
		RequestApi api = new RequestApi(getPContext());
		try {
			api.addJsonObject("filtersInfo", new JSONObject(data.getStringExtra("backData")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showLoadingDialog();
		// This uses the same task id as the first load, so its result replaces the list by the
		// same path.
		onRequsetViewDateList(CommonConfig.PET_GROUP_TASK, CommonConfig.petGroupSeachUrl, "petGroupList_search",
				api.getRequestValue());
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject json) {
		if (taskId != CommonConfig.PET_GROUP_TASK) {
			return;
		}
		hideLoadingDialog();
		// Both lists are emptied together so that their indexes stay aligned.
		regions.clear();
		groupAdapters.clear();
		try {
			JSONArray list = json.getJSONArray("petGroupList");
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				SyviLinGroupBean region = new SyviLinGroupBean();
				region.setRegionName(item.getString("regionName"));
				region.setLastLocation(item.getString("lastLocation"));
				JSONArray groups = item.getJSONArray("petGroups");
				List<IndexGroupBean> rows = new ArrayList<IndexGroupBean>();
				for (int j = 0; j < groups.length(); j++) {
					// Each group arrives as JSON text, and StringToObject fills it into a new
					// IndexGroupBean.
					rows.add(StringToObject(groups.getString(j), new IndexGroupBean()));
				}
				// The region and its adapter are added together only after all of its groups are
				// read, so a JSONException never leaves a region without its adapter.
				regions.add(region);
				groupAdapters.add(new IndexGroupAdapter(getPContext(), rows, getLoadingCircleImage()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
		// Groups are expanded after notifyDataSetChanged, so the list already knows every group
		// position.
		for (int i = 0; i < regions.size(); i++) {
			groupListView.expandGroup(i);
		}
		if (regions.isEmpty()) {
			toast(R.string.no_data);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Intent intent = new Intent(this, GroupDetailsActivity.class);
		// groupPosition indexes groupAdapters and childPosition indexes that adapter's p_list, the
		// same lookup getChild uses.
		intent.putExtra("groupId", groupAdapters.get(groupPosition).p_list.get(childPosition).getGroupID());
		startActivity(intent);
		goAcivity();
		return true;
	}

	/** 地区为组，群组为子项 */
	private class RegionAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return regions.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groupAdapters.get(groupPosition).getCount();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return regions.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groupAdapters.get(groupPosition).p_list.get(childPosition);
		}

		/**
		 * Ids are positions, which move whenever the data is reloaded; this is why hasStableIds
		 * returns false.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A header view is inflated only when no recycled view is offered.
				convertView = getLayoutInflater().inflate(R.layout.syvilin_group_team, null);
			}
			SyviLinGroupBean region = regions.get(groupPosition);
			((TextView) convertView.findViewById(R.id.group_region)).setText(region.getRegionName());
			((TextView) convertView.findViewById(R.id.group_distance)).setText(Tools.mToKm(region.getLastLocation()));
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// Child rows are drawn by the region's own IndexGroupAdapter, so they look the same as
			// rows in that adapter's plain list.
			return groupAdapters.get(groupPosition).getView(childPosition, convertView, parent);
		}

		/**
		 * Returning true lets child rows take clicks, and those clicks reach onChildClick.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
