/*
 * Tests of the settings tab and the screens it opens: privacy (hiding from the nearby list),
 * general settings, help and feedback, location, the file and image pickers, binding, sync-share
 * and the app update. Most tests create and log in an account, drive the screen by taps, then
 * check the started intent through opens, the visible text, or the server's reply. find walks a
 * view tree to reach dialog controls by type and label. nearby and lists ask the home-list
 * endpoint whether a user appears near a point. serve uploads bytes through the owner-photo
 * endpoint so the update test can download them back.
 */
package com.syvilin.ac;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.garteno.update.UpdateSoft;
import com.garteno.update.UpdateUtil;
import com.syvilin.AppTest;
import com.syvilin.dialog.BudPetDailog;
import com.syvilin.dialog.EditDialog;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.MyLocation;
import com.syvilin.utils.SaveData;

/** P1 and P6–P11: the settings tab, privacy, general, my position, the pickers, binding and sync-share, app update. */
public class SettingsTest extends AppTest {

	private String account(String name) throws Exception {
		// Every account gets the same password and a pet named after its owner.
		String phone = newPhone(), id = signUp(phone, "secret1", name, name + "'s pet");
		logIn(id, phone, "secret1", name);
		return id;
	}

	/** Taps the row and returns the screen it starts. */
	private static Intent opens(Activity a, int row, Class<?> screen) {
		tap(a.findViewById(row));
		// Each call takes the next started intent, so calls in a row check screens in click order.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	private static <T extends View> T find(View root, Class<T> type, String text) {
		// The search is depth-first and returns the first match in child order; a null text
		// matches any view of the type. The TextView cast holds for the Button and EditText types
		// used here.
		if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString())))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = find(((ViewGroup) root).getChildAt(i), type, text);
				if (t != null)
					return t;
			}
		return null;
	}

	@Test
	public void settingsTabShowsMeAndOpensTheOtherScreens() throws Exception {
		String id = account("Sam");
		// the first load fails, the next one (the tab shown again) answers
		Field f = server.getClass().getDeclaredField("api");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<String, Object> api = (Map<String, Object>) f.get(server);
		Object main = api.remove("info_main");
		ActivityController<SetInfoActivity> c = Robolectric.buildActivity(SetInfoActivity.class).setup();
		SetInfoActivity a = c.get();
		// The result is kept and the entry put back before asserting, so a failed assertion cannot
		// leave the endpoint missing.
		boolean failed = waitFor(() -> app.getString(R.string.service_happen_error).equals(toast()));
		api.put("info_main", main);
		assertTrue(failed);
		// Pausing and resuming stands for showing the tab again, which triggers the reload that
		// now succeeds.
		c.pause().resume();
		assertTrue(waitFor(() -> "Sam".equals(text(a, R.id.setUserName))));
		// The chat number is the pet_chat_num string followed by the user id.
		assertEquals(app.getString(R.string.pet_chat_num) + id, text(a, R.id.tv_chat_num));
		// the contest rows wait for the server: not a member yet, so the "join" row
		assertTrue(waitFor(() -> a.findViewById(R.id.ll_party_statue).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, a.findViewById(R.id.ll_party).getVisibility());
		// the join row tells what is missing
		tap(a.findViewById(R.id.ll_party_statue));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof BudPetDailog);
		assertEquals(app.getString(R.string.you_pet_iamge_no), ((TextView) d.findViewById(R.id.tv_bud_prompt)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.bindinglayout).getVisibility());
		assertFalse(a.findViewById(R.id.message_icon_layout3).isClickable());
		opens(a, R.id.messageLayout, MessageActivity.class);
		opens(a, R.id.privacyLayout, PrivacyActivity.class);
		opens(a, R.id.tongyongLayout, SetTongyongActivity.class);
		opens(a, R.id.biaoqinglayout, IntegralActivity.class);
		// Both the rules row and the owner row pass is_true set to true.
		assertTrue(opens(a, R.id.game_rules, IntegralRuleActivity.class).getBooleanExtra("is_true", false));
		assertTrue(opens(a, R.id.ownerInfoLayout, SetInfoEditeActivity.class).getBooleanExtra("is_true", false));
	}

	/** B's list of pets near a place (the home list), as the nearby screen asks for it. */
	private static JSONArray nearby(String viewer, String lat, String lon) throws Exception {
		// Asks for page 0 at the given point as the viewer, the same request shape the nearby list
		// sends.
		JSONObject env = new JSONObject().put("cellsInfo", new JSONObject().put("userID", viewer))
				.put("LBSInfo", new JSONObject().put("latitude", lat).put("longitude", lon))
				.put("pageInfo", new JSONObject().put("page", "0"));
		return post(CommonConfig.mainPageUrl, env.toString()).getJSONArray("petList");
	}

	private static boolean lists(JSONArray rows, String user) throws Exception {
		for (int i = 0; i < rows.length(); i++)
			if (user.equals(rows.getJSONObject(i).getString("userid")))
				return true;
		return false;
	}

	@Test
	public void goInvisibleAndVisibleAgainAndOpenTheBlacklist() throws Exception {
		Random rnd = new Random();
		// The latitude falls in (-80, -60] and the longitude in (-100, -160] reversed, that is
		// from just above -160 up to -100, so runs rarely share a spot.
		String lat = String.valueOf(-60 - rnd.nextInt(20) - rnd.nextDouble()), lon = String.valueOf(-100 - rnd.nextInt(60) - rnd.nextDouble());
		String other = signUp(newPhone(), "secret1", "Viewer", null);
		String me = account("Hidey");
		// Runs the main-thread work left by logIn before the position is stored.
		idle();
		// The stored position is what requests carry, as myPositionGoesWithEveryRequest checks, so
		// the account is listed near this point.
		SaveData.setLatLon(app, lat, lon);
		PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
		// tv_user_no_hide showing means the screen has read the visible state.
		assertTrue(waitFor(() -> a.findViewById(R.id.tv_user_no_hide).getVisibility() == View.VISIBLE));
		assertTrue(lists(nearby(other, lat, lon), me));

		// On this screen the setPasswordlayout row toggles hiding; its dialog offers only the
		// option for the other state.
		tap(a.findViewById(R.id.setPasswordlayout));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, d.findViewById(R.id.photographchose).getVisibility());
		assertEquals(app.getString(R.string.user_hide), ((TextView) d.findViewById(R.id.publis_photo)).getText().toString());
		d.findViewById(R.id.publis_photo).performClick();
		assertTrue(waitFor(() -> app.getString(R.string.user_hide_set_ok).equals(toast())));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_hide).getVisibility());
		assertFalse(lists(nearby(other, lat, lon), me));

		// a new visit reads the state from the server, and offers only the way back
		PrivacyActivity b = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
		assertTrue(waitFor(() -> b.findViewById(R.id.tv_hide).getVisibility() == View.VISIBLE));
		tap(b.findViewById(R.id.setPasswordlayout));
		d = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, d.findViewById(R.id.publis_photo).getVisibility());
		d.findViewById(R.id.photographchose).performClick();
		assertTrue(waitFor(() -> app.getString(R.string.user_show_set_ok).equals(toast())));
		assertTrue(lists(nearby(other, lat, lon), me));

		// gpspositionlayout opens the blacklist on this screen.
		opens(b, R.id.gpspositionlayout, BlackListActivity.class);
	}

	@Test
	public void generalSettingsHelpAndFeedbackRateVersionAndLogOut() throws Exception {
		account("Gene");
		HelpFeedbackActivity h = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
		assertTrue(waitFor(() -> "Help".equals(text(h, R.id.tv_help_title))));
		assertTrue(text(h, R.id.tv_help_content).startsWith("Use the tabs at the bottom"));
		// empty feedback is refused by the server
		tap(h.findViewById(R.id.btn_feedback));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof EditDialog);
		// The confirm button is found by its label, not by an id.
		find(d.getWindow().getDecorView(), Button.class, "确定").performClick();
		// Empty feedback gets the failure toast and the help screen stays open.
		assertTrue(waitFor(() -> "反馈失败".equals(toast())));
		assertFalse(h.isFinishing());
		tap(h.findViewById(R.id.btn_feedback));
		d = ShadowDialog.getLatestDialog();
		find(d.getWindow().getDecorView(), EditText.class, null).setText("The map does not load.");
		find(d.getWindow().getDecorView(), Button.class, "确定").performClick();
		// Successful feedback closes the help screen.
		assertTrue(waitFor(h::isFinishing));
		assertEquals("反馈成功,我们会以最快的速度解决您反馈的问题", toast());

		SetTongyongActivity a = Robolectric.buildActivity(SetTongyongActivity.class).setup().get();
		assertEquals("General", text(a, R.id.tv_title));
		// The version row shows the package's versionName followed by two tab characters.
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName + "\t\t", text(a, R.id.tv_version));
		tap(a.findViewById(R.id.rl_apk_update));
		assertEquals("以是最新版本", toast());
		tap(a.findViewById(R.id.commentforChatLayout));
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
		opens(a, R.id.suggesionLayout, HelpFeedbackActivity.class);
		opens(a, R.id.setPasswordlayout2, FindUserPwdActivity.class);
		// Logging out opens LoginActivity and finishes this screen; the stored user id must then
		// be null or empty.
		opens(a, R.id.drop_zhanghao, LoginActivity.class);
		assertTrue(a.isFinishing());
		assertEquals("", SaveData.getUserId(app) == null ? "" : SaveData.getUserId(app));
	}

	@Test
	public void myPositionGoesWithEveryRequest() throws Exception {
		account("Loc");
		idle();
		// The location code reads these properties. They are cleared in finally, and the listener
		// stopped, so later tests get no fix.
		System.setProperty("syvilin.lat", "22.5431");
		System.setProperty("syvilin.lon", "114.0579");
		System.setProperty("syvilin.city", "Shenzhen");
		// A one-element array lets the lambda store the delivered location.
		BDLocation[] got = new BDLocation[1];
		try {
			MyLocation.getInstance(app).startLocation(l -> got[0] = l);
			idle();
		} finally {
			System.clearProperty("syvilin.lat");
			System.clearProperty("syvilin.lon");
			System.clearProperty("syvilin.city");
			MyLocation.getInstance(app).stopLocation();
		}
		assertNotNull(got[0]);
		assertEquals("22.5431", SaveData.getLat(app));
		assertEquals("114.0579", SaveData.getLon(app));
		// The envelope that RequestApi builds carries the stored position in LBSInfo.
		JSONObject lbs = new JSONObject(new RequestApi(app).getRequestValue()).getJSONObject("LBSInfo");
		assertEquals("22.5431", lbs.getString("latitude"));
		assertEquals("114.0579", lbs.getString("longitude"));
	}

	@Test
	public void myLocationAndMediaPickers() throws Exception {
		MyLocationActivity l = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
		ListView places = (ListView) l.findViewById(R.id.lv_my_location);
		assertEquals(10, places.getAdapter().getCount());
		// Row 3 is expected to read ht_hotel followed by 3, at "0.3km".
		View row = places.getAdapter().getView(3, null, places);
		assertEquals(app.getString(R.string.ht_hotel) + 3, ((TextView) row.findViewById(R.id.tv_my_item_name)).getText().toString());
		assertEquals("0.3km", ((TextView) row.findViewById(R.id.tv_my_item_distance)).getText().toString());

		SelectFileActivity f = Robolectric.buildActivity(SelectFileActivity.class, new Intent().putExtra("is_photo", true)).setup().get();
		assertEquals(app.getString(R.string.select_photo), text(f, R.id.tv_title));
		assertEquals(10, ((ListView) f.findViewById(R.id.listview)).getAdapter().getCount());

		// the image picker groups the pictures on the card by the folder they are in
		File pics = new File(Environment.getExternalStorageDirectory(), "s5pics"), inner = new File(pics, "inner");
		assertTrue(inner.mkdirs());
		for (File p : new File[] { new File(pics, "a.jpg"), new File(pics, "b.png"), new File(pics, "notes.txt"), new File(inner, "c.jpg") })
			Files.write(p.toPath(), new byte[] { 1, 2, 3 });
		SelectImageActivity s = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
		ListView folders = (ListView) s.findViewById(R.id.listview);
		assertTrue(waitFor(() -> folders.getAdapter() != null));
		Map<String, String> counts = new HashMap<String, String>();
		// Stays -1 unless a row named s5pics is found.
		int at = -1;
		for (int i = 0; i < folders.getAdapter().getCount(); i++) {
			View v = folders.getAdapter().getView(i, null, folders);
			String name = ((TextView) v.findViewById(R.id.tv_file_name)).getText().toString();
			counts.put(name, ((TextView) v.findViewById(R.id.tv_file_num)).getText().toString());
			if (name.equals("s5pics"))
				at = i;
		}
		assertEquals("( 2 )", counts.get("s5pics"));
		assertEquals("( 1 )", counts.get("inner"));
		folders.performItemClick(null, at, at);
		IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
	}

	@Test
	public void bindingPageAndSyncShareOptions() throws Exception {
		BindingActivity b = Robolectric.buildActivity(BindingActivity.class).setup().get();
		assertEquals(app.getString(R.string.binding), text(b, R.id.head_center_textview));
		tap(b.findViewById(R.id.head_left_button));
		assertTrue(b.isFinishing());

		SysnSendActivity s = Robolectric.buildActivity(SysnSendActivity.class).setup().get();
		assertEquals(app.getString(R.string.sysn_send), text(s, R.id.tv_title));
		CheckBox wx = (CheckBox) s.findViewById(R.id.cb_send_weixin), xl = (CheckBox) s.findViewById(R.id.cb_send_xinlang);
		tap(wx);
		// A tap must set both checked and selected on cb_send_weixin while cb_send_xinlang stays
		// unselected; the second tap clears both flags.
		assertTrue(wx.isChecked() && wx.isSelected());
		assertFalse(xl.isSelected());
		tap(wx);
		assertFalse(wx.isChecked() || wx.isSelected());
	}

	/** Puts a file on the backend replacement (through the owner-photo upload) and returns its address. */
	private static String serve(String uid, byte[] data) throws Exception {
		// The boundary carries nanoTime so it is unlikely to occur in the payload. The envelope
		// names the uploading user.
		String b = "s5" + System.nanoTime(), env = new JSONObject().put("cellsInfo", new JSONObject().put("userID", uid)).toString();
		HttpURLConnection c = (HttpURLConnection) new URL(CommonConfig.getUrl() + CommonConfig.addUserImages).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		try (OutputStream o = c.getOutputStream()) {
			// The first part is the add_userImages JSON, the second the file part user_images
			// named syvilin.apk, and a closing boundary ends the body.
			o.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"add_userImages\"\r\n\r\n" + env + "\r\n--" + b
					+ "\r\nContent-Disposition: form-data; name=\"user_images\"; filename=\"syvilin.apk\"\r\n\r\n").getBytes(UTF_8));
			o.write(data);
			o.write(("\r\n--" + b + "--\r\n").getBytes(UTF_8));
		}
		JSONObject r = new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
		// The account is fresh, so the first entry in userImageList is this upload, and its
		// petOtherImageUrl is the download address.
		return r.getJSONArray("userImageList").getJSONObject(0).getString("petOtherImageUrl");
	}

	@Test
	public void updateDownloadsWithProgressAndHandsTheFileToTheInstaller() throws Exception {
		// A fixed seed of 7 makes the 150000 bytes the same on every run, so the downloaded file
		// can be compared byte for byte.
		byte[] apk = new byte[150000];
		new Random(7).nextBytes(apk);
		String url = serve(account("Upd"), apk);
		Activity a = Robolectric.buildActivity(SetTongyongActivity.class).setup().get();
		UpdateUtil.getInstance().showUpdateVersionDialog(a, url);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting the prompt starts the download, shown in an UpdateSoft progress dialog.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateSoft);
		UpdateSoft progress = (UpdateSoft) ShadowDialog.getLatestDialog();
		// The install intent is started only once the download ends; its file must equal the
		// uploaded bytes, and the dialog must end at 100 and be closed.
		assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertEquals(100, progress.getProgress());
		assertFalse(progress.isShowing());
	}
}
