/*
 * Drives the app's social screens under Robolectric against a live backend. Each test first builds
 * server-side state with JSON or multipart posts (follows, blocks, groups, pets, news). It then
 * starts the activity, waits for its asynchronous load, and checks list rows, visibility, toasts
 * and the intents started. List contents are read from the adapter behind each ListView, and
 * private views and switch states are reached by reflection. Every name assertion compares against
 * the tag prefix, so only users this test instance made are expected.
 */
package com.syvilin.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldanix.listview.XListView;
import com.syvilin.AppTest;
import com.syvilin.Bean.BakcListPetBean;
import com.syvilin.Bean.IndexGroupBean;
import com.syvilin.adapter.ParentAdapter;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;
import com.syvilin.utils.SlipButton;

/** F9–F16: friends, follows, fans, my groups, find by ID, address book, blacklist, points, rules, notification settings. */
public class SocialListsTest extends AppTest {

	/**
	 * JUnit makes a new instance per test, so each test gets its own tag, taken from the clock
	 * modulo 100000 (at most five digits); assertions compare names against tag plus the short
	 * name.
	 */
	private final String tag = "sl" + System.nanoTime() % 100000;

	private String user(String name) throws Exception {
		return user(tag, name);
	}

	/**
	 * Puts the caller under cellsInfo.userID and the raw json text under the section key, e.g. me
	 * "u1", section "userInfo", json {"focusUserID":"u2"} gives
	 * {"cellsInfo":{"userID":"u1"},"userInfo":{"focusUserID":"u2"}}. Nothing is escaped, so values
	 * must not contain quotes.
	 */
	private static JSONObject call(String url, String me, String section, String json) throws Exception {
		return post(url, "{\"cellsInfo\":{\"userID\":\"" + me + "\"},\"" + section + "\":" + json + "}");
	}

	/** a follows b, as the details screen's follow button does. */
	private static void follow(String a, String b) throws Exception {
		// The server's result "0" is the success the rest of the test depends on.
		assertEquals("0", call(CommonConfig.petAttentionUrl, a, "userInfo", "{\"focusUserID\":\"" + b + "\"}").getString("result"));
	}

	/**
	 * getDeclaredField searches only the object's own class, so a field declared in a superclass
	 * throws NoSuchFieldException.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The rows a list's adapter shows. */
	private static List<?> rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, so
		// that wrapper is peeled off first; any adapter that is not a ParentAdapter fails the
		// cast.
		return ((ParentAdapter<?>) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a)).p_list;
	}

	/** The owner names a list shows. */
	private static List<String> names(ListView lv) {
		List<String> out = new ArrayList<String>();
		// Every row is cast to BakcListPetBean, so this only works on lists whose adapter holds
		// those beans.
		for (Object r : rows(lv))
			out.add(((BakcListPetBean) r).getUserName());
		return out;
	}

	private Intent started(android.app.Activity a) throws Exception {
		// Polls until the activity has started something, then consumes that intent, so a second
		// call needs a second start.
		assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void friendsFollowsAndFansListsAndTheirSearch() throws Exception {
		String ann = user("ann"), bob = user("bob"), cat = user("cat"), dan = user("dan");
		// Follow graph: ann and bob follow each other, cat follows ann, ann follows dan, giving
		// ann friends [bob], follows [bob, dan] and fans [bob, cat].
		follow(ann, bob);
		follow(bob, ann);
		follow(cat, ann);
		follow(ann, dan);
		as(ann);
		ActivityController<IndexActivity> c = Robolectric.buildActivity(IndexActivity.class).setup();
		IndexActivity a = c.get();
		ListView friends = (ListView) field(a, "mainListView"), follows = (ListView) field(a, "attentionListView"),
				fans = (ListView) field(a, "fensiView");
		// The three lists load asynchronously, so the test waits for all final sizes before
		// comparing contents and order.
		assertTrue(waitFor(() -> names(friends).size() == 1 && names(follows).size() == 2 && names(fans).size() == 2));
		assertEquals(List.of(tag + "bob"), names(friends));
		assertEquals(List.of(tag + "bob", tag + "dan"), names(follows));
		assertEquals(List.of(tag + "bob", tag + "cat"), names(fans));

		// The search box and button are looked up in the list's parent view, the page that holds
		// that list.
		View page = (View) fans.getParent();
		((EditText) page.findViewById(R.id.myfriendEditext)).setText(tag + "cat");
		page.findViewById(R.id.btn_search).performClick();
		layOut(fans); // the keyboard hides before the reply
		assertTrue(waitFor(() -> names(fans).equals(List.of(tag + "cat"))));
		((View) follows.getParent()).findViewById(R.id.btn_search).performClick();
		assertEquals(app.getString(R.string.search_content_is_not_null), ShadowToast.getTextOfLatestToast());

		// The fans list, still filtered down to cat, must return to both rows.
		c.pause().resume(); // back on the tab: the whole lists again
		assertTrue(waitFor(() -> names(fans).size() == 2));
		assertEquals(2, names(follows).size());

		a.findViewById(R.id.viewpagefensi).performClick();
		// On the fans list, bob is at position 0 and cat at 1, so the started details screen must
		// carry cat's ID.
		fans.performItemClick(null, 1, 0);
		Intent d = started(a);
		assertEquals(PetDetailsActivity.class.getName(), d.getComponent().getClassName());
		assertEquals(cat, d.getStringExtra("userid"));
	}

	@Test
	public void myGroupsWithRedDotForWaitingApplicants() throws Exception {
		String ann = user("ann"), cat = user("cat");
		// The returned groupID is used both for cat's join request and to check the extra of the
		// intent the group row starts.
		String group = call(CommonConfig.createGroup, ann, "chatTeamInfo",
				"{\"name\":\"" + tag + "club\",\"type\":\"1\",\"subType\":\"\",\"site\":\"park\",\"description\":\"dogs\"}").getString("groupID");
		as(ann);
		IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ListView groups = (ListView) field(a, "lv_group");
		assertTrue(waitFor(() -> groups.getAdapter().getCount() == 1));
		assertEquals(tag + "club", ((IndexGroupBean) rows(groups).get(0)).getGroupName());
		// With no applicant yet the red dot must be hidden.
		assertEquals(View.GONE, a.findViewById(R.id.tv_group_dot).getVisibility());

		// cat's request leaves the group with a waiting applicant for ann.
		call(CommonConfig.teamMemberAdd, cat, "chatTeamInfo", "{\"groupID\":\"" + group + "\",\"content\":\"let me in\"}");
		// A fresh IndexActivity is built so the screen loads again with the request already on the
		// server.
		IndexActivity b = Robolectric.buildActivity(IndexActivity.class).setup().get();
		assertTrue(waitFor(() -> b.findViewById(R.id.tv_group_dot).getVisibility() == View.VISIBLE));
		b.findViewById(R.id.viewpageGroup).performClick();
		ListView g = (ListView) field(b, "lv_group");
		assertTrue(waitFor(() -> g.getAdapter().getCount() == 1));
		g.performItemClick(null, 0, 0);
		// The only row, at position 0, must open its group with the ID from creation.
		assertEquals(group, started(b).getStringExtra("groupId"));
	}

	@Test
	public void findOwnerById() throws Exception {
		String ann = user("ann"), bob = user("bob"), dan = user("dan");
		// Gives dan a second pet, so searching his ID yields two results where bob's yields one.
		JSONObject pet = new JSONObject().put("petName", tag + "second").put("petType", "1").put("petSubType", "1").put("petSex", "0")
				.put("petBirthday", "2021-01-01");
		post(CommonConfig.petRegisterUrl2, new JSONObject().put("userInfo", new JSONObject().put("userID", dan)).put("petInfo", pet).toString());
		as(ann);
		AddFriendActivity a = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		EditText q = (EditText) a.findViewById(R.id.searchContent);

		q.setText(bob); // one pet: straight to the details
		a.findViewById(R.id.search_friend_button).performClick();
		Intent d = started(a);
		assertEquals(PetDetailsActivity.class.getName(), d.getComponent().getClassName());
		assertEquals(bob, d.getStringExtra("userid"));
		// The single-pet path must pass a pet ID, not an empty extra.
		assertFalse(d.getStringExtra("petId").isEmpty());

		q.setText(dan); // two pets: a list to pick from
		a.findViewById(R.id.search_friend_button).performClick();
		ListView lv = (ListView) a.findViewById(R.id.lv_search_friend);
		assertTrue(waitFor(() -> lv.getVisibility() == View.VISIBLE && lv.getAdapter().getCount() == 2));
		// Row 1 is picked, and the started petId must match the bean at position 1, tying the
		// intent to the row clicked.
		lv.performItemClick(null, 1, 1);
		d = started(a);
		assertEquals(dan, d.getStringExtra("userid"));
		assertEquals(((BakcListPetBean) rows(lv).get(1)).getPetID(), d.getStringExtra("petId"));

		// An unknown ID must end in the no_data toast.
		q.setText("no-such-owner");
		a.findViewById(R.id.search_friend_button).performClick();
		layOut(lv); // the keyboard hides before the reply
		assertTrue(waitFor(() -> app.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void addressBookFinderShowsItsRowsAndTheTypedName() throws Exception {
		LookAddrShowActivity s = Robolectric.buildActivity(LookAddrShowActivity.class).setup().get();
		s.findViewById(R.id.btn_add_firend).performClick();
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(FindAddreeBookFreindActivity.class.getName(), i.getComponent().getClassName());
		// The intent from the show screen is passed on, so the finder starts with the same extras.
		FindAddreeBookFreindActivity f = Robolectric.buildActivity(FindAddreeBookFreindActivity.class, i).setup().get();
		assertEquals(10, ((ListView) f.findViewById(R.id.lv_find_friend)).getAdapter().getCount());
		// Typing a name into the find dialog and confirming must toast that same name back.
		f.findViewById(R.id.btn_find_next).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_find_dialog)).setText("Grandma");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_find_dialog_ok).performClick();
		assertEquals("Grandma", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void blacklistShowsWhomIBlocked() throws Exception {
		String ann = user("ann"), bob = user("bob");
		// cat exists but is never blocked, so the blacklist must hold bob only.
		user("cat");
		assertEquals("0", call(CommonConfig.petLaheiUrl, ann, "userInfo", "{\"blockUserID\":\"" + bob + "\"}").getString("result"));
		as(ann);
		ActivityController<BlackListActivity> c = Robolectric.buildActivity(BlackListActivity.class).setup();
		BlackListActivity a = c.get();
		XListView xlv = (XListView) a.findViewById(R.id.xlv);
		assertTrue(waitFor(() -> names(xlv).size() == 1));
		assertEquals(List.of(tag + "bob"), names(xlv));
		// A fixed 480x800 measure and layout makes the XListView create child views; shown counts
		// them, header and footer views included.
		xlv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		xlv.layout(0, 0, 480, 800);
		int shown = xlv.getChildCount();
		// Position 1 must open bob's details, carrying his ID.
		xlv.performItemClick(null, 1, 0);
		assertEquals(bob, started(a).getStringExtra("userid"));

		call(CommonConfig.blockcancel, ann, "userInfo", "{\"blockUserID\":\"" + bob + "\"}"); // unblocked on the details screen
		c.pause().resume();
		layOut(xlv); // a layout pass before the reply
		// The reply counts as handled once the latest dialog is no longer showing.
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		xlv.requestLayout();
		xlv.layout(0, 0, 480, 800); // the next layout pass: throws if the list was not told that it emptied
		// Exactly one child fewer: bob's row is gone and the rest of the list's views remain.
		assertEquals(shown - 1, xlv.getChildCount());
	}

	/** Multipart, as GroupPublishActivity sends it: a post with a picture. */
	private static void publish(String me, String text) throws Exception {
		// The boundary is made from the clock, so it does not occur inside the part contents.
		String b = "----t" + System.nanoTime();
		HttpURLConnection c = (HttpURLConnection) new URL(CommonConfig.getUrl() + CommonConfig.petNewsInfoAdd).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		// Two parts: the JSON form field petNewsInfo_add, and a file part news_uploadUrl named
		// a.jpg whose content is the bytes JPEG. Each part's headers end with a blank CRLF line,
		// and the closing boundary ends in two dashes.
		String body = "--" + b + "\r\nContent-Disposition: form-data; name=\"petNewsInfo_add\"\r\n\r\n{\"cellsInfo\":{\"userID\":\"" + me
				+ "\"},\"content\":{\"content\":\"" + text + "\"},\"type\":{\"type\":\"1\"}}\r\n--" + b
				+ "\r\nContent-Disposition: form-data; name=\"news_uploadUrl\"; filename=\"a.jpg\"\r\n\r\nJPEG\r\n--" + b + "--\r\n";
		try (OutputStream o = c.getOutputStream()) {
			o.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Asking for the response code completes the request; anything but 200 fails the helper.
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void pointsLevelRecordsAndRules() throws Exception {
		String ann = user("ann");
		publish(ann, "one");
		publish(ann, "two");
		as(ann);
		IntegralActivity a = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		TextView points = (TextView) a.findViewById(R.id.tv_interal);
		// Two posts at +2 points each, per the rule text checked below, give 4.
		assertTrue(waitFor(() -> points.getText().toString().equals("4")));
		assertEquals("LV1", ((TextView) a.findViewById(R.id.tv_intergal_lever)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_intetn1).getVisibility());
		// One record row per published post.
		assertEquals(2, ((ListView) a.findViewById(R.id.lv_integar)).getAdapter().getCount());
		// The summary joins its prefix string, the news count 2 and its suffix string.
		assertEquals(app.getString(R.string.now_news) + 2 + app.getString(R.string.contn_interg_acitivty),
				((TextView) a.findViewById(R.id.tv_news_intenr_envent)).getText().toString());

		a.findViewById(R.id.integral_rule_layout).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		// The extra is read with default true, so false proves the points screen set it to false.
		// With false the rules screen shows the points rules; the second screen, built with true,
		// shows the game rules.
		assertFalse(i.getBooleanExtra("is_true", true));
		IntegralRuleActivity r = Robolectric.buildActivity(IntegralRuleActivity.class, i).setup().get();
		TextView rules = (TextView) r.findViewById(R.id.tv_game_rules);
		assertTrue(waitFor(() -> rules.getText().toString().contains("Post news or a shout: +2 points.")));
		IntegralRuleActivity g = Robolectric.buildActivity(IntegralRuleActivity.class,
				new Intent(app, IntegralRuleActivity.class).putExtra("is_true", true)).setup().get();
		TextView game = (TextView) g.findViewById(R.id.tv_game_rules);
		assertTrue(waitFor(() -> game.getText().toString().contains("Play fair: one account per owner.")));
	}

	/**
	 * The switch state lives in SlipButton's private checked field, so it is read by reflection;
	 * the id must name a SlipButton.
	 */
	private static boolean on(MessageActivity a, int id) throws Exception {
		Field f = SlipButton.class.getDeclaredField("checked");
		f.setAccessible(true);
		return f.getBoolean(a.findViewById(id));
	}

	@Test
	public void notificationSwitchesKeptOnTheServerSoundAndVibrationOnTheDevice() throws Exception {
		String ann = user("ann");
		as(ann);
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// on() throws a checked exception, which the lambda cannot pass on, so an exception counts
		// as not ready yet. Both switches must start on once the server settings load.
		assertTrue(waitFor(() -> {
			try {
				return on(a, R.id.sb_message) && on(a, R.id.sb_dynamicnot);
			} catch (Exception e) {
				return false;
			}
		}));
		a.findViewById(R.id.sb_message).performClick();
		String status = "{\"cellsInfo\":{\"userID\":\"" + ann + "\"}}";
		// Clicking the switch saves asynchronously, so the server status is polled until push_msg
		// reads "1".
		assertTrue(waitFor(() -> {
			try {
				return post(CommonConfig.status, status).getString("push_msg").equals("1");
			} catch (Exception e) {
				return false;
			}
		}));
		// The sound switch is stored on the device as "true" and posts a notification at once.
		a.findViewById(R.id.sb_video).performClick();
		assertEquals("true", SaveData.Notiction.getVoice(app));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification sound = shadowOf(nm).getAllNotifications().get(0);
		assertTrue(sound.icon != 0); // the platform refuses one without an icon
		// From Android 8 it is posted only on a channel, from 13 only once the user allows notifications.
		assertTrue(nm.getNotificationChannel(sound.getChannelId()).getSound() != null);
		String post = Manifest.permission.POST_NOTIFICATIONS;
		// POST_NOTIFICATIONS must be declared in the manifest and be the first permission the
		// activity requested.
		assertTrue(List.of(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions).contains(post));
		assertEquals(post, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		// With the list cleared and the permission granted, the permission result alone must post
		// exactly one notification again.
		nm.cancelAll();
		shadowOf(app).grantPermissions(post);
		a.onRequestPermissionsResult(0, new String[] { post }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(1, shadowOf(nm).size());

		// A new screen must show message off, which comes from the server, with call and video on.
		MessageActivity b = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertTrue(waitFor(() -> {
			try {
				return !on(b, R.id.sb_message) && on(b, R.id.sb_callnot) && on(b, R.id.sb_video);
			} catch (Exception e) {
				return false;
			}
		}));
	}
}
