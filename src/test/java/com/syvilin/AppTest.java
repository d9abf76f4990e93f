/*
 * Shared scaffolding for every screen test. The runner keeps the server package out of
 * Robolectric's instrumented loader, a class-level hook starts the server, and per-test hooks
 * reset the database singleton and an SDK-sandbox flag before each test and drain in-flight HTTP
 * callbacks after it. The static post and signUp helpers talk to the server directly to set up
 * data, while tap, takePhoto and logIn drive or seed the app as a user would. accounts remembers
 * the phone and name of each owner made by user, so that as can log in as that owner later.
 */
package com.syvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.widget.TabHost;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.syvilin.ac.R;
import com.syvilin.httprequset.HttpRequsetCallback;
import com.syvilin.imagge.view.CropImage;
import com.syvilin.server.PetServer;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.DBHelper;
import com.syvilin.utils.SaveData;

/**
 * Base of the tests: the real BaseApplication under Robolectric, talking to the backend replacement on
 * CommonConfig.host (127.0.0.1:8480). The server is loaded outside Robolectric's sandboxes, so every test
 * class shares the one running server and its state. The real TabActivity and TabHost run, so the tab
 * shell hosts its five screens as on a device.
 */
@RunWith(AppTest.Runner.class)
@Config(shadows = { AppTest.RealTabActivity.class, AppTest.RealTabHost.class, AppTest.RealTabSpec.class })
public abstract class AppTest {

	/** Robolectric's own TabActivity and TabHost shadows host no tab content; these empty ones let the real code run. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	// Declaring no methods leaves TabHost's own code in place, while the superclass keeps
	// ShadowViewGroup's handling of the ViewGroup part.
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// TabSpec gets a bare shadow, so building indicators and content goes through the real class.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> c) throws InitializationError {
			super(c);
		}

		/**
		 * Classes in an unacquired package are neither instrumented nor reloaded per sandbox, so
		 * PetServer's static state is the same object for every test.
		 */
		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("com.syvilin.server").build();
		}
	}

	// Seeded from the nanosecond clock modulo a million, so repeated runs start at different
	// numbers; incrementAndGet keeps numbers unique within a run, even across threads.
	private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));
	protected static PetServer server;
	protected Application app;

	@BeforeClass
	public static void startServer() {
		String h = CommonConfig.host;
		// The port is everything after the first colon of host, parsed as an integer.
		server = PetServer.start(Integer.parseInt(h.substring(h.indexOf(':') + 1)));
	}

	@Before
	public void freshProcess() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A new process has no open database: drop the helper kept by an earlier test of this sandbox.
		Field f = DBHelper.class.getDeclaredField("instance");
		f.setAccessible(true);
		// The previous test's helper is closed before the field is cleared, and getInstance then
		// builds a new one bound to this test's Application.
		if (f.get(null) != null)
			((DBHelper) f.get(null)).close();
		f.set(null, null);
		// The app reads CommonConfig.dbHelper statically, so it must point at the new helper
		// rather than the closed one.
		CommonConfig.dbHelper = DBHelper.getInstance(app);
		// Robolectric's ActivityThread has no system context for the SDK-sandbox check that launching the tab
		// shell's child activities makes; the app uses no SDK sandbox, so that check is switched off.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(
				(FeatureFlags) ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
		// The fake wraps the flags currently installed and overrides only this one; swapping the
		// static field makes later reads see it.
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/** Replies still on their way belong to this test: wait for their requests, then hand them on here, not to the next test. */
	@After
	public void finishRequests() throws InterruptedException {
		// Finished when no live thread has HttpRequsetCallback anywhere on its stack, so no
		// request the app started is still running; after 15 s the wait returns false and the test
		// goes on.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(e -> e.getClassName().equals(HttpRequsetCallback.class.getName()))));
		// A last idle delivers the callbacks those threads posted to the main looper before they
		// ended.
		idle();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (replies arrive from other threads); 15 s at most. */
	protected boolean waitFor(BooleanSupplier c) throws InterruptedException {
		// Polls every 20 ms and idles the looper before each check, so replies posted from other
		// threads can change what the condition sees; false means the deadline passed, and callers
		// assert on it.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (c.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	/** One form POST to the backend replacement, as the app sends it; returns the JSON reply. */
	protected static JSONObject post(String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(CommonConfig.getUrl() + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(("key=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		// A status of 400 or more is still read as JSON from the error stream, so tests can assert
		// on failure replies.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	protected static String newPhone() {
		// Eight zero-padded digits after 139 make an 11-digit number; a counter value of 42 gives
		// 13900000042.
		return "139" + String.format("%08d", PHONES.incrementAndGet());
	}

	/** Registers an owner (and a pet when petName is given) through the register endpoints; returns the userID. */
	protected static String signUp(String phone, String pwd, String name, String petName) throws Exception {
		JSONObject u = new JSONObject().put("userMobilePhoneNumber", phone).put("userPassword", pwd)
				.put("userName", name).put("userSex", "0").put("userBirthday", "1990-05-01");
		// The first step returns the new userID, which the pet step then names in its userInfo.
		String id = post(CommonConfig.petRegisterUrl1, new JSONObject().put("userInfo", u).toString())
				.getString("userID");
		if (petName != null) {
			JSONObject p = new JSONObject().put("petName", petName).put("petType", "1").put("petSubType", "1")
					.put("petSex", "0").put("petBirthday", "2020-01-01");
			post(CommonConfig.petRegisterUrl2, new JSONObject()
					.put("userInfo", new JSONObject().put("userID", id)).put("petInfo", p).toString());
		}
		return id;
	}

	/** A tap as a user makes it: only on a view that is shown and takes taps. */
	protected static void tap(View v) {
		// The test fails instead of clicking a hidden or non-clickable view, which performClick
		// alone would accept.
		assertTrue(v.isShown() && v.isClickable());
		v.performClick();
	}

	/** A layout pass that gives the view more room, as the keyboard going away does. */
	protected static void layOut(View v) {
		v.requestLayout();
		// Growing the bottom by 200 px changes the view's size, so onSizeChanged and onLayout run
		// just as they do when the keyboard closes.
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom() + 200);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The photo chain as a user runs it: the dialog, the camera writes its shot, CropImage, back to the screen; returns the cropped file. */
	protected String takePhoto(Activity a, View trigger) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(trigger);
		// publis_photo is the dialog's camera choice; the next lines require it to have started an
		// image-capture intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.publis_photo).performClick();
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// EXTRA_OUTPUT names the file the app expects the camera to fill, and the test writes a
		// 320 by 240 JPEG of one solid colour there.
		File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(200, 120, 40));
		try (FileOutputStream o = new FileOutputStream(shot)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		// RESULT_OK with null data is what a camera that wrote to EXTRA_OUTPUT returns; the app
		// must then start CropImage with request code 101 and the file path in the bitmap extra.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(101, crop.requestCode);
		assertEquals(shot.getAbsolutePath(), crop.intent.getStringExtra("bitmap"));
		// Runs CropImage for real, then clicks the second child of its root layout, which must
		// finish the activity.
		CropImage c = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		((ViewGroup) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		assertTrue(c.isFinishing());
		Intent result = shadowOf(c).getResultIntent();
		// The crop's own result code and intent go back to the screen, and the cropped file path
		// is then read from the path extra.
		shadowOf(a).receiveResult(crop.intent, shadowOf(c).getResultCode(), result);
		// Drains every activity the screen started after the result, so later
		// getNextStartedActivity calls begin with an empty queue.
		while (shadowOf(a).getNextStartedActivity() != null)
			;
		return result.getStringExtra("path");
	}

	// Only user fills this map and as reads it, so as works only for ids made by user in the same
	// test instance.
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();

	/** A new owner named tag + name, with one pet; returns the userID. */
	protected String user(String tag, String name) throws Exception {
		String phone = newPhone(), id = signUp(phone, "123456", tag + name, tag + name + "pet");
		accounts.put(id, new String[] { phone, tag + name });
		return id;
	}

	/** Logs in as an owner that user made. */
	protected void as(String id) {
		logIn(id, accounts.get(id)[0], "123456", accounts.get(id)[1]);
	}

	/** Stores the account as LoginActivity does after a successful log-in. */
	protected void logIn(String userId, String phone, String pwd, String name) {
		// Only local saved data is written and no request is made; the last argument is always 0.
		SaveData.setUserId(app, userId);
		SaveData.setUserInfo(app, name, phone, pwd, "0");
	}
}
