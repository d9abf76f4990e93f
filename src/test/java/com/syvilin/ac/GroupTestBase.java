/*
 * Shared setup for the group tests: unique names from a per-instance tag, the JSON envelope every
 * request uses, server calls that found groups, apply to them and read their details and members,
 * and a simulated camera plus crop round for the photo screens. The server helpers assert success
 * where a test depends on it, so a failed setup stops the test right away. The view helpers draw
 * single list rows, poll a list for a row count and read private fields through reflection.
 */
package com.syvilin.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import com.syvilin.AppTest;
import com.syvilin.imagge.view.CropImage;
import com.syvilin.utils.CommonConfig;

/** Accounts, groups made through the server, and the camera + crop round of the group tests (G1–G11). */
public abstract class GroupTestBase extends AppTest {

	/**
	 * nanoTime mod 100000 gives at most five digits, for example "gr34567"; every user and group
	 * name starts with this tag, so a name is unique to its test run.
	 */
	protected final String tag = "gr" + System.nanoTime() % 100000;

	/** A new owner with one pet; returns the userID. */
	protected String user(String name) throws Exception {
		// The tests expect the user's display name to be the tag plus name, and the pet name that
		// plus "pet".
		return user(tag, name);
	}

	/** The request envelope of a user, plus one section. */
	protected static String env(String userId, String section, JSONObject value) throws Exception {
		// For example env("7", "groupInfo", {...}) gives
		// {"cellsInfo":{"userID":"7"},"groupInfo":{...}}.
		return new JSONObject().put("cellsInfo", new JSONObject().put("userID", userId)).put(section, value).toString();
	}

	/** The owner founds a group (TeamInfo_add, as CreatGroupSuccActivity sends it); returns its groupID. */
	protected static String group(String owner, String name) throws Exception {
		// Site "Plot 3", type "1" and sub-type "101" match the values the UI sends in G1, so these
		// groups read as Chihuahua groups at Plot 3.
		JSONObject r = post(CommonConfig.createGroup, env(owner, "chatTeamInfo", new JSONObject().put("site", "Plot 3").put("name", name)
				.put("description", "Dogs of the plot meet here every evening.").put("type", "1").put("subType", "101")));
		// Setup fails here unless the server replies with result "0".
		assertEquals("0", r.getString("result"));
		return r.getString("groupID");
	}

	protected static void apply(String userId, String groupId, String reason) throws Exception {
		assertEquals("0", post(CommonConfig.teamMemberAdd, env(userId, "chatTeamInfo", new JSONObject().put("groupID", groupId)
				.put("content", reason))).getString("result"));
	}

	protected static JSONObject details(String userId, String groupId) throws Exception {
		return post(CommonConfig.petGroupInfoUrl, env(userId, "groupInfo", new JSONObject().put("groupID", groupId)));
	}

	protected static JSONObject members(String userId, String groupId) throws Exception {
		return post(CommonConfig.petGroupMember, env(userId, "groupInfo", new JSONObject().put("groupID", groupId)));
	}

	/** Answers the camera request the activity started (a JPEG at its EXTRA_OUTPUT), then the crop screen's. */
	protected void cameraAndCrop(Activity a) throws Exception {
		// The activity must have started the camera for a result just before; its EXTRA_OUTPUT uri
		// is where the picture is expected.
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shot.getParentFile().mkdirs();
		// A 320 by 240 RGB image is written as JPEG to that path, creating the folders first.
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", shot);
		// The camera result carries no data, so the activity has to read the file from the path it
		// chose itself.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		// The camera result must lead straight into the crop screen.
		assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
		CropImage c = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		((ViewGroup) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		// The crop screen's own result code and intent are handed back to the activity as its
		// result.
		shadowOf(a).receiveResult(crop.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
	}

	protected static void mountStorage() {
		// The tests call this before the photo buttons so the screens see mounted external
		// storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Row i of a list as its adapter draws it. */
	protected static View row(ListView lv, int i) {
		Adapter ad = lv.getAdapter();
		// A null convertView makes the adapter build a fresh row on every call, separate from the
		// views the list itself shows.
		return ad.getView(i, null, lv);
	}

	protected boolean waitCount(ListView lv, int n) throws Exception {
		// Keeps polling until the adapter exists and reports exactly n rows.
		return waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
	}

	/** A field the screen keeps from its base class (e.g. the pet kinds AbstractSearchActivity loaded). */
	protected static Object field(Object o, String name) {
		// Walks up from the runtime class, so the nearest declaration of the name wins and fields
		// of base classes are found too.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				// A missing field throws a ReflectiveOperationException, which is ignored so the
				// search moves on to the superclass.
				return f.get(o);
			} catch (ReflectiveOperationException e) {
			}
		// No class in the chain declares the field, so the test fails with the field's name.
		throw new AssertionError(name);
	}

	protected static void assertShown(View v) {
		assertTrue(v.getVisibility() == View.VISIBLE);
	}
}
