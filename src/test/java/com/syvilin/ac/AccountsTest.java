/*
 * Drives the account screens end to end against the shared test server. Each test builds a real
 * activity with Robolectric, types into its fields, taps through the shared tap guard, and then
 * waits on toasts, started intents or dialogs, because server replies reach the main looper later.
 * Registration helpers mirror the app's three screens, and each returns the Intent the next screen
 * is built from, so the tests can fit different pet steps between them. Some tests seed accounts
 * with signUp and logIn, or read server state by reflection, to check what the app sent.
 */
package com.syvilin.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvilin.AppTest;
import com.syvilin.chat.XmppTool;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;
import com.syvilin.yijun.DiscoveryActivity;

/** S2–S9 and S12: log in, register in three steps, change password, photos, login prompt, network watch. */
// LEGACY: in NATIVE mode BitmapFactory.decodeFile needs --add-opens java.base/java.io, which the build does not set.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AccountsTest extends AppTest {

	/**
	 * Sets the text directly, as typed input would end up; no key events or focus changes are
	 * involved.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** A tap as a user makes it: only on a button that takes taps. */
	private static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	/** Fills the log-in screen and presses the button; waits for the server's answer when one is asked. */
	private LoginActivity logInScreen(String account, String pwd) throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.login_username, account);
		type(a, R.id.login_password, pwd);
		// Clearing the last toast first lets the wait tell this press's answer from an older one;
		// a check the screen makes itself toasts at once, and the wait ends on its first poll.
		ShadowToast.reset();
		tap(a, R.id.button_login);
		// The wait's result is not asserted, so a press that toasts nothing only costs the 15 s
		// timeout.
		waitFor(() -> toast() != null);
		return a;
	}

	private static void pickDate(Activity a, int field) {
		a.findViewById(field).performClick();
		// Confirms the picker with whatever it shows first, so the exact birthday is not under
		// test.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_time_ok).performClick();
	}

	private Intent started(Activity a) throws Exception {
		// The shadow queues started activities; peeking during the wait leaves the intent queued
		// for the get that follows.
		assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		return shadowOf(a).getNextStartedActivity();
	}

	/** Step 1 (S3): account, password and, for a phone number, the SMS code; returns the pet screen's intent. */
	private Intent registerStep1(String account, String pwd) throws Exception {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(r, R.id.mobileOrEmial, account);
		type(r, R.id.register_password, pwd);
		// An account containing @ is handled as mail and skips the SMS code; any other account
		// goes through the phone-number path.
		if (!account.contains("@")) {
			tap(r, R.id.buttonCaptcha);
			TextView prompt = (TextView) r.findViewById(R.id.tv_code_prompt);
			assertTrue(waitFor(() -> prompt.getVisibility() == View.VISIBLE));
			assertTrue(prompt.getText().toString().endsWith(account));
			// The code the server issued is read straight from the server in place of a text
			// message.
			String sent = server.code(account);
			tap(r, R.id.buttonCaptcha); // again while the countdown runs: no second code replaces the first
			// Draining outstanding requests before comparing ensures that a second send, had the
			// button made one, has already reached the server.
			finishRequests();
			assertEquals(sent, server.code(account));
			// A wrong code must block the step with the error toast before the right code is
			// typed.
			type(r, R.id.inputCaptcha, "0000");
			tap(r, R.id.button_next);
			assertTrue(waitFor(() -> "验证码错误".equals(toast())));
			type(r, R.id.inputCaptcha, server.code(account));
		}
		tap(r, R.id.button_next);
		Intent next = started(r);
		assertEquals(RegisterPetActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(pwd, next.getStringExtra("pwd"));
		return next;
	}

	/** Step 3 (S5): owner photo, name, birthday, sex; Finish creates the account and opens the shell. */
	private void registerStep3(Intent owner, String name) throws Exception {
		assertEquals(RegisterOwnerActivity.class.getName(), owner.getComponent().getClassName());
		RegisterOwnerActivity o = Robolectric.buildActivity(RegisterOwnerActivity.class, owner).setup().get();
		type(o, R.id.ownerName, name);
		pickDate(o, R.id.ownerBirthday);
		o.findViewById(R.id.radioRegisterGirl).performClick();
		// A first Finish without a photo must stop at the add-photo toast, so the photo rule is
		// checked before the real finish.
		tap(o, R.id.button_finish);
		assertEquals(app.getString(R.string.add_host_image), toast());
		takePhoto(o, o.findViewById(R.id.ownerImageButton));
		tap(o, R.id.button_finish);
		Intent shell = started(o);
		assertEquals(TabMainActivity.class.getName(), shell.getComponent().getClassName());
		assertEquals("0", shell.getStringExtra("tag"));
		// The owner screen closes itself, and the saved user name shows the account was stored
		// locally.
		assertTrue(o.isFinishing());
		assertEquals(name, SaveData.getUserName(app));
	}

	@Test
	public void logInRefusesShortNumberAndWrongPasswordThenStoresTheUser() throws Exception {
		String phone = newPhone();
		String id = signUp(phone, "secret1", "Ann", "Rex");
		// toast(Activity) also asserts the screen stayed open, so a failed log-in must not close
		// LoginActivity; seven digits fail the number check.
		assertEquals(app.getString(R.string.input_tel_is_error), toast(logInScreen("1391234", "secret1")));
		assertEquals(app.getString(R.string.user_name_pwd_error), toast(logInScreen(phone, "secret9")));
		assertEquals("", SaveData.getUserId(app));
		LoginActivity a = logInScreen(phone, "secret1");
		assertEquals(app.getString(R.string.login_sucess), toast());
		assertTrue(a.isFinishing());
		assertEquals(id, SaveData.getUserId(app));
		assertEquals("Ann", SaveData.getUserName(app));
		assertEquals(phone, SaveData.getUserLoginName(app));
		assertEquals("secret1", SaveData.getUserPwd(app));
	}

	private static String toast(Activity a) {
		// Asserting the screen is still open before reading the toast limits this helper to
		// actions that were refused.
		assertFalse(a.isFinishing());
		return toast();
	}

	@Test
	public void registerInThreeStepsWithAPetThenLogIn() throws Exception {
		String phone = newPhone();
		Intent petScreen = registerStep1(phone, "secret1");
		RegisterPetActivity p = Robolectric.buildActivity(RegisterPetActivity.class, petScreen).setup().get();
		type(p, R.id.registerPetName, "Rex");
		pickDate(p, R.id.petBirthday);
		tap(p, R.id.button_next);
		assertEquals(app.getString(R.string.choose_pet), toast());
		// The type dialog's rows load from the server, so the wait covers that reply before row 0
		// is read.
		tap(p, R.id.registerPetType);
		ListView kinds = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_Listview);
		assertTrue(waitFor(() -> kinds.getAdapter().getCount() > 0));
		assertEquals("Dog", ((Map<?, ?>) kinds.getItemAtPosition(0)).get("dialogItemName"));
		kinds.performItemClick(null, 0, 0);
		Dialog loading = ShadowDialog.getLatestDialog();
		// Choosing a type shows a loading dialog, and the breed button is tapped only after it
		// closes.
		assertTrue(waitFor(() -> !loading.isShowing()));
		tap(p, R.id.registerPetBreed);
		ExpandableListView breeds = (ExpandableListView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.dialog_expandListview);
		// The breed dialog is grouped; with group 0 expanded, flat position 1 is its first child,
		// because position 0 is the group header.
		assertEquals("Small dogs", breeds.getExpandableListAdapter().getGroup(0));
		breeds.expandGroup(0);
		breeds.performItemClick(null, 1, 0);
		assertEquals("Chihuahua", ((Button) p.findViewById(R.id.registerPetBreed)).getText().toString());
		p.findViewById(R.id.radioRegisterboy).performClick();
		tap(p, R.id.button_next);
		assertEquals(app.getString(R.string.choose_pet_img), toast());
		takePhoto(p, p.findViewById(R.id.uploadPetImage));
		tap(p, R.id.button_next);
		Intent owner = started(p);
		assertEquals("Rex", owner.getStringExtra("petName"));
		assertEquals("1", owner.getStringExtra("registerPetType"));
		// Type and breed travel as ids, not labels: the first type is 1 and its first breed is
		// 101.
		assertEquals("101", owner.getStringExtra("registerPetBreed"));
		registerStep3(owner, "Bea");
		String id = SaveData.getUserId(app);
		JSONObject pet = null;
		// The server's private pets map is read by reflection to find the pet row saved under the
		// new user id.
		Field f = server.getClass().getDeclaredField("pets");
		f.setAccessible(true);
		for (Object o : ((Map<?, ?>) f.get(server)).values())
			if (id.equals(new JSONObject(o.toString()).getString("userID")))
				pet = new JSONObject(o.toString());
		assertEquals("Rex", pet.getString("petName"));
		assertEquals("101", pet.getString("petSubType"));
		// A non-empty petImage shows the photo upload reached the server together with the record.
		assertFalse(pet.getString("petImage").isEmpty());
		// Clearing the saved id logs out locally, so the log-in below must set it again from the
		// server's reply.
		SaveData.setUserId(app, "");
		logInScreen(phone, "secret1");
		assertEquals(id, SaveData.getUserId(app));
	}

	@Test
	public void registerWithNoPetByMailThenLogIn() throws Exception {
		// A mail address built from a fresh phone number stays unique on the shared server.
		String mail = "m" + newPhone() + "@example.org";
		RegisterPetActivity p = Robolectric.buildActivity(RegisterPetActivity.class, registerStep1(mail, "secret2"))
				.setup().get();
		// With the no-pet choice the step goes on without a name, type or photo.
		tap(p, R.id.radioButton_pet);
		tap(p, R.id.button_next);
		Intent owner = started(p);
		assertFalse(owner.getBooleanExtra("is_have_pet", true));
		assertEquals(mail, owner.getStringExtra("userMail"));
		registerStep3(owner, "Cid");
		String id = SaveData.getUserId(app);
		assertEquals(mail, SaveData.getUserLoginName(app));
		SaveData.setUserId(app, "");
		logInScreen(mail, "secret2");
		assertEquals(id, SaveData.getUserId(app));
	}

	@Test
	public void changePasswordMakesTheOldOneFail() throws Exception {
		String phone = newPhone();
		logIn(signUp(phone, "secret1", "Dan", null), phone, "secret1", "Dan");
		FindUserPwdActivity a = Robolectric.buildActivity(FindUserPwdActivity.class).setup().get();
		// A wrong old password is refused with a toast before any new password is typed.
		type(a, R.id.et_input_old_pwd, "secret0");
		tap(a, R.id.btn_title_right);
		assertEquals(app.getString(R.string.old_pwd_is_error), toast());
		type(a, R.id.et_input_old_pwd, "secret1");
		type(a, R.id.et_input_new_pwd, "secret2");
		type(a, R.id.et_input_new_pwd1, "secret2");
		tap(a, R.id.btn_title_right);
		// Success shows as the screen closing itself once the server confirms.
		assertTrue(waitFor(a::isFinishing));
		assertEquals(app.getString(R.string.change_password_success), toast());
		assertEquals("secret2", SaveData.getUserPwd(app));
		String id = SaveData.getUserId(app);
		SaveData.setUserId(app, "");
		// After the change the old password must be refused and the new one must restore the same
		// user id.
		assertEquals(app.getString(R.string.user_name_pwd_error), toast(logInScreen(phone, "secret1")));
		logInScreen(phone, "secret2");
		assertEquals(id, SaveData.getUserId(app));
	}

	@Test
	public void photoChainHandsTheCroppedFileToTakePhotoBack() throws Exception {
		RegisterOwnerActivity o = Robolectric.buildActivity(RegisterOwnerActivity.class).setup().get();
		String path = takePhoto(o, o.findViewById(R.id.ownerImageButton));
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// inJustDecodeBounds reads only the size, so no pixels are decoded; the checks require the
		// 320 by 240 shot to come back as a 240 by 240 square.
		BitmapFactory.decodeFile(path, bounds);
		assertEquals(240, bounds.outWidth);
		assertEquals(240, bounds.outHeight);
		// After the crop the screen swaps the photo button for the image view.
		assertEquals(View.VISIBLE, o.findViewById(R.id.ownerImageview).getVisibility());
		assertEquals(View.GONE, o.findViewById(R.id.ownerImageButton).getVisibility());
	}

	@Test
	public void loggedOutMembersOnlyActionShowsTheLoginDialog() {
		// No user is saved in this test, so the members-only friends button must prompt instead of
		// navigating.
		DiscoveryActivity d = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
		tap(d, R.id.btnFriends);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(null, shadowOf(d).getNextStartedActivity());
		dialog.findViewById(R.id.btn_login_ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void connectivityChangeIsNoticedAndChatReconnects() throws Exception {
		String phone = newPhone();
		logIn(signUp(phone, "secret1", "Eve", null), phone, "secret1", "Eve");
		// A connection that was made but never connected is installed as the current one; the test
		// passes only if the app replaces it once the network returns.
		XMPPConnection dropped = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222));
		XmppTool.con = dropped;
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Starting from false makes the broadcast below a real change from down to up.
		CommonConfig.netWorkbool = false;
		// The receiver runs on the main looper, so idle delivers the broadcast before the toast is
		// read.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(app.getString(R.string.network_connection_successful), toast());
		assertTrue(CommonConfig.netWorkbool);
		assertTrue(waitFor(() -> XmppTool.con != dropped));
		// Both wifi and mobile must read disconnected, so no network type is left for the app to
		// count as up.
		for (int t : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE })
			shadowOf(cm).setNetworkInfo(t, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, t, 0,
					true, NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(app.getString(R.string.network_connection_failure), toast());
		assertFalse(CommonConfig.netWorkbool);
		// The static connection is closed and cleared so that later tests start without it.
		XmppTool.closeConnection();
		XmppTool.con = null;
	}

	@Test
	public void forgetPasswordOpensWithTheLoginAccount() {
		String phone = newPhone();
		// Only local saved data is needed here; this id is never checked against the server.
		logIn("10001", phone, "secret1", "Fay");
		ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		assertEquals(phone, ((TextView) a.findViewById(R.id.et_tel_mail)).getText().toString());
	}
}
