/*
 * Robolectric tests of the launcher shell, using native graphics so the first screen can really be
 * drawn to a PNG. launch() checks that the package's launch intent names TabMainActivity and
 * builds it fully. The tests then act on the tab activity held by the shell's
 * LocalActivityManager. They cover the first screen's texts and screenshot, the login gate on
 * member tabs and the Friends button, uploading and playing a video, and the two-press Back exit.
 * That exit is caught by a temporary SecurityManager.
 */
package com.syvilin.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvilin.AppTest;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;
import com.syvilin.yijun.DiscoveryActivity;
import com.syvilin.yijun.PlayerActivity;

/** S1 start and tab shell, N8 the Discovery tab (blurb, friends' feed behind the login, videos), N7 their player, S10 double Back. Also the README's start command. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellTest extends AppTest {

	/**
	 * Fails early if the manifest's launcher is not TabMainActivity; setup() runs create through
	 * resume and makes the window visible, so the shell has picked its first tab.
	 */
	private ActivityController<TabMainActivity> launch() {
		Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(TabMainActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(TabMainActivity.class, i).setup();
	}

	@Test
	public void startShowsShellWithDiscoveryTab() throws Exception {
		assertTrue(app instanceof BaseApplication);
		// 36 characters is the length of a hyphenated UUID string, so the app must have stored one
		// at start.
		assertEquals(36, SaveData.getUuid(app).length());
		TabMainActivity shell = launch().get();
		final Activity tab = shell.getLocalActivityManager().getCurrentActivity();
		assertTrue(tab instanceof DiscoveryActivity);
		final TextView blurb = (TextView) tab.findViewById(R.id.tv_content);
		// The blurb's text may arrive after setup, so the test polls for it instead of reading it
		// once.
		assertTrue(waitFor(() -> blurb.getText().toString().startsWith("Pet contest")));
		View root = shell.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("First screen shows:\n" + texts);
		// Measured and laid out at 480x800 before drawing; without a layout pass the views have no
		// size and the bitmap would stay empty.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// Written under target/, relative to the directory the tests run in.
		File png = new File("target/start-screen.png");
		try (FileOutputStream o = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
		assertTrue(texts.toString().contains(app.getString(R.string.pet_meet)));
	}

	/**
	 * Walks the tree depth first. A view that is not VISIBLE is skipped with all its children, and
	 * each non-empty TextView adds its text on its own indented line.
	 */
	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append("  ").append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void memberTabsAndFriendsFeedAskForLogin() throws Exception {
		ActivityController<TabMainActivity> c = launch();
		TabMainActivity shell = c.get();
		// While logged out, a member tab starts LoginActivity instead of switching tabs.
		shell.findViewById(R.id.tab_icon_contact).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf((Activity) shell).getNextStartedActivity().getComponent().getClassName());
		c.pause().resume(); // Back out of the login screen
		Activity discovery = shell.getLocalActivityManager().getCurrentActivity();
		assertTrue(discovery instanceof DiscoveryActivity);
		discovery.findViewById(R.id.btnFriends).performClick();
		// While logged out, the Friends button starts nothing at all.
		assertEquals(null, shadowOf(discovery).getNextStartedActivity());

		String phone = newPhone();
		logIn(signUp(phone, "secret1", "Ann", "Rex"), phone, "secret1", "Ann");
		discovery.findViewById(R.id.btnFriends).performClick();
		assertEquals(PetFriendActivity.class.getName(),
				shadowOf(discovery).getNextStartedActivity().getComponent().getClassName());

		// logged out when Friends was tapped: after the login the shell shows Friends
		shell.findViewById(R.id.tab_icon_contact).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf((Activity) shell).getNextStartedActivity().getComponent().getClassName());
		c.pause().resume();
		assertTrue(shell.getLocalActivityManager().getCurrentActivity() instanceof IndexActivity);
	}

	@Test
	public void discoveryPlaysUploadedVideos() throws Exception {
		String phone = newPhone();
		logIn(signUp(phone, "secret1", "Vid", "Rex"), phone, "secret1", "Vid");
		DiscoveryActivity first = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
		// A zero-filled 2048-byte file with an .mp4 name is the clip to upload.
		File clip = new File(app.getCacheDir(), "clip.mp4");
		try (FileOutputStream o = new FileOutputStream(clip)) {
			o.write(new byte[2048]);
		}
		// The upload is called by reflection with the file's path, as if a video had been chosen.
		ReflectionHelpers.callInstanceMethod(first, "uploadVedio", ClassParameter.from(String.class, clip.getPath()));
		// The upload finishes in the background. The server's video list is polled until it is
		// non-empty, and a failed request counts as not yet.
		assertTrue(waitFor(() -> {
			try {
				return post(CommonConfig.VIDEOLIST, "{}").getJSONArray("videoList").length() > 0;
			} catch (Exception e) {
				return false;
			}
		}));
		DiscoveryActivity d = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
		// Tapped on every poll, because the button may start nothing until the new screen's video
		// list is in.
		assertTrue(waitFor(() -> {
			d.findViewById(R.id.btn_play).performClick();
			return shadowOf(d).peekNextStartedActivity() != null;
		}));
		Intent play = shadowOf(d).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getStringArrayListExtra("vieoPath").get(0).endsWith(".mp4"));

		// the clip (a minute long to Robolectric's player) plays, its time runs, a drag seeks, Back releases it
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play.getStringArrayListExtra("vieoPath").get(0)), new MediaInfo(60000, 0));
		ActivityController<PlayerActivity> pc = Robolectric.buildActivity(PlayerActivity.class, play).setup();
		SurfaceView sv = (SurfaceView) pc.get().findViewById(R.id.surfaceView);
		// Robolectric does not create the surface itself, so the screen's surface callbacks are
		// fired by hand; the player is expected to reach STARTED after that.
		shadowOf(sv).getFakeSurfaceHolder().getCallbacks().forEach(cb -> cb.surfaceCreated(sv.getHolder()));
		// The screen's own player, read by reflection so its shadow state can be checked.
		MediaPlayer mp = ReflectionHelpers.getField(pc.get(), "mediaPlayer");
		SeekBar bar = (SeekBar) pc.get().findViewById(R.id.seekbar);
		assertTrue(waitFor(() -> shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED));
		shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
		// Half of the bar's max. With a 60000 ms clip that is 30000, and the label reads 00:30, so
		// the bar's max is the duration in milliseconds.
		bar.setProgress(bar.getMax() / 2);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertTrue(waitFor(() -> "00:30".equals(text(pc.get(), R.id.showTime)) && bar.getProgress() == 30000));
		tap(pc.get().findViewById(R.id.backButton));
		pc.destroy();
		// Back plus destroy must leave the player in END, the shadow's state after release().
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}

	@Test
	public void doubleBackQuitsTabRoot() {
		Activity discovery = launch().get().getLocalActivityManager().getCurrentActivity();
		// The same key-down event is sent twice. The first only shows the again_according_exit
		// toast and leaves the screen open.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		discovery.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(app.getString(R.string.again_according_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(discovery.isFinishing());
		// The second press is expected to call System.exit(0). A manager whose checkExit throws
		// turns the exit into an exception, and the empty checkPermission allows everything else,
		// including restoring the old manager.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission p) {
			}
		});
		// If no exception comes, the catch is skipped and only isFinishing is checked; finally
		// restores the old manager either way.
		try {
			discovery.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		// The exception ends onKeyDown at the exit call, so finishing must have been set before
		// the exit.
		assertTrue(discovery.isFinishing());
	}
}
