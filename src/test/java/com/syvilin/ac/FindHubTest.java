/*
 * Exercises the Find hub and its sub-screens against a live server. One test clicks each hub row
 * and matches the activity it starts. Another test creates two groups at one site, finds their
 * region in the expandable list and opens a group's details. It then runs two searches through
 * SearchActivity, feeding each result back to the groups screen. The last test waits for games,
 * events and clubs to load and checks the first club type, its first club and its colors; region
 * and has scan adapters for a matching entry.
 */
package com.syvilin.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvilin.AppTest;
import com.syvilin.Bean.IndexGroupBean;
import com.syvilin.Bean.SyviLinGroupBean;
import com.syvilin.request.RequestApi;
import com.syvilin.tagcloud.TagCloudView;
import com.syvilin.tagcloud.TagView;
import com.syvilin.utils.CommonConfig;

/** N9: the Find hub's rows, the groups by place and their search (by name, by hot tag), the shipped games, events and clubs. */
public class FindHubTest extends AppTest {

	@Test
	public void rowsOpenTheirScreens() {
		FindActivity a = Robolectric.buildActivity(FindActivity.class).setup().get();
		// rows and screens are parallel arrays, so row i must start screens[i];
		// getNextStartedActivity consumes each intent, so every click is checked on its own.
		int[] rows = { R.id.friendLayout, R.id.groupLayout, R.id.gameLayout, R.id.activityLayout };
		Class<?>[] screens = { PetFriendActivity.class, SyviLinGroupActivity.class, PetGameActivity.class,
				SyviLinActivity.class };
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void groupsAreListedByPlaceAndSearched() throws Exception {
		// The tag makes names unique to this run, and both groups share the site tag + " park", so
		// they land under one region.
		String tag = "n9g" + System.nanoTime() % 100000, phone = newPhone();
		logIn(signUp(phone, "secret1", tag, "Rex"), phone, "secret1", tag);
		idle(); // the position comes in, as it does at start
		// Type "1" with subType "113" makes the dogs group, later shown with sort name Husky; cats
		// uses "2" with "201".
		String dogs = group(tag + " dogs", "1", "113", tag + " park"), cats = group(tag + " cats", "2", "201", tag + " park");

		SyviLinGroupActivity a = Robolectric.buildActivity(SyviLinGroupActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.group_listview);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The region index exists only once the adapter has loaded, so it is polled first and
		// looked up again afterwards.
		assertTrue(waitFor(() -> region(adapter, tag + " park") >= 0));
		int r = region(adapter, tag + " park");
		assertEquals(2, adapter.getChildrenCount(r));
		// The group and child views are built only so their binding code runs; only the bean from
		// getChild is checked.
		adapter.getGroupView(r, true, null, list);
		adapter.getChildView(r, 0, false, null, list);
		IndexGroupBean dog = (IndexGroupBean) adapter.getChild(r, 0);
		assertEquals(tag + " dogs", dog.getGroupName());
		assertEquals("1", dog.getGroupSize());
		assertEquals("Husky", dog.getGroupSortname());
		// onChildClick is called directly with a null view, and the started intent must carry the
		// dogs group's id as groupId.
		a.onChildClick(list, null, r, 0, 0);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(GroupDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(dogs, details.getStringExtra("groupId"));

		// the search screen's filters come back and only the matching group is listed
		search(a, s -> ((EditText) s.findViewById(R.id.groupNmaeOrNumber)).setText(tag + " CATS"), cats);

		// a hot tag names a breed: the search takes its type and breed and finds the Husky group
		search(a, s -> {
			// The tag cloud is the first child of tagcloudLayout. The loop taps the first tag
			// whose text equals the hsq string and stops; if none matches, nothing is tapped and
			// the wait below fails.
			TagCloudView cloud = (TagCloudView) ((LinearLayout) s.findViewById(R.id.tagcloudLayout)).getChildAt(0);
			for (int i = 0; i < cloud.getChildCount(); i++)
				if (app.getString(R.string.hsq).equals(((TagView) cloud.getChildAt(i)).getText().toString())) {
					tap(cloud.getChildAt(i));
					break;
				}
			assertTrue(waitFor(() -> "Husky".equals(text(s, R.id.petType))));
			assertEquals("Dog", text(s, R.id.petTypeName));
		}, dogs);
	}

	private interface Fill {
		void into(SearchActivity s) throws Exception;
	}

	/** Opens the search from the groups screen, fills it in, confirms; then only the group is listed. */
	private void search(SyviLinGroupActivity a, Fill fill, String groupId) throws Exception {
		// The search must answer with result code 1, and its result intent is delivered under the
		// original intent. The wait then accepts only one region holding one group, the one with
		// groupId.
		a.findViewById(R.id.btn_title_right).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		fill.into(search);
		search.findViewById(R.id.select_sure_button).performClick();
		assertEquals(1, shadowOf(search).getResultCode());
		ExpandableListAdapter adapter = ((ExpandableListView) a.findViewById(R.id.group_listview)).getExpandableListAdapter();
		shadowOf(a).receiveResult(open, 1, shadowOf(search).getResultIntent());
		assertTrue(waitFor(() -> adapter.getGroupCount() == 1 && adapter.getChildrenCount(0) == 1
				&& groupId.equals(((IndexGroupBean) adapter.getChild(0, 0)).getGroupID())));
	}

	/** The logged-in user founds a group here, as CreatGroupSuccActivity sends it; returns its groupID. */
	private String group(String name, String type, String subType, String site) throws Exception {
		// RequestApi is built from app and wraps the chatTeamInfo object; getRequestValue gives
		// the body posted to createGroup.
		RequestApi api = new RequestApi(app);
		api.addJsonObject("chatTeamInfo", new JSONObject().put("site", site).put("name", name)
				.put("description", "Pets of the park meet here.").put("type", type).put("subType", subType));
		return post(CommonConfig.createGroup, api.getRequestValue()).getString("groupID");
	}

	@Test
	public void gamesEventsAndClubsLoad() throws Exception {
		PetGameActivity g = Robolectric.buildActivity(PetGameActivity.class).setup().get();
		ListView games = (ListView) g.findViewById(R.id.game_listview);
		// The wait needs the adapter to exist and list Fetch the ball; getView(0) then runs the
		// row binding once.
		assertTrue(waitFor(() -> games.getAdapter() != null && has(games.getAdapter(), "name", "Fetch the ball")));
		games.getAdapter().getView(0, null, games);

		SyviLinActivity e = Robolectric.buildActivity(SyviLinActivity.class).setup().get();
		ListView events = (ListView) e.findViewById(R.id.event_listview);
		ExpandableListView clubs = (ExpandableListView) ((LinearLayout) e.findViewById(R.id.club_layout)).getChildAt(0);
		// Events and clubs load together, so one wait covers both adapters before the club list is
		// read.
		assertTrue(waitFor(() -> events.getAdapter() != null && has(events.getAdapter(), "eventName", "Spring dog walk")
				&& clubs.getExpandableListAdapter() != null));
		// clubs by type, the nearest type first
		ExpandableListAdapter c = clubs.getExpandableListAdapter();
		// Group and child items are plain strings, checked with contains so any text around the
		// names does not matter.
		assertTrue(((String) c.getGroup(0)).contains("Dog clubs"));
		assertTrue(((String) c.getChild(0, 0)).contains("Riverside Runners"));
		c.getGroupView(0, true, null, clubs);
		c.getChildView(0, 0, true, null, clubs);
		// a collapsed type is white text on the list's dark surface
		TextView type = (TextView) c.getGroupView(0, false, null, clubs).findViewById(R.id.id_club_txt);
		assertEquals(Color.WHITE, type.getCurrentTextColor());
		// Only the low 24 bits are compared, so alpha differences between the color resource and
		// the drawable do not matter.
		assertEquals(app.getColor(R.color.blue_bg) & 0xffffff, ((ColorDrawable) e.findViewById(R.id.club_layout).getBackground()).getColor() & 0xffffff);
	}

	/**
	 * Returns the first group whose region name equals name exactly, or -1 when none does; the
	 * wait in groupsAreListedByPlaceAndSearched reads -1 as not yet loaded.
	 */
	private static int region(ExpandableListAdapter adapter, String name) {
		for (int i = 0; i < adapter.getGroupCount(); i++)
			if (name.equals(((SyviLinGroupBean) adapter.getGroup(i)).getRegionName()))
				return i;
		return -1;
	}

	/**
	 * Each item is cast to a Map. It returns true at the first item whose value under key equals
	 * value; an empty adapter gives false.
	 */
	private static boolean has(ListAdapter adapter, String key, String value) {
		for (int i = 0; i < adapter.getCount(); i++)
			if (value.equals(((Map<?, ?>) adapter.getItem(i)).get(key)))
				return true;
		return false;
	}
}
