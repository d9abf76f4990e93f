/*
 * Drives group creation, the group details page and adding a group photo through the real screens,
 * then checks the server's copy of what was entered. G1 walks the create flow: kind of place, then
 * the POI picker (started for a result), type and sub-type dialogs, and finally the name, intro
 * and photo screen. G2 and G7 set the group up with the server call from the base class and only
 * use the UI to read it or add to it. Each check of server data goes through the base class's post
 * helpers with the acting user's envelope.
 */
package com.syvilin.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.syvilin.group.chat.GroupMemberListActivity;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;

/** G1 create a group, G2 its details, G7 add a photo to it. */
public class GroupCreateTest extends GroupTestBase {

	@Test
	public void g1_createGroupWithPlacePetKindsAndPhoto() throws Exception {
		String owner = user("owner");
		as(owner);
		CreatGroupActivity create = Robolectric.buildActivity(CreatGroupActivity.class).setup().get();
		create.findViewById(R.id.btn_creat_gr).performClick();
		// The create button reveals the place row; pressing next before the form is filled must
		// give the incomplete-form toast.
		assertShown(create.findViewById(R.id.ll_select_add));
		create.findViewById(R.id.btn_cre_gr_next).performClick();
		assertEquals(app.getString(R.string.edit_info_is_no_over), ShadowToast.getTextOfLatestToast());

		// the place: a POI near me, found with the kind of place as keyword
		create.findViewById(R.id.btn_greenbelt).performClick();
		// Choosing the greenbelt kind first matters: the picker receives that kind as its "stype"
		// extra.
		create.findViewById(R.id.ll_select_add).performClick();
		IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
		assertEquals(app.getString(R.string.public_greenbelt), pick.intent.getStringExtra("stype"));
		SaveData.setLatLon(app, "", ""); // no position saved yet: the picker waits for one
		CreatGroupSelectAddActivity select = Robolectric.buildActivity(CreatGroupSelectAddActivity.class, pick.intent).setup().get();
		ListView places = (ListView) select.findViewById(R.id.lv_creat_addr);
		// More than one row means the nearby POIs arrived once a position became available.
		assertTrue(waitFor(() -> places.getAdapter().getCount() > 1));
		// The map carries exactly one overlay after the first load.
		assertEquals(1, ((MapView) select.findViewById(R.id.mv_create)).getOverlays().size());
		EditText keyword = (EditText) select.findViewById(R.id.et_creat_search);
		keyword.setText(app.getString(R.string.public_greenbelt));
		// Firing the IME search action runs the keyword search the same way the keyboard's search
		// key would.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		layOut(places); // a layout pass before the reply
		assertTrue(waitFor(() -> places.getAdapter().getCount() > 1));
		// The distance is either whole metres or kilometres with one decimal, for example "850m"
		// or "1.2km".
		assertTrue(((TextView) row(places, 0).findViewById(R.id.tv_my_item_distance)).getText().toString().matches("\\d+m|\\d+\\.\\dkm"));
		String place = ((TextView) row(places, 0).findViewById(R.id.tv_my_item_name)).getText().toString();
		// Row 0 is picked; its name, read just above, must come back later as the group's place.
		places.performItemClick(row(places, 0), 0, 0);
		// The picker ends with result code 1, which is handed back to the create screen unchanged
		// on the next line.
		assertEquals(1, shadowOf(select).getResultCode());
		shadowOf(create).receiveResult(pick.intent, 1, shadowOf(select).getResultIntent());
		// The address label is the kind of place followed by " 1".
		assertEquals(app.getString(R.string.public_greenbelt) + " 1", text(create, R.id.tv_cr_add));

		// group type, then its sub-type (loaded for that type)
		assertTrue(waitFor(() -> ((java.util.List<?>) field(create, "petList")).size() > 0));
		create.findViewById(R.id.re_groupTypelayout).performClick();
		ListView kinds = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_Listview);
		kinds.performItemClick(row(kinds, 0), 0, 0);
		assertEquals("Dog", text(create, R.id.tv_petTypeName));
		// The sub-types are loaded for the chosen type; the dialog opened next is built from them.
		assertTrue(waitFor(() -> create.children != null));
		create.findViewById(R.id.re_layoutPetTypelayout).performClick();
		ExpandableListView breeds = (ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_expandListview);
		// onChildClick is called directly for group 0, child 0 rather than clicking a view in the
		// dialog.
		create.onChildClick(breeds, null, 0, 0, 0);
		assertEquals("Chihuahua", text(create, R.id.tv_petType));
		create.findViewById(R.id.btn_cre_gr_next).performClick();
		Intent next = shadowOf(create).getNextStartedActivity();
		// With place, type and sub-type set, next now starts the final screen and passes the codes
		// for Dog and Chihuahua.
		assertEquals(CreatGroupSuccActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("type"));
		assertEquals("101", next.getStringExtra("subType"));

		CreatGroupSuccActivity succ = Robolectric.buildActivity(CreatGroupSuccActivity.class, next).setup().get();
		// The place name picked from the list is carried over to the final screen.
		assertEquals(place, text(succ, R.id.et_adrr_name));
		succ.findViewById(R.id.btn_cr_succ).performClick();
		// The name check comes before the intro check, so this toast appears while both fields are
		// empty.
		assertEquals("群名称不能为空！", ShadowToast.getTextOfLatestToast());
		String name = tag + "pk";
		((EditText) succ.findViewById(R.id.et_group_name)).setText(name);
		((EditText) succ.findViewById(R.id.et_group_intrd)).setText("Too short");
		succ.findViewById(R.id.btn_cr_succ).performClick();
		// "Too short" has nine characters and fails the intro's minimum length; the sentence set
		// next passes it.
		assertEquals("群介绍最少十五个字！", ShadowToast.getTextOfLatestToast());
		((EditText) succ.findViewById(R.id.et_group_intrd)).setText("Evening walks for the small dogs of the greenbelt.");
		mountStorage();
		succ.findViewById(R.id.iv_add_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.publis_photo).performClick();
		cameraAndCrop(succ);
		// One thumbnail in the image strip means the cropped photo was accepted.
		assertEquals(1, ((android.view.ViewGroup) succ.findViewById(R.id.ll_content_image)).getChildCount());
		succ.findViewById(R.id.btn_cr_succ).performClick();
		// Submitting is asynchronous; the screen finishes only after the server accepted the
		// group.
		assertTrue(waitFor(succ::isFinishing));
		assertEquals(app.getString(R.string.group_create_ok), ShadowToast.getTextOfLatestToast());
		// The create screen finishes together with the final screen.
		assertTrue(create.isFinishing());

		// the group exists with what was entered, the founder owns it, and the photo arrives
		JSONArray mine = post(CommonConfig.petMyGroupUrl, env(owner, "userInfo", new JSONObject())).getJSONArray("data").getJSONObject(0)
				.getJSONArray("myGroupLists");
		// If the name matched more than once, the last match would win; the tag makes the name
		// unique.
		String id = null;
		for (int i = 0; i < mine.length(); i++)
			if (mine.getJSONObject(i).getString("groupName").equals(name))
				id = mine.getJSONObject(i).getString("groupID");
		assertNotNull(id);
		// id is reassigned in the loop, so the lambda below needs this separate variable that is
		// never reassigned.
		String gid = id;
		// The photo uploads after the group exists, so the details are polled until one image
		// appears; any exception counts as not yet.
		assertTrue(waitFor(() -> {
			try {
				return details(owner, gid).getJSONArray("imageList").length() == 1;
			} catch (Exception e) {
				return false;
			}
		}));
		JSONObject d = details(owner, id);
		assertEquals(place, d.getString("groupFrequentLocation"));
		assertEquals("Chihuahua", d.getString("groupSubType"));
		// The founder reads "0" here, which is the same value an approved applicant gets in G4.
		assertEquals("0", d.getString("isMember"));
		assertEquals("g" + id + "@conference.localhost", d.getString("groupJID"));
		assertEquals(owner, members(owner, id).getJSONArray("ownerList").getJSONObject(0).getString("userID"));
	}

	@Test
	public void g2_groupDetailsForAMemberAndAStranger() throws Exception {
		String owner = user("owner"), stranger = user("stranger");
		// The group is made through the server with the site "Plot 3", the Chihuahua sub-type and
		// the fixed description asserted below.
		String id = group(owner, tag + "plot");
		as(stranger);
		ActivityController<GroupDetailsActivity> c = Robolectric.buildActivity(GroupDetailsActivity.class,
				new Intent(app, GroupDetailsActivity.class).putExtra("groupId", id)).create();
		// Clicking before start and resume, so before any details have loaded, must do nothing and
		// must not crash.
		c.get().findViewById(R.id.groupInfoLayout).performClick(); // before the details arrive: nothing yet
		GroupDetailsActivity d = c.start().postCreate(null).resume().visible().get();
		// The title switching to the group name is the signal that the details have arrived.
		assertTrue(waitFor(() -> text(d, R.id.tv_title).equals(tag + "plot")));
		assertEquals(id, text(d, R.id.groupID));
		assertEquals("Chihuahua", text(d, R.id.tv_group_type));
		assertEquals("Plot 3", text(d, R.id.groupFrequentLocation));
		// The last location is shown as a whole number of metres followed by " m".
		assertTrue(text(d, R.id.groupLastLocation).matches("\\d+ m"));
		assertShown(d.findViewById(R.id.ll_group_place));
		assertEquals("Dogs of the plot meet here every evening.", text(d, R.id.groupDescription));
		// Only the owner belongs to the group, so the total is 1 and the member label shows the
		// owner's pet.
		assertEquals("1", text(d, R.id.groupTotalMember));
		assertEquals(tag + "ownerpet", text(d, R.id.tv_group_member));
		// The creation time is shown as a ten-character string.
		assertEquals(10, text(d, R.id.groupCreateTime).length());
		assertEquals(app.getString(R.string.join_group), text(d, R.id.tv_join_grounp));
		d.findViewById(R.id.groupInfoLayout).performClick();
		// A non-member who taps the info row gets a toast asking them to join first instead of the
		// member list.
		assertEquals(app.getString(R.string.please_first_add_group), ShadowToast.getTextOfLatestToast());
		// Loading the details also stores them in the local cache table under "groupDetails" plus
		// the groupID.
		assertNotNull(CommonConfig.dbHelper.queryTable_Cache(new String[] { "groupDetails" + id }));

		as(owner);
		GroupDetailsActivity mine = Robolectric.buildActivity(GroupDetailsActivity.class,
				new Intent(app, GroupDetailsActivity.class).putExtra("groupId", id)).setup().get();
		// For the owner the same button reads join_chat instead of join_group.
		assertTrue(waitFor(() -> text(mine, R.id.tv_join_grounp).equals(app.getString(R.string.join_chat))));
		mine.findViewById(R.id.groupInfoLayout).performClick();
		// For a member the info row opens the member list and passes the groupID along.
		Intent list = shadowOf(mine).getNextStartedActivity();
		assertEquals(GroupMemberListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(id, list.getStringExtra("groupId"));
	}

	@Test
	public void g7_memberAddsAPhotoToTheGroup() throws Exception {
		String owner = user("owner");
		// The group starts without images, so exactly one image after the upload proves that this
		// upload arrived.
		String id = group(owner, tag + "photos");
		as(owner);
		GroupDetailsActivity d = Robolectric.buildActivity(GroupDetailsActivity.class,
				new Intent(app, GroupDetailsActivity.class).putExtra("groupId", id)).setup().get();
		assertTrue(waitFor(() -> text(d, R.id.tv_title).equals(tag + "photos")));
		// External storage must read as mounted before the photo button is pressed.
		mountStorage();
		d.findViewById(R.id.iv_add_bitmap).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.publis_photo).performClick();
		cameraAndCrop(d);
		assertTrue(waitFor(() -> {
			try {
				return details(owner, id).getJSONArray("imageList").length() == 1;
			} catch (Exception e) {
				return false;
			}
		}));
		String url = details(owner, id).getJSONArray("imageList").getJSONObject(0).getString("groupImageUrl");
		// The stored image URL points into the server's files path on CommonConfig.host.
		assertTrue(url.startsWith("http://" + CommonConfig.host + "/files/"));

		GroupDetailsActivity again = Robolectric.buildActivity(GroupDetailsActivity.class,
				new Intent(app, GroupDetailsActivity.class).putExtra("groupId", id)).setup().get();
		// A fresh details screen loads the stored photo; the strip is complete once it holds two
		// children.
		assertTrue(waitFor(() -> ((android.view.ViewGroup) again.findViewById(R.id.ll_add_image)).getChildCount() == 2));
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_add_image).getVisibility());
	}
}
