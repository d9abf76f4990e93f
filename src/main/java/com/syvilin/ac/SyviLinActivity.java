/*
 * Sends two requests from onCreate with the same request value, one for events and one for clubs,
 * and fills two views as the answers come back in either order. Events become string maps that
 * SimpleAdapter binds, each key of EVENT_KEYS to the matching text view. Clubs become an array of
 * types and a parallel array of club JSON strings, which are handed to ClubExplandableListView.
 */
package com.syvilin.ac;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.view.ClubExplandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动: the events list, and below it the clubs by type (ClubExplandableListView).
 */
public class SyviLinActivity extends AbstractBaseActivity {

	/**
	 * Order matters, because the i-th key is bound to the i-th view id passed to SimpleAdapter.
	 * Every key must exist in each event, or getString throws before setAdapter and no event is
	 * shown.
	 */
	private static final String[] EVENT_KEYS = { "eventName", "eventTime", "eventDescription" };

	private ListView eventListView;
	private ClubExplandableListView clubListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syvilin_activity);
		initParentView();
		setHeadTitle(R.string.find_row_activity);
		eventListView = (ListView) findViewById(R.id.event_listview);
		// Built in code rather than from the layout, then added to club_layout so that it fills
		// that layout.
		clubListView = new ClubExplandableListView(this, getloadingSquareImage());
		((LinearLayout) findViewById(R.id.club_layout)).addView(clubListView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		String value = new RequestApi(getPContext()).getRequestValue();
		onRequsetViewDateList(CommonConfig.PET_ACTIVITY_TASK, CommonConfig.petActivityUrl, "eventList", value);
		// Both requests run side by side, and onTaskRequestSuccess tells their answers apart only
		// by task id.
		onRequsetViewDateList(CommonConfig.PET_CLUB_TASK, CommonConfig.petClubUrl, "petClubList", value);
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject json) {
		try {
			if (taskId == CommonConfig.PET_ACTIVITY_TASK) {
				JSONArray list = json.getJSONArray("eventList");
				List<Map<String, String>> events = new ArrayList<Map<String, String>>();
				for (int i = 0; i < list.length(); i++) {
					Map<String, String> event = new HashMap<String, String>();
					for (String key : EVENT_KEYS) {
						event.put(key, list.getJSONObject(i).getString(key));
					}
					events.add(event);
				}
				eventListView.setAdapter(new SimpleAdapter(this, events, R.layout.syvilin_event_item, EVENT_KEYS,
						new int[] { R.id.event_name, R.id.event_time, R.id.event_description }));
			} else if (taskId == CommonConfig.PET_CLUB_TASK) {
				// ClubExplandableListView reads each type as {"groups": "{clubTypeName, lastLocation}"} and each
				// club as its JSON text
				JSONArray list = json.getJSONArray("clubList");
				// types[i] and clubs[i] describe the same club type, so both arrays are sized from
				// the same list.
				String[] types = new String[list.length()];
				String[][] clubs = new String[list.length()][];
				for (int i = 0; i < list.length(); i++) {
					// The whole i-th entry, as JSON text, is wrapped under "groups".
					types[i] = new JSONObject().put("groups", list.getString(i)).toString();
					JSONArray items = list.getJSONObject(i).getJSONArray("clubs");
					clubs[i] = new String[items.length()];
					for (int j = 0; j < items.length(); j++) {
						clubs[i][j] = items.getString(j);
					}
				}
				clubListView.addExpandListDate(types, clubs, new ClubExplandableListView.onClubChild() {
					@Override
					public void onChildItemClickListener(String object, String clubID) {
						// no club details screen exists
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
