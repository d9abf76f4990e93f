/*
 * Robolectric tests of the shake screens against the live server. Each test starts with a fake
 * accelerometer and gets its own random place far from other runs, so a shake can only find users
 * this test made there. shake() sends a strong reading and runs the main looper past the screen's
 * animation. jolt() only sends the reading, spacing readings more than a second apart in real
 * time. Each assertion pairs what a screen shows (through tab() and text()) with what the server
 * recorded (through history() and ContestTest.as).
 */
package com.syvilin.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvilin.AppTest;
import com.syvilin.dialog.ShakeGiftDialog;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;

/** E4–E6: shake to meet a pet nearby, shake for event gifts, the shake history. */
public class ShakeTest extends AppTest {

	/**
	 * Prefix of every user name this test creates. The last five digits of the nano clock keep
	 * separate runs apart; for example, nanoTime 1234567890 gives "sk67890".
	 */
	private final String tag = "sk" + System.nanoTime() % 100000;
	/** A place of this test alone, so only its own users are near. */
	private final String lat = String.format(Locale.US, "%.4f", -20 - Math.random() * 30), lon = String.format(Locale.US, "%.4f", -100 - Math.random() * 30);
	/**
	 * Fetched before each test; its shadow holds the listener list that hasListener checks.
	 */
	private SensorManager sensors;
	/**
	 * Made by the shadow and added to the manager, so the shake screens have an accelerometer to
	 * register on.
	 */
	private Sensor accelerometer;
	/**
	 * Wall-clock millis of the last jolt. It is 0 until the first one, so the first jolt never
	 * waits.
	 */
	private long lastJolt;

	/**
	 * The sensor is added here, before any screen is built, so the screens can find it when they
	 * register their listener.
	 */
	@Before
	public void phoneWithAccelerometer() {
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		idle(); // the location the app reports at start, then this test's place
		// Stores this test's place as the device's location; user() puts every user at the same
		// lat and lon.
		SaveData.setLatLon(app, lat, lon);
	}

	/**
	 * Makes a Male user at this test's place, named tag + name. Callers use entry 0 as the user
	 * id, and logIn(String[]) passes entries 0, 1 and 2 on.
	 */
	private String[] user(String name) throws Exception {
		String[] u = ContestTest.owner(tag + name, "Male", lat, lon, false);
		return u;
	}

	/**
	 * Every user from user() logs in with the shared ContestTest.PWD.
	 */
	private void logIn(String[] u) {
		logIn(u[0], u[1], ContestTest.PWD, u[2]);
	}

	/** A hard shake on the accelerometer, then the 2.5 s the screen animates before it asks the server. */
	private void shake() throws InterruptedException {
		jolt();
		// 2600 ms is the 2.5 s animation plus 100 ms of margin, so the screen has moved on to its
		// server request when this returns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
	}

	/** The accelerometer event alone, a second after the last one (ShakeListener counts one shake a second). */
	private void jolt() throws InterruptedException {
		// Waits until 1100 ms after the last jolt; a jolt 300 ms after the previous one waits 800
		// ms. The extra 100 ms keeps two jolts out of one one-second window, and Math.max makes
		// the wait 0 when more time has already passed.
		Thread.sleep(Math.max(0, lastJolt + 1100 - System.currentTimeMillis()));
		lastJolt = System.currentTimeMillis();
		// 30 on the x axis, beside gravity's 9.8 on z, is a hard sideways reading; the timestamp
		// is the current nano clock.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 30f, 0f, 9.8f })
				.setTimestamp(System.nanoTime()).build());
	}

	/**
	 * Asks the server for user id's shake history. Checked exceptions are rethrown as
	 * RuntimeException so the call can sit inside waitFor lambdas.
	 */
	private static JSONObject history(String id) {
		try {
			return ContestTest.as(id, CommonConfig.petShakeHistoryUrl, "");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** How many gifts the history reply lists. */
	private static int gifts(JSONObject h) {
		// Sums the ten gift lists and leaves petList, the people found, out. The reply must carry
		// all ten keys: optJSONArray gives null for an absent one, and length() then throws.
		int n = 0;
		for (String l : new String[] { "topList", "faceList", "oneVoteList", "tenVoteList", "threeBonesList", "oneBoneList", "caonimaList",
				"dressList", "foodList", "snackList" })
			n += h.optJSONArray(l).length();
		return n;
	}

	/** The list of the shown tab of the history screen. */
	private static ListView tab(Activity a, int index) {
		// Each child of the history layout is a tab page whose first child is its ListView. Index
		// 0 is the people tab and 1 the gifts tab; the gifts page is only added after its button
		// is tapped.
		return (ListView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.rl_shake_hostory)).getChildAt(index)).getChildAt(0);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** E4: alone, a shake says "try again"; with a neighbour it shows them, with their sex, and keeps them in the history; no sensor once the screen is left, no shake sent once it is closed. */
	@Test
	public void shakeFindsNearbyUserAndRecordsIt() throws Exception {
		String[] me = user("me");
		logIn(me);
		ActivityController<ShakeActivity> c = Robolectric.buildActivity(ShakeActivity.class).setup();
		ShakeActivity a = c.get();
		// No other user is at this place yet, so this shake finds nobody.
		shake();
		assertTrue(waitFor(() -> a.findViewById(R.id.shakeMessage).getVisibility() == View.VISIBLE));
		assertEquals(app.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.showMessageLayout).getVisibility());

		// The neighbour is made only now, so the next shake has exactly one user to find.
		String[] near = user("near");
		shake();
		assertTrue(waitFor(() -> a.findViewById(R.id.showMessageLayout).getVisibility() == View.VISIBLE));
		assertEquals(tag + "near", ((TextView) a.findViewById(R.id.shakeName)).getText().toString());
		// The server kept the find: the first petList entry of me's history is the neighbour's id.
		assertEquals(near[0], history(me[0]).getJSONArray("petList").getJSONObject(0).getString("userid"));

		a.findViewById(R.id.shakeHositorylayout).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ShakeInfoActivity.class.getName(), open.getComponent().getClassName());
		// Pausing the shake screen as the history screen opens must unregister the accelerometer
		// listener.
		c.pause();
		assertFalse(shadowOf(sensors).hasListener(a.mShakeListener));
		ShakeInfoActivity h = Robolectric.buildActivity(ShakeInfoActivity.class, open).setup().get();
		// The people tab lists exactly the one neighbour found so far.
		assertTrue(waitFor(() -> tab(h, 0).getCount() == 1));
		assertEquals(tag + "near", text(tab(h, 0).getAdapter().getView(0, null, tab(h, 0)), R.id.groupinfomainUserName));

		// A third user at the same place, whom the next find is expected to name.
		ContestTest.owner(tag + "her", "Female", lat, lon, false);
		c.resume();
		assertTrue(shadowOf(sensors).hasListener(a.mShakeListener));
		// While resumed, the jolt starts a shake, and the animation layout shows at once, before
		// the 2.5 s pass.
		jolt();
		assertEquals(View.VISIBLE, a.findViewById(R.id.shakelayout).getVisibility());
		// Paused in the middle of the animation: the listener is gone, yet after the 2600 ms the
		// request still runs and the name updates.
		c.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		assertFalse(shadowOf(sensors).hasListener(a.mShakeListener));
		assertTrue(waitFor(() -> text(a, R.id.shakeName).equals(tag + "her")));

		// A male neighbour, so the sex icon can be checked against man_icon.
		user("him");
		c.resume();
		shake();
		assertTrue(waitFor(() -> text(a, R.id.shakeName).equals(tag + "him")));
		assertEquals(R.drawable.man_icon, shadowOf(a.findViewById(R.id.shakeImage_sex).getBackground()).getCreatedFromResId());
		// A user made after the last find, then a jolt on a screen destroyed before the 2.5 s end.
		// Three entries (near, her, him) prove this shake sent nothing.
		user("late");
		jolt();
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		// Real time for any request that did start to reach the server before the history is
		// counted.
		Thread.sleep(500);
		assertEquals(3, history(me[0]).getJSONArray("petList").length());
	}

	/** E5: the contest's shake button passes today's shakes; a shake left before its answer uses none; a shake draws a gift whose serial the gift tap shows with the rules. */
	@Test
	public void eventShakeGivesGiftSerial() throws Exception {
		// The text of the rule with id 9, compared later with the gift dialog.
		String rules = post(CommonConfig.gameRules, "{\"ruleInfo\":{\"id\":\"9\"}}").getJSONArray("ruleList").getJSONObject(0).getString("content");
		// Gifts are drawn at random and each user has one shake, so up to ten fresh users each
		// spend theirs until one wins a gift that the dialog shows.
		for (int tries = 0; tries < 10; tries++) {
			String[] u = user("gift" + tries);
			logIn(u);
			BudPetActivity b = Robolectric.buildActivity(BudPetActivity.class).setup().get();
			// The button label ends in "(1)" only once the server's count of today's shakes has
			// arrived.
			assertTrue(waitFor(() -> ContestTest.text(b, R.id.btn_shark).equals(app.getString(R.string.yao) + "(1)")));
			b.findViewById(R.id.btn_shark).performClick();
			Intent open = shadowOf(b).getNextStartedActivity();
			assertEquals("1", open.getStringExtra("count"));
			// This screen is destroyed before its 2.5 s end; the server's count staying "1" proves
			// the shake used nothing.
			ActivityController<ShakeEventActivity> left = Robolectric.buildActivity(ShakeEventActivity.class, open).setup();
			jolt();
			left.pause().stop().destroy();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
			Thread.sleep(500);
			assertEquals("1", ContestTest.as(u[0], CommonConfig.shakeCount, "").getString("shakeCount"));
			// A second screen from the same intent starts again from its count extra.
			ShakeEventActivity a = Robolectric.buildActivity(ShakeEventActivity.class, open).setup().get();
			assertEquals("你还能摇1次", ContestTest.text(a, R.id.tv_shake_count));
			shake();
			// The gift layout shows once the server has answered. After that, both the count label
			// and the server report zero shakes left.
			assertTrue(waitFor(() -> a.findViewById(R.id.ll_shake_gift).getVisibility() == View.VISIBLE));
			assertEquals("你还能摇0次", ContestTest.text(a, R.id.tv_shake_count));
			assertEquals("0", ContestTest.as(u[0], CommonConfig.shakeCount, "").getString("shakeCount"));
			JSONObject h = history(u[0]);
			// 6 = nothing won; a dress (5) is claimed from the history
			if (gifts(h) == 0 || h.getJSONArray("dressList").length() > 0)
				continue;
			// Only a gift from the counted lists other than dressList gets here; tapping it opens
			// the gift dialog.
			a.findViewById(R.id.ll_shake_gift).performClick();
			assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShakeGiftDialog));
			String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_shake_dialog)).getText().toString();
			// The gift's type is taken from the last non-empty list in this order.
			String type = null;
			for (String l : new String[] { "topList", "faceList", "oneVoteList", "tenVoteList", "threeBonesList", "oneBoneList", "caonimaList", "foodList", "snackList" })
				if (h.getJSONArray(l).length() > 0)
					type = h.getJSONArray(l).getJSONObject(0).getString("type");
			// The serial key for that type, read from the shakeBox endpoint, is what the dialog
			// must show.
			String key = ContestTest.as(u[0], CommonConfig.shakeBox, ",\"shakeInfo\":{\"type\":\"" + type + "\"}").getString("key");
			// The dialog text is the rules, three newlines, then the serial label and the key.
			assertEquals(rules + "\n\n\n序列号:" + key, shown);

			// With no shakes left, a further shake must show neither the animation nor a gift.
			shake();
			idle();
			assertEquals(View.GONE, a.findViewById(R.id.shakelayout).getVisibility());
			assertEquals(View.GONE, a.findViewById(R.id.ll_shake_gift).getVisibility());
			return;
		}
		throw new AssertionError("no gift in 10 shakes");
	}

	/** E6: a history closed before its lists arrive does not break; it shows the people found and the gifts won, a gift gives its serial also when cleared at once, and clearing empties each list. */
	@Test
	public void historyListsPeopleAndGiftsAndClears() throws Exception {
		// Made first, so the shake sent as me can find this user.
		String[] near = user("near");
		String[] me = null;
		// Keeps the first of up to ten users whose eventTopMaleFemale1 flag is not "6", the value
		// the gift test reads as nothing won. If all ten get "6", me stays null and the next line
		// throws.
		for (int tries = 0; me == null && tries < 10; tries++) {
			String[] u = user("me" + tries);
			if (!"6".equals(ContestTest.as(u[0], CommonConfig.eventTopMaleFemale1, "").getString("flag")))
				me = u;
		}
		// A shake sent straight to the server as me must find near, which gives me's history one
		// person.
		assertEquals(near[0], ContestTest.as(me[0], CommonConfig.petShakeUrl, "").getString("userid"));
		logIn(me);
		// A history screen built and destroyed at once, before its lists arrive, must not break
		// the next one.
		Robolectric.buildActivity(ShakeInfoActivity.class).setup().pause().stop().destroy();
		ShakeInfoActivity a = Robolectric.buildActivity(ShakeInfoActivity.class).setup().get();
		assertTrue(waitFor(() -> tab(a, 0).getCount() == 1));
		assertEquals(tag + "near", text(tab(a, 0).getAdapter().getView(0, null, tab(a, 0)), R.id.groupinfomainUserName));

		// The gifts tab is tapped; its page only joins the layout now, hence the wait for two
		// children.
		a.findViewById(R.id.btn_shake_gift).performClick();
		assertTrue(waitFor(() -> ((ViewGroup) a.findViewById(R.id.rl_shake_hostory)).getChildCount() == 2 && tab(a, 1).getCount() == 1));
		// Selects the one gift and at once clears with the title's right button; the gift's serial
		// dialog must still appear.
		tab(a, 1).performItemClick(null, 0, 0);
		a.findViewById(R.id.btn_title_right).performClick();
		Thread.sleep(500);
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShakeGiftDialog));
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_shake_dialog)).getText().toString().contains("序列号:SY"));
		// After the dialog is closed, the gifts must be gone on the server and in the tab, while
		// the person found stays.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_shake_dialog).performClick();

		// me is reassigned in the loop and so is not effectively final; the lambdas need this
		// copy.
		String id = me[0];
		assertTrue(waitFor(() -> gifts(history(id)) == 0 && tab(a, 1).getCount() == 0));
		assertEquals(1, history(id).getJSONArray("petList").length());

		// Back on the people tab, the same right button clears the people list on the server and
		// on screen.
		a.findViewById(R.id.btn_shake_people).performClick();
		a.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(() -> history(id).optJSONArray("petList").length() == 0 && tab(a, 0).getCount() == 0));
	}
}
