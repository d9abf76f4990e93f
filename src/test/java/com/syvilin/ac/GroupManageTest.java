/*
 * Tests the membership and administration flows of a group: applying with a reason, the owner
 * approving and rejecting applications, the member list split by role, promoting and demoting, and
 * the settings screen with its manage, invite and edit screens. Setup goes through the base
 * class's server helpers (group, apply, TeamMemberAgree), so each test only drives the screens
 * under test. Results are checked both on screen and by querying the server again, and waitFor
 * polling covers the asynchronous requests. The small static helpers here read rows, find dialog
 * widgets and shape server replies into simple strings for assertions.
 */
package com.syvilin.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvilin.group.chat.GroupMemberListActivity;
import com.syvilin.utils.CommonConfig;

/** G3 apply with a reason, G4 approve / reject, G5 members by role, G6 promote / demote, G8 group settings. */
public class GroupManageTest extends GroupTestBase {

	/**
	 * Opens a group's details and returns only after the title matches, which is how the tests
	 * know the details finished loading.
	 */
	private GroupDetailsActivity open(String groupId, String title) throws Exception {
		GroupDetailsActivity d = Robolectric.buildActivity(GroupDetailsActivity.class,
				new Intent(app, GroupDetailsActivity.class).putExtra("groupId", groupId)).setup().get();
		assertTrue(waitFor(() -> ((TextView) d.findViewById(R.id.tv_title)).getText().toString().equals(title)));
		return d;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search for the first EditText under v, v itself included; returns null if there
	 * is none.
	 */
	private static EditText editText(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		// The instanceof test runs on every pass, so a plain View that is not a group skips the
		// loop and yields null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = editText(((ViewGroup) v).getChildAt(i));
			if (e != null)
				return e;
		}
		return null;
	}

	/** The section (owner, manager, member) of row i of the member list. */
	@SuppressWarnings("unchecked")
	private static String title(ListView lv, int i) {
		// Reads the adapter's private "list" through reflection; the "titel" key holds the section
		// label of that row.
		return ((java.util.List<java.util.Map<String, String>>) field(lv.getAdapter(), "list")).get(i).get("titel");
	}

	/**
	 * The pending applications the owner sees for a group, read from the reply's "Waiting" array.
	 */
	private static JSONArray waiting(String owner, String groupId) throws Exception {
		return post(CommonConfig.TeamMemberWaitingAgreeList, env(owner, "chatTeamInfo", new JSONObject().put("groupID", groupId)))
				.getJSONArray("Waiting");
	}

	/**
	 * Joins the userIDs of the rows with single spaces, for example ["7","9"] gives "7 9"; an
	 * empty array gives "", so comparing to one id means exactly that id and nobody else.
	 */
	private static String ids(JSONArray rows) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < rows.length(); i++)
			b.append(rows.getJSONObject(i).getString("userID")).append(' ');
		return b.toString().trim();
	}

	@Test
	public void g3_strangerAppliesWithAReason() throws Exception {
		String owner = user("owner"), dog = user("dog");
		String id = group(owner, tag + "join");
		as(dog);
		GroupDetailsActivity d = open(id, tag + "join");
		// For a stranger this row opens the application dialog, whose reason field is found by
		// walking its view tree.
		d.findViewById(R.id.groupLinearlayout).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		editText(ask.getWindow().getDecorView()).setText("We walk here every day");
		TextView ok = null;
		// The confirm button is the touchable TextView whose text equals that exact label.
		for (View v : ask.getWindow().getDecorView().getTouchables())
			if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText()))
				ok = (TextView) v;
		ok.performClick();
		// The toast comes after the server accepted the application, so it is polled for.
		assertTrue(waitFor(() -> app.getString(R.string.areadly_add_group).equals(ShadowToast.getTextOfLatestToast())));
		// Once the application is sent, the join row is hidden.
		assertEquals(View.GONE, d.findViewById(R.id.groupLinearlayout).getVisibility());
		JSONArray w = waiting(owner, id);
		assertEquals(dog, ids(w));
		assertEquals("We walk here every day", w.getJSONObject(0).getString("content"));
		// After applying, the applicant's details read "1".
		assertEquals("1", details(dog, id).getString("isMember"));
	}

	@Test
	public void g4_ownerApprovesOneRequestAndRejectsAnother() throws Exception {
		String owner = user("owner"), yes = user("yes"), no = user("no");
		String id = group(owner, tag + "door");
		// Both applications are sent through the server in this order; the list below shows them
		// in the same order.
		apply(yes, id, "Let me in");
		apply(no, id, "Me too");
		as(owner);
		GroupDetailsActivity d = open(id, tag + "door");
		d.findViewById(R.id.groupActivitylayout).performClick();
		Intent i = shadowOf(d).getNextStartedActivity();
		// The activity row opens the pending-requests screen and passes the group's id and name.
		assertEquals(GroupDynamicStatuActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getStringExtra("groupId"));
		assertEquals(tag + "door", i.getStringExtra("groupName"));
		GroupDynamicStatuActivity s = Robolectric.buildActivity(GroupDynamicStatuActivity.class, i).setup().get();
		ListView lv = (ListView) s.findViewById(R.id.listview);
		// waitCount polls until the adapter exists and shows exactly n rows.
		assertTrue(waitCount(lv, 2));
		View first = row(lv, 0);
		assertEquals(tag + "yes", text(first, R.id.tv_user_name));
		assertEquals(tag + "yespet", text(first, R.id.tv_pet_name));
		assertEquals(tag + "door", text(first, R.id.tv_gourp_name));
		first.findViewById(R.id.btn_agree).performClick();
		// Approving removes that row from the list, so the remaining applicant moves to row 0.
		assertTrue(waitCount(lv, 1));
		assertEquals(tag + "no", text(row(lv, 0), R.id.tv_user_name));
		row(lv, 0).findViewById(R.id.btn_teject).performClick();
		assertTrue(waitCount(lv, 0));
		// Only the approved applicant joins the member list; the rejected one is not added.
		assertEquals(yes, ids(members(owner, id).getJSONArray("memberList")));
		// The approved member reads "0" like the founder in G1, the rejected applicant reads "2".
		assertEquals("0", details(yes, id).getString("isMember"));
		assertEquals("2", details(no, id).getString("isMember"));
	}

	@Test
	public void g5_g6_membersByRoleAndTheOwnerPromotesAndDemotes() throws Exception {
		String owner = user("owner"), pal = user("pal");
		String id = group(owner, tag + "roles");
		apply(pal, id, "Hi");
		assertEquals("0", post(CommonConfig.TeamMemberAgree, env(owner, "chatTeamInfo", new JSONObject().put("groupID", id)
				.put("applyUserID", pal))).getString("result"));
		// Clearing pal's birthday is what leaves the age label of pal's row empty below.
		post(CommonConfig.petSetInfoUpdateUrl, env(pal, "userInfo", new JSONObject().put("userBirthday", ""))); // no birthday given
		as(owner);
		GroupMemberListActivity m = Robolectric.buildActivity(GroupMemberListActivity.class,
				new Intent(app, GroupMemberListActivity.class).putExtra("groupId", id)).setup().get();
		ListView lv = (ListView) m.findViewById(R.id.memberInfo_listview);
		assertTrue(waitCount(lv, 2));
		// The assertions use the second draw of row 0, matching the list after its earlier layout
		// pass had already drawn it once.
		row(lv, 0); // drawn once already by an earlier layout pass
		View top = row(lv, 0), second = row(lv, 1);
		assertEquals(tag + "owner", text(top, R.id.groupinfomainUserName));
		assertEquals(View.VISIBLE, top.findViewById(R.id.group_head_layout).getVisibility());
		assertEquals("", text(second, R.id.roupinfouserAge));
		assertEquals("1", text(top, R.id.groupMemberNumber));
		// The role button is hidden on the owner's own row and shown on the member's row.
		assertEquals(View.GONE, top.findViewById(R.id.btn_group_member_set).getVisibility());
		assertEquals(tag + "pal", text(second, R.id.groupinfomainUserName));
		assertEquals(tag + "palpet", text(second, R.id.groupinfoPetName));
		assertEquals(View.VISIBLE, second.findViewById(R.id.group_head_layout).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.btn_group_member_set).getVisibility());

		// G6: a member can only be made a manager, a manager only a member again
		second.findViewById(R.id.btn_group_member_set).performClick();
		// The role dialog only appears after the pending tasks run, so the looper is drained
		// before reading it.
		idle();
		Dialog dlg = ShadowDialog.getLatestDialog();
		// For a plain member the demote option is hidden and the other button promotes.
		assertEquals(View.GONE, dlg.findViewById(R.id.publis_photo).getVisibility());
		dlg.findViewById(R.id.photographchose).performClick();
		// Promotion is confirmed on the server: the manager list holds pal and nobody else.
		assertTrue(waitFor(() -> {
			try {
				return ids(members(owner, id).getJSONArray("managerList")).equals(pal);
			} catch (Exception e) {
				return false;
			}
		}));
		// The list reloads after the change; pal's row then sits under the administrator section.
		assertTrue(waitFor(() -> m.getString(R.string.administrator).equals(title(lv, 1))));
		row(lv, 1).findViewById(R.id.btn_group_member_set).performClick();
		idle();
		dlg = ShadowDialog.getLatestDialog();
		// For a manager the promote option is hidden and the remaining button demotes.
		assertEquals(View.GONE, dlg.findViewById(R.id.photographchose).getVisibility());
		dlg.findViewById(R.id.publis_photo).performClick();
		assertTrue(waitFor(() -> {
			try {
				return ids(members(owner, id).getJSONArray("memberList")).equals(pal);
			} catch (Exception e) {
				return false;
			}
		}));
		// After demotion pal is back in the member list and the manager list is empty.
		assertEquals(0, members(owner, id).getJSONArray("managerList").length());
		// only the owner may change roles
		assertEquals("1", post(CommonConfig.petGroupManagerAdd, env(pal, "groupInfo", new JSONObject().put("groupID", id)
				.put("managerID", pal))).getString("result"));
	}

	@Test
	public void g8_settingsHandTheGroupToManageAndInvite() throws Exception {
		String owner = user("owner"), pal = user("pal");
		// As in G5, pal is approved and has no birthday, so the member screens show two people.
		String id = group(owner, tag + "set");
		apply(pal, id, "Hi");
		post(CommonConfig.TeamMemberAgree, env(owner, "chatTeamInfo", new JSONObject().put("groupID", id).put("applyUserID", pal)));
		post(CommonConfig.petSetInfoUpdateUrl, env(pal, "userInfo", new JSONObject().put("userBirthday", ""))); // no birthday given
		as(owner);
		GroupSetActivity set = Robolectric.buildActivity(GroupSetActivity.class,
				new Intent(app, GroupSetActivity.class).putExtra("groupId", id)).setup().get();
		set.findViewById(R.id.iv_set_close).performClick();
		// Pressing the close switch selects it and deselects the open switch, so the two behave as
		// one choice.
		assertTrue(set.findViewById(R.id.iv_set_close).isSelected());
		assertTrue(!set.findViewById(R.id.iv_set_open).isSelected());

		set.findViewById(R.id.iv_gr_set_manmge_member).performClick();
		// Each settings entry starts its screen with the groupId extra.
		Intent manage = shadowOf(set).getNextStartedActivity();
		assertEquals(id, manage.getStringExtra("groupId"));
		GroupManageInfoActivity gm = Robolectric.buildActivity(GroupManageInfoActivity.class, manage).setup().get();
		ListView members = (ListView) gm.findViewById(R.id.memberInfo_listview);
		// The manage screen loads its list asynchronously; it is complete at two rows, owner and
		// pal.
		assertTrue(waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2));
		assertEquals(tag + "pal", text(row(members, 1), R.id.groupinfomainUserName));
		row(members, 0); // drawn once already by an earlier layout pass
		assertEquals(View.VISIBLE, row(members, 0).findViewById(R.id.group_head_layout).getVisibility());
		gm.findViewById(R.id.btn_title_right).performClick();
		// The title-right button opens the sorting dialog.
		assertEquals(app.getString(R.string.sorting), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_head_title));
		// a second visit replays the cached list at once
		GroupManageInfoActivity again = Robolectric.buildActivity(GroupManageInfoActivity.class, manage).setup().get();
		// No waiting here: the second screen must show the two rows straight away from the cache
		// filled by the first visit.
		assertEquals(2, ((ListView) again.findViewById(R.id.memberInfo_listview)).getAdapter().getCount());

		set.findViewById(R.id.iv_gr_set_invate_member).performClick();
		Intent invite = shadowOf(set).getNextStartedActivity();
		assertEquals(id, invite.getStringExtra("groupId"));
		// The invite screen leads to the pet invitation list, which again passes the groupId.
		Activity inv = Robolectric.buildActivity(GroupInvateActivity.class, invite).setup().get();
		inv.findViewById(R.id.ll_invate_pet).performClick();
		Intent pets = shadowOf(inv).getNextStartedActivity();
		assertEquals(InvitationActivity.class.getName(), pets.getComponent().getClassName());
		assertEquals(id, pets.getStringExtra("groupId"));
		InvitationActivity invitation = Robolectric.buildActivity(InvitationActivity.class, pets).setup().get();
		ListView pick = (ListView) invitation.findViewById(R.id.memberInfo_listview);
		// The invitation list also shows both members' pets, the owner's in row 0.
		assertTrue(waitFor(() -> pick.getAdapter() != null && pick.getAdapter().getCount() == 2));
		assertEquals(tag + "ownerpet", text(row(pick, 0), R.id.groupinfoPetName));

		set.findViewById(R.id.iv_edit_gr_data).performClick();
		Intent edit = shadowOf(set).getNextStartedActivity();
		GroupEditeActivity e = Robolectric.buildActivity(GroupEditeActivity.class, edit).setup().get();
		// The edit screen's title-right button is labelled save.
		assertEquals(app.getString(R.string.save), ((TextView) e.findViewById(R.id.btn_title_right)).getText().toString());
	}
}
