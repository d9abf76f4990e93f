package com.syvilin.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syvilin.AppTest;
import com.syvilin.Bean.IndexGroupBean;
import com.syvilin.Bean.SyviLinGroupBean;
import com.syvilin.server.PetServer;

/** N9: the Find hub's rows, the groups by place and their search, the games, the events and clubs. */
public class FindHubTest extends AppTest {

	@Test
	public void rowsOpenTheirScreens() {
		FindActivity a = Robolectric.buildActivity(FindActivity.class).setup().get();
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
		String tag = "n9g" + System.nanoTime() % 100000;
		List<Object> groups = findList("groups");
		groups.add(json("{groupID:'" + tag + "1',groupName:'" + tag + " dogs',groupDescription:'walks',groupRank:'1',"
				+ "groupType:'0',type:'1',subType:'113',groupFrequentLocation:'" + tag + " park',lat:'0',lon:'0',"
				+ "images:[],members:['10001','10002']}"));
		groups.add(json("{groupID:'" + tag + "2',groupName:'" + tag + " cats',groupDescription:'naps',groupRank:'2',"
				+ "groupType:'0',type:'2',subType:'201',groupFrequentLocation:'" + tag + " park',lat:'0',lon:'0',"
				+ "images:[],members:[]}"));

		SyviLinGroupActivity a = Robolectric.buildActivity(SyviLinGroupActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.group_listview);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertTrue(waitFor(() -> region(adapter, tag + " park") >= 0));
		int r = region(adapter, tag + " park");
		assertEquals(2, adapter.getChildrenCount(r));
		adapter.getGroupView(r, true, null, list);
		adapter.getChildView(r, 0, false, null, list);
		IndexGroupBean dogs = (IndexGroupBean) adapter.getChild(r, 0);
		assertEquals(tag + " dogs", dogs.getGroupName());
		assertEquals("2", dogs.getGroupSize());
		assertEquals("Husky", dogs.getGroupSortname());
		a.onChildClick(list, null, r, 0, 0);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(GroupDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(tag + "1", details.getStringExtra("groupId"));

		// the search screen's filters come back and only the matching group is listed
		a.findViewById(R.id.btn_title_right).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		((EditText) search.findViewById(R.id.groupNmaeOrNumber)).setText(tag + " CATS");
		search.findViewById(R.id.select_sure_button).performClick();
		assertEquals(1, shadowOf(search).getResultCode());
		shadowOf(a).receiveResult(open, 1, shadowOf(search).getResultIntent());
		assertTrue(waitFor(() -> adapter.getGroupCount() == 1 && adapter.getChildrenCount(0) == 1));
		assertEquals(tag + "2", ((IndexGroupBean) adapter.getChild(0, 0)).getGroupID());
	}

	@Test
	public void gamesEventsAndClubsLoad() throws Exception {
		String tag = "n9e" + System.nanoTime() % 100000;
		findList("games").add(json("{name:'" + tag + " fetch',members:'3'}"));
		findList("events").add(json("{eventName:'" + tag + " walk',eventTime:'2024-05-01',eventDescription:'park'}"));
		findList("clubs").add(json("{clubTypeName:'" + tag + " runners',clubName:'" + tag + " club',clubSize:'12',"
				+ "clubDescription:'fast',clubRank:'1',clubImage:'',lat:'0',lon:'0'}"));

		PetGameActivity g = Robolectric.buildActivity(PetGameActivity.class).setup().get();
		ListView games = (ListView) g.findViewById(R.id.game_listview);
		assertTrue(waitFor(() -> games.getAdapter() != null && has(games.getAdapter(), "name", tag + " fetch")));
		games.getAdapter().getView(games.getAdapter().getCount() - 1, null, games);

		SyviLinActivity e = Robolectric.buildActivity(SyviLinActivity.class).setup().get();
		ListView events = (ListView) e.findViewById(R.id.event_listview);
		ExpandableListView clubs = (ExpandableListView) ((LinearLayout) e.findViewById(R.id.club_layout)).getChildAt(0);
		assertTrue(waitFor(() -> events.getAdapter() != null && has(events.getAdapter(), "eventName", tag + " walk")
				&& clubs.getExpandableListAdapter() != null));
		ExpandableListAdapter c = clubs.getExpandableListAdapter();
		int last = c.getGroupCount() - 1;
		assertTrue(((String) c.getGroup(last)).contains(tag + " runners"));
		assertTrue(((String) c.getChild(last, 0)).contains(tag + " club"));
		c.getGroupView(last, true, null, clubs);
		c.getChildView(last, 0, true, null, clubs);
	}

	private static int region(ExpandableListAdapter adapter, String name) {
		for (int i = 0; i < adapter.getGroupCount(); i++)
			if (name.equals(((SyviLinGroupBean) adapter.getGroup(i)).getRegionName()))
				return i;
		return -1;
	}

	private static boolean has(ListAdapter adapter, String key, String value) {
		for (int i = 0; i < adapter.getCount(); i++)
			if (value.equals(((Map<?, ?>) adapter.getItem(i)).get(key)))
				return true;
		return false;
	}

	/** One of the server's FindApi lists, reached through the instance its endpoints are bound to. */
	@SuppressWarnings("unchecked")
	private static List<Object> findList(String name) throws Exception {
		Field api = PetServer.class.getDeclaredField("api");
		api.setAccessible(true);
		Object call = ((Map<String, Object>) api.get(server)).get("petGroupList");
		Field bound = call.getClass().getDeclaredFields()[0];
		bound.setAccessible(true);
		Object find = bound.get(call);
		Field list = find.getClass().getDeclaredField(name);
		list.setAccessible(true);
		return (List<Object>) list.get(find);
	}

	/** A server-side JsonObject (the server's Gson is outside Robolectric's sandbox). */
	private static Object json(String text) throws Exception {
		return Class.forName("com.google.gson.JsonParser", true, PetServer.class.getClassLoader())
				.getMethod("parseString", String.class).invoke(null, text);
	}
}
