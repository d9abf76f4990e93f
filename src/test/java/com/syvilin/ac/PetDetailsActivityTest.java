/*
 * Tests of the pet details screen and the video player. register signs up an owner with a pet and
 * a viewer without one, then logs the viewer in. open starts PetDetailsActivity with the extras a
 * news row passes and waits until pd_actions is visible, which marks the details as loaded. Tests
 * then press follow, block and vote and check the outcome on the server, through details() or
 * direct posts. Because owner and viewer are set only by register, it must run before open or
 * details.
 */
package com.syvilin.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.syvilin.AppTest;
import com.syvilin.server.PetServer;
import com.syvilin.utils.CommonConfig;

/** N3 details, N4 follow/block, N5 vote, N7 the video player. */
public class PetDetailsActivityTest extends AppTest {

	/**
	 * The nanosecond clock mod 100000 makes names unique to this run; owner and viewer stay null
	 * until register runs.
	 */
	private String owner, viewer, tag = "pd" + System.nanoTime() % 100000;

	/** Registers an owner with a pet and a viewer, and logs the viewer in. */
	private void register() throws Exception {
		owner = signUp(newPhone(), "123456", tag + "owner", tag + "pet");
		String phone = newPhone();
		// A null pet gives the viewer an account without a pet.
		viewer = signUp(phone, "123456", tag + "viewer", null);
		logIn(viewer, phone, "123456", tag + "viewer");
	}

	/** Opens the owner's details as a news row does. */
	private PetDetailsActivity open() throws Exception {
		// petId is left empty, so the owner is chosen by userid alone.
		Intent i = new Intent(app, PetDetailsActivity.class).putExtra("petId", "").putExtra("userName", tag + "owner")
				.putExtra("userid", owner);
		PetDetailsActivity a = Robolectric.buildActivity(PetDetailsActivity.class, i).setup().get();
		assertTrue(waitFor(() -> a.findViewById(R.id.pd_actions).getVisibility() == View.VISIBLE));
		return a;
	}

	/** The details reply the server gives the viewer now. */
	private JSONObject details() throws Exception {
		// The viewer goes in cellsInfo and the owner in userInfo, so hasFocus and hasBlock in the
		// reply describe the viewer's relation to this owner.
		return post(CommonConfig.petDetailUrl, "{\"cellsInfo\":{\"userID\":\"" + viewer + "\"},\"userInfo\":{\"userID\":\"" + owner + "\"}}");
	}

	private String text(PetDetailsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsOwnerPetAndGroups() throws Exception {
		register();
		// The owner gets exactly one group before the screen opens, which is why the strip below
		// must hold one child.
		post(CommonConfig.createGroup, "{\"cellsInfo\":{\"userID\":\"" + owner + "\"},\"chatTeamInfo\":{\"name\":\"" + tag + "group\"}}");
		PetDetailsActivity a = open();
		assertEquals(tag + "owner", text(a, R.id.pd_owner_name));
		assertTrue(text(a, R.id.pd_pet_name).startsWith(tag + "pet"));
		ViewGroup groups = (ViewGroup) a.findViewById(R.id.pd_groups);
		assertEquals(1, groups.getChildCount());
		assertEquals(tag + "group", ((TextView) groups.getChildAt(0).findViewById(R.id.groupName)).getText().toString());
		groups.getChildAt(0).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GroupDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(!next.getStringExtra("groupId").isEmpty());
	}

	@Test
	public void followUnfollowBlockUnblock() throws Exception {
		register();
		PetDetailsActivity a = open();
		// Each step pairs a reply field with its value after one click. The order toggles each
		// button on and then off, so after the first follow click hasFocus is "1", after the
		// second "0", and the pair ends where it began.
		String[][] steps = { { "hasFocus", "1" }, { "hasFocus", "0" }, { "hasBlock", "1" }, { "hasBlock", "0" } };
		for (String[] step : steps) {
			Button b = (Button) a.findViewById(step[0].equals("hasFocus") ? R.id.pd_follow : R.id.pd_block);
			String before = b.getText().toString();
			b.performClick();
			// A change of button text signals that the reply arrived; checking the server before
			// that could read the old state.
			assertTrue(waitFor(() -> !b.getText().toString().equals(before)));
			assertEquals(step[1], details().getString(step[0]));
		}
	}

	@Test
	public void votesForAContestant() throws Exception {
		register();
		// Without the contestant mark, pd_vote would not be the visible button asserted next.
		markContestant(owner);
		PetDetailsActivity a = open();
		assertEquals(View.VISIBLE, a.findViewById(R.id.pd_vote).getVisibility());
		a.findViewById(R.id.pd_vote).performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.syvilin.yijun.VoteDialog));
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Two plus clicks and confirm are expected to leave the viewer's current vote count at 8,
		// as read back below.
		d.findViewById(R.id.btn_plus).performClick();
		d.findViewById(R.id.btn_plus).performClick();
		d.findViewById(R.id.btn_confirm).performClick();
		String body = "{\"cellsInfo\":{\"userID\":\"" + viewer + "\"}}";
		assertTrue(waitFor(() -> {
			// A failed post counts as not yet, so the poll retries until waitFor gives up.
			try {
				return post(CommonConfig.CURRVOTECOUNT, body).getInt("currVoteCount") == 8;
			} catch (Exception e) {
				return false;
			}
		}));
	}

	/** Enters the owner in the contest (the contest's own sign-up is another area's screen). */
	@SuppressWarnings("unchecked")
	private void markContestant(String id) throws Exception {
		// PetServer's private users map is reached by reflection; the owner's entry gets isMember
		// "1" through its addProperty method.
		Field f = PetServer.class.getDeclaredField("users");
		f.setAccessible(true);
		Object u = ((Map<String, Object>) f.get(server)).get(id);
		u.getClass().getMethod("addProperty", String.class, String.class).invoke(u, "isMember", "1");
	}

	@Test
	public void playerPlaysTheGivenVideoOrLooksUpTheMainOne() throws Exception {
		String url = "http://" + CommonConfig.host + "/files/clip.mp4";
		MediaPlayActivity a = Robolectric.buildActivity(MediaPlayActivity.class,
				new Intent(app, MediaPlayActivity.class).putExtra("mainVideoUrl", url)).setup().get();
		// With mainVideoUrl given, the VideoView gets exactly that URI and no lookup is needed.
		assertEquals(url, shadowOf((VideoView) a.findViewById(R.id.media_video)).getVideoURIString());

		String phone = newPhone();
		// This is a fresh logged-in user; the player started below gets no extra and must look up
		// that user's main video.
		logIn(signUp(phone, "123456", "novideo", null), phone, "123456", "novideo");
		MediaPlayActivity b = Robolectric.buildActivity(MediaPlayActivity.class).setup().get();
		assertTrue(waitFor(b::isFinishing)); // no main video on the server yet
	}
}
