/*
 * Robolectric tests of the profile editor SetInfoEditeActivity, the text editor it opens for a
 * result, the date and kind wheels, the photo strips and the pet editor EditePetInfoActivity. Each
 * test first calls account, which stores uid; me and info then use uid to read the profile back
 * from the server, so screen state is checked against what the server kept. The helpers act as a
 * user would: edit opens the text editor from a row, types, saves and hands the result back by
 * hand. pickDate turns the wheels relative to their current year, and press holds a touch past the
 * long-press timeout.
 */
package com.syvilin.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seldanix.tool._Tool;
import com.syvilin.AppTest;
import com.syvilin.dialog.OneDialogButton;
import com.syvilin.dialog.TimeWheelDialog;
import com.syvilin.dialog.WhellTwoDialog;
import com.syvilin.utils.CommonConfig;

import kankan.wheel.widget.WheelView;

/** P2–P5: my profile (fields, birthday, save), photos of me, my pets in the profile, the pet editor. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ProfileTest extends AppTest {

	/**
	 * Set by account; info and me read it, so both need account first.
	 */
	private String uid;

	private String account(String name, String pet) throws Exception {
		String phone = newPhone();
		uid = signUp(phone, "secret1", name, pet);
		logIn(uid, phone, "secret1", name);
		return uid;
	}

	/**
	 * Builds the {"cellsInfo":{"userID":uid}} envelope that the profile endpoints take.
	 */
	private static JSONObject me(String uid) throws Exception {
		return new JSONObject().put("cellsInfo", new JSONObject().put("userID", uid));
	}

	/** The profile as the server keeps it (what the editor loads). */
	private JSONObject info() throws Exception {
		return post(CommonConfig.petInfoList, me(uid).toString());
	}

	private SetInfoEditeActivity profile() throws Exception {
		// This is the same is_true extra the settings tab passes when it opens this screen in
		// SettingsTest.
		SetInfoEditeActivity a = Robolectric.buildActivity(SetInfoEditeActivity.class, new Intent().putExtra("is_true", true))
				.setup().get();
		// The name is read from the server first, and the wait lasts until the screen shows it, so
		// the profile has loaded before anything is tapped.
		String name = info().getString("userName");
		assertTrue(waitFor(() -> name.equals(text(a, R.id.owner_name_editext))));
		return a;
	}

	/** Opens the text editor from a row, types, saves; hands the result back. Returns the editor. */
	private SetInfoEditeTextviewActivity edit(Activity a, View row, int count, String text) throws Exception {
		tap(row);
		IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(SetInfoEditeTextviewActivity.class.getName(), open.intent.getComponent().getClassName());
		// The row states its count: 10 for the name rows and 200 for the longer texts in these
		// tests.
		assertEquals(count, open.intent.getIntExtra("count", 0));
		SetInfoEditeTextviewActivity e = Robolectric.buildActivity(SetInfoEditeTextviewActivity.class, open.intent).setup().get();
		((EditText) e.findViewById(R.id.et_info)).setText(text);
		tap(e.findViewById(R.id.btn_title_right));
		// The editor finishes only when it accepts the text. Robolectric does not deliver results
		// on its own, so receiveResult passes the code and intent to the caller. A refused text,
		// such as an empty name, leaves the editor open with nothing delivered.
		if (e.isFinishing())
			shadowOf(a).receiveResult(open.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		return e;
	}

	/** The date wheel as a user turns it: year, month, day, then OK. */
	private static void pickDate(Activity a, View row, int year, int month, int day) {
		tap(row);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof TimeWheelDialog);
		WheelView y = (WheelView) d.findViewById(R.id.wv_year), m = (WheelView) d.findViewById(R.id.wv_month),
				dd = (WheelView) d.findViewById(R.id.wv_day);
		// This assumes the wheel's current item is the year that _Tool.getCurrYear returns; for
		// 1985 it moves back by that year minus 1985 items.
		y.setCurrentItem(y.getCurrentItem() - (Integer.parseInt(_Tool.getCurrYear()) - year));
		// The month and day wheels are zero-based, so month 5 is item 4 and day 17 is item 16.
		m.setCurrentItem(month - 1);
		dd.setCurrentItem(day - 1);
		d.findViewById(R.id.btn_time_ok).performClick();
	}

	private static int photos(Activity a, int strip) {
		return ((LinearLayout) a.findViewById(strip)).getChildCount();
	}

	/** A long press as a finger makes it on a thumbnail of the strip: down, held, up. */
	private void press(Activity a, int strip, int index) {
		View v = ((LinearLayout) a.findViewById(strip)).getChildAt(index).findViewById(R.id.iv_small);
		long t = SystemClock.uptimeMillis();
		// The down and up events share downTime t, and idling the main looper for the long-press
		// timeout plus 100 ms lets the pending long press fire between them.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		// Runs whatever the up event posted, such as the dialog the tests read next.
		idle();
	}

	@Test
	public void editMyProfileSaveAndReadItBack() throws Exception {
		account("Nora", "Rex");
		SetInfoEditeActivity a = profile();
		// an empty nickname is refused by the editor
		SetInfoEditeTextviewActivity e = edit(a, a.findViewById(R.id.ll_set_user_name), 10, "");
		// An empty text keeps the editor open with the content_is_not_null toast, and edit
		// delivers no result.
		assertFalse(e.isFinishing());
		assertEquals(app.getString(R.string.content_is_not_null), toast());
		edit(a, a.findViewById(R.id.ll_set_user_name), 10, "Nora Lee");
		edit(a, a.findViewById(R.id.ll_user_sgin), 200, "Cats and dogs");
		edit(a, a.findViewById(R.id.rl_more_explain), 200, "I walk Rex twice a day.");
		assertEquals("Nora Lee", text(a, R.id.owner_name_editext));
		// Picking a birthday sets the constellation field at once, before any save.
		pickDate(a, a.findViewById(R.id.ll_user_age), 1985, 5, 17);
		assertEquals(_Tool.getConstellation(5, 17), text(a, R.id.owner_xingzuo_editext));
		// Clearing the toasts lets the wait below match only the toast from this save, not an
		// earlier one.
		ShadowToast.reset();
		tap(a.findViewById(R.id.btn_title_right));
		assertTrue(waitFor(() -> app.getString(R.string.save_edit_info_suncc).equals(toast())));

		SetInfoEditeActivity again = profile();
		assertEquals("Nora Lee", text(again, R.id.owner_name_editext));
		assertEquals("Cats and dogs", text(again, R.id.owner_sigin_editext));
		assertEquals("I walk Rex twice a day.", text(again, R.id.et_more_explain));
		// The age is shown as _Tool.birthdayToAge of the saved date followed by the annum string.
		assertEquals(_Tool.birthdayToAge("1985-05-17") + app.getString(R.string.annum), text(again, R.id.et_year));
		assertEquals(_Tool.getConstellation(5, 17), text(again, R.id.owner_xingzuo_editext));
		assertEquals("1985-05-17", info().getString("userBirthday"));
		// the pet saved along is unchanged
		assertEquals("Rex", info().getJSONArray("petsList").getJSONObject(0).getString("petName"));
	}

	@Test
	public void addAndDeletePhotosOfMe() throws Exception {
		account("Ola", "Bim");
		SetInfoEditeActivity a = profile();
		// Tapping the owner image shows the owner's photo line; the strip ll_add_image starts
		// empty for a fresh account.
		tap(a.findViewById(R.id.ownerImage));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ownerImageLine).getVisibility());
		assertEquals(0, photos(a, R.id.ll_add_image));
		takePhoto(a, a.findViewById(R.id.btn_edit_add));
		assertTrue(waitFor(() -> photos(a, R.id.ll_add_image) == 1));
		takePhoto(a, a.findViewById(R.id.btn_edit_add));
		assertTrue(waitFor(() -> photos(a, R.id.ll_add_image) == 2));
		JSONArray mine = post(CommonConfig.listUserImages, me(uid).toString()).getJSONArray("userImageList");
		assertEquals(2, mine.length());
		// the pet's photos are not touched
		assertEquals(0, info().getJSONArray("petsList").getJSONObject(0).getJSONArray("petImageList").length());

		ShadowToast.reset();
		// The first thumbnail is long-pressed, which must open a delete prompt rather than a photo
		// viewer.
		press(a, R.id.ll_add_image, 0);
		// the press asks to delete and opens no viewer
		assertNull(shadowOf(a).getNextStartedActivity());
		Dialog ask = ShadowDialog.getLatestDialog();
		// The prompt hides its publish option and labels the other option delete_image.
		assertEquals(View.GONE, ask.findViewById(R.id.publis_photo).getVisibility());
		assertEquals(app.getString(R.string.delete_image), ((TextView) ask.findViewById(R.id.photographchose)).getText().toString());
		ask.findViewById(R.id.photographchose).performClick();
		// The strip shrinks at once, while the success toast waits for the server.
		assertEquals(1, photos(a, R.id.ll_add_image));
		assertTrue(waitFor(() -> app.getString(R.string.delete_success).equals(toast())));
		mine = post(CommonConfig.listUserImages, me(uid).toString()).getJSONArray("userImageList");
		assertEquals(1, mine.length());

		// the last photo cannot be deleted
		((LinearLayout) a.findViewById(R.id.ll_add_image)).getChildAt(0).findViewById(R.id.iv_small).performLongClick();
		assertEquals(app.getString(R.string.have_to_one_image), toast());
		assertEquals(1, post(CommonConfig.listUserImages, me(uid).toString()).getJSONArray("userImageList").length());
	}

	@Test
	public void editMySecondPetInlineAndDeleteTheFirst() throws Exception {
		account("Pia", "Rex");
		// The second pet is registered straight on the server, so the profile lists two rows when
		// it opens.
		post(CommonConfig.petRegisterUrl2, new JSONObject().put("userInfo", new JSONObject().put("userID", uid))
				.put("petInfo", new JSONObject().put("petName", "Bello").put("petType", "1").put("petSubType", "101")
						.put("petSex", "0").put("petBirthday", "2019-03-03")).toString());
		SetInfoEditeActivity a = profile();
		LinearLayout pets = (LinearLayout) a.findViewById(R.id.addNewPetLayout);
		assertTrue(waitFor(() -> pets.getChildCount() == 2));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_set_pet).getVisibility());
		View second = pets.getChildAt(1);
		assertEquals("Bello", ((TextView) second.findViewById(R.id.tv_per_new_name)).getText().toString());

		// the first pet's name, then the second pet's rows, then one Save: both pets keep their edits
		edit(a, pets.getChildAt(0).findViewById(R.id.ll_new_pet_name), 10, "Rexy");
		edit(a, second.findViewById(R.id.ll_new_pet_favourt), 200, "Tennis balls");
		// Inline pet edits are saved on return, as the success toast shows before Save is ever
		// tapped.
		assertTrue(waitFor(() -> app.getString(R.string.save_edit_info_suncc).equals(toast())));
		assertEquals("Tennis balls", ((TextView) second.findViewById(R.id.newPetLove)).getText().toString());
		// This row selects iv_new_park; on the server it shows up as Bello's petWantedType2 "1",
		// while Rex keeps "0".
		tap(second.findViewById(R.id.ll_new_jiyang));
		assertTrue(second.findViewById(R.id.iv_new_park).isSelected());
		// sub-kind: the second group of dogs, its first kind
		tap(second.findViewById(R.id.ll_new_pet_stype));
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof WhellTwoDialog));
		Dialog kinds = ShadowDialog.getLatestDialog();
		((WheelView) kinds.findViewById(R.id.wv_month)).setCurrentItem(1);
		kinds.findViewById(R.id.btn_time_ok).performClick();
		assertEquals("Labrador", ((TextView) second.findViewById(R.id.et_pet_new_stype)).getText().toString());
		ShadowToast.reset();
		tap(a.findViewById(R.id.btn_title_right));
		assertTrue(waitFor(() -> app.getString(R.string.save_edit_info_suncc).equals(toast())));

		JSONArray list = info().getJSONArray("petsList");
		// Pets come back in registration order: Rex at index 0, Bello at index 1.
		JSONObject rex = list.getJSONObject(0), bello = list.getJSONObject(1);
		assertEquals("Rexy", rex.getString("petName"));
		assertEquals("Bello", bello.getString("petName"));
		assertEquals("Tennis balls", bello.getString("petFavorite"));
		assertEquals("1", bello.getString("petWantedType2"));
		assertEquals("111", bello.getString("petSubType"));
		assertEquals("", rex.getString("petFavorite"));
		assertEquals("0", rex.getString("petWantedType2"));

		// delete the first pet: the list reloads with the other one
		ShadowToast.reset();
		// After the delete the list reloads, so only Bello's row remains and it moves to index 0.
		tap(pets.getChildAt(0).findViewById(R.id.delete_add_pet));
		assertTrue(waitFor(() -> app.getString(R.string.del_pet_success).equals(toast())));
		assertTrue(waitFor(() -> pets.getChildCount() == 1
				&& "Bello".equals(((TextView) pets.getChildAt(0).findViewById(R.id.tv_per_new_name)).getText().toString())));
		assertEquals(1, info().getJSONArray("petsList").length());
	}

	@Test
	public void addANewPetThenEditIt() throws Exception {
		account("Quin", "Rex");
		// The controller is kept so the profile can be stopped while the pet editor runs and
		// restarted later, which makes it reload.
		ActivityController<SetInfoEditeActivity> pc = Robolectric.buildActivity(SetInfoEditeActivity.class,
				new Intent().putExtra("is_true", true)).setup();
		SetInfoEditeActivity profile = pc.get();
		assertTrue(waitFor(() -> "Quin".equals(text(profile, R.id.owner_name_editext))));
		tap(profile.findViewById(R.id.add_new_pet));
		pc.pause().stop();
		Intent open = shadowOf(profile).getNextStartedActivity();
		assertEquals(EditePetInfoActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("isNewPet", false));
		EditePetInfoActivity a = Robolectric.buildActivity(EditePetInfoActivity.class, open).setup().get();

		// kind first (a list that cannot be cancelled), then the sub-kind picker
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_Listview) != null));
		Dialog kindDialog = ShadowDialog.getLatestDialog();
		ListView kinds = (ListView) kindDialog.findViewById(R.id.dialog_Listview);
		assertEquals("Cat", ((Map<?, ?>) kinds.getItemAtPosition(1)).get("dialogItemName"));
		// Position 1 is "Cat". A loading dialog follows, and its closing means the sub-kinds have
		// arrived, which the picker below needs.
		kinds.performItemClick(null, 1, 1);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(waitFor(() -> !loading.isShowing()));
		tap(a.findViewById(R.id.ll_pet_stype));
		ExpandableListView breeds = (ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_expandListview);
		assertEquals("Cat", breeds.getExpandableListAdapter().getGroup(0));
		breeds.expandGroup(0);
		// Once group 0 is expanded, flat position 0 is the group itself, 1 its first child and 2
		// its second, here "Siamese", saved as petSubType "202".
		breeds.performItemClick(null, 2, 0);
		assertEquals("Siamese", text(a, R.id.tv_pet_type));

		edit(a, a.findViewById(R.id.ll_pet_name), 10, "Mimi");
		edit(a, a.findViewById(R.id.ll_pet_favourt), 200, "Yarn");
		pickDate(a, a.findViewById(R.id.ll_pet_year), 2022, 2, 14);
		// The girl row selects iv_pet_gril, which the server later stores as petSex "Female".
		tap(a.findViewById(R.id.ll_pet_girl));
		assertTrue(a.findViewById(R.id.iv_pet_gril).isSelected());
		// This row is what the server later reports as petWantedType "1".
		tap(a.findViewById(R.id.ll_pet_xiangqin));
		// no photo yet: refused
		tap(a.findViewById(R.id.btn_title_right));
		Dialog refused = ShadowDialog.getLatestDialog();
		assertTrue(refused instanceof OneDialogButton && refused.isShowing());
		assertEquals("宠物图片,宠物名字,宠物种类,宠物性别,宠物年龄是不能空", text(refused.findViewById(R.id.tv_login)));
		refused.findViewById(R.id.btn_one_ok).performClick();
		assertFalse(a.isFinishing());

		takePhoto(a, a.findViewById(R.id.btn_pet_edit_add));
		assertTrue(waitFor(() -> photos(a, R.id.ll_pet_add_image) == 1));
		takePhoto(a, a.findViewById(R.id.btn_pet_edit_add));
		assertTrue(waitFor(() -> photos(a, R.id.ll_pet_add_image) == 2));
		// deleting the second photo removes that one alone
		press(a, R.id.ll_pet_add_image, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.photographchose).performClick();
		assertTrue(waitFor(() -> app.getString(R.string.delete_success).equals(toast())));
		assertEquals(1, photos(a, R.id.ll_pet_add_image));
		tap(a.findViewById(R.id.btn_title_right));
		assertTrue(waitFor(a::isFinishing));

		JSONArray list = info().getJSONArray("petsList");
		assertEquals(2, list.length());
		// The new pet is appended after Rex, at index 1.
		JSONObject mimi = list.getJSONObject(1);
		assertEquals("Mimi", mimi.getString("petName"));
		assertEquals("Yarn", mimi.getString("petFavorite"));
		assertEquals("2", mimi.getString("petType"));
		assertEquals("202", mimi.getString("petSubType"));
		assertEquals("Female", mimi.getString("petSex"));
		assertEquals("2022-02-14", mimi.getString("petBirthday"));
		assertEquals("1", mimi.getString("petWantedType"));
		assertEquals(1, mimi.getJSONArray("petImageList").length());

		// back on the profile (it reloads): open Mimi in the editor, change where she plays, save
		pc.restart().resume();
		LinearLayout pets = (LinearLayout) profile.findViewById(R.id.addNewPetLayout);
		assertTrue(waitFor(() -> pets.getChildCount() == 2));
		// working on Mimi's row shows her photo in the strip
		tap(pets.getChildAt(1).findViewById(R.id.ll_new_pet_name));
		shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(1, photos(profile, R.id.ll_add_image));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.petImageLine).getVisibility());
		// The arrow opens the pet editor with the pet passed as the Serializable extra "value".
		tap(pets.getChildAt(1).findViewById(R.id.iv_new_arrows));
		Intent edit = shadowOf(profile).getNextStartedActivity();
		assertNotNull(edit.getSerializableExtra("value"));
		EditePetInfoActivity e = Robolectric.buildActivity(EditePetInfoActivity.class, edit).setup().get();
		assertEquals("Mimi", text(e, R.id.tv_pet_name));
		edit(e, e.findViewById(R.id.ll_pet_site), 200, "The garden");
		// Waiting for e.groups ensures the kind list has loaded before saving; its first entry is
		// "Cat".
		assertTrue(waitFor(() -> e.groups != null));
		assertEquals("Cat", e.groups[0]);
		ShadowToast.reset();
		tap(e.findViewById(R.id.btn_title_right));
		assertTrue(waitFor(e::isFinishing));
		assertEquals(app.getString(R.string.save_edit_info_suncc), toast());
		// Only petSite changed; name and favourite from the first save must survive this edit.
		mimi = info().getJSONArray("petsList").getJSONObject(1);
		assertEquals("The garden", mimi.getString("petSite"));
		assertEquals("Mimi", mimi.getString("petName"));
		assertEquals("Yarn", mimi.getString("petFavorite"));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
