/*
 * Exercises the pet contest screens against the shared server. Static helpers build contestants by
 * speaking the app's multipart and form protocols directly, while the tests open BudPetActivity
 * and MyGameActivity for real and read back what their adapters hold. List replies arrive from
 * other threads, so refreshes attaches a DataSetObserver whose counter the three-argument tap
 * waits to see rise; each check therefore reads the list only after its own button's reply has
 * been applied. The tag suffix keeps this instance's names apart from data already on the server.
 */
package com.syvilin.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldanix.listview.XListView;
import com.syvilin.AppTest;
import com.syvilin.Bean.BudPetItemBean;
import com.syvilin.adapter.ParentAdapter;
import com.syvilin.dialog.BudPetDailog;
import com.syvilin.dialog.PetBudJoinDialog;
import com.syvilin.utils.CommonConfig;
import com.syvilin.yijun.DiscoveryActivity;
import com.syvilin.yijun.MyGameActivity;

/** E1–E3: contest rankings and search, joining, my contest status. */
public class ContestTest extends AppTest {

	static final String PWD = "123456";
	/**
	 * An instance field, so each test gets its own tag; names built from it, such as tag plus
	 * girlpet, let assertions find this test's rows among everything the server holds.
	 */
	final String tag = "ct" + System.nanoTime() % 100000;

	/** Multipart POST as the app uploads: the JSON in one text part, optionally one file part. */
	static JSONObject upload(String path, String field, String json, String fileField, String fileName) throws Exception {
		// The boundary is built from the nanosecond clock, which makes a new one for every call.
		String b = "----cs" + System.nanoTime();
		HttpURLConnection c = (HttpURLConnection) new URL(CommonConfig.getUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		// Each part is a boundary line, a header, a blank line, the body and CRLF; the file part's
		// body is just the text DATA, with no content type.
		String body = "--" + b + "\r\nContent-Disposition: form-data; name=\"" + field + "\"\r\n\r\n" + json + "\r\n";
		if (fileField != null)
			body += "--" + b + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName + "\"\r\n\r\nDATA\r\n";
		try (OutputStream o = c.getOutputStream()) {
			// The closing boundary ends in two extra dashes, which closes the multipart body.
			o.write((body + "--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// Unlike post, a status of 400 or more throws here instead of reading the error body.
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Registers an owner of the given sex at a place, with a pet; photos = owner photo and pet photo, as the register screens upload them. */
	static String[] owner(String name, String sex, String lat, String lon, boolean photos) throws Exception {
		String phone = newPhone();
		JSONObject u = new JSONObject().put("userMobilePhoneNumber", phone).put("userPassword", PWD).put("userName", name).put("userSex", sex)
				.put("userBirthday", "1990-05-01");
		// The position goes in an LBSInfo object next to userInfo, and every owner here is placed
		// at the same point.
		String json = new JSONObject().put("userInfo", u).put("LBSInfo", new JSONObject().put("latitude", lat).put("longitude", lon)).toString();
		// When photos is false the owner is created with no file part at all.
		String id = upload(CommonConfig.petRegisterUrl1, "register_android_file1", json, photos ? "register_uploadUserImage" : null, "me.jpg")
				.getString("userID");
		JSONObject p = new JSONObject().put("petName", name + "pet").put("petType", "1").put("petSubType", "1").put("petSex", "Male")
				.put("petBirthday", "2020-01-01");
		upload(CommonConfig.petRegisterUrl2, "register_android_file2", new JSONObject().put("userInfo", new JSONObject().put("userID", id))
				.put("petInfo", p).toString(), photos ? "register_uploadPetImage" : null, "pet.jpg");
		return new String[] { id, phone, name };
	}

	/** A video posted to the feed, as GroupPublishActivity sends it. */
	static void postVideo(String id) throws Exception {
		// Type 1 marks the post as a video, which lets the owner pass Join's video check.
		String json = "{\"cellsInfo\":{\"userID\":\"" + id + "\"},\"content\":{\"content\":\"my clip\"},\"type\":{\"type\":\"1\"}}";
		assertEquals("0", upload(CommonConfig.petNewsInfoAdd, "petNewsInfo_add", json, "news_uploadUrl", "clip.mp4").getString("result"));
	}

	static JSONObject as(String id, String path, String extra) throws Exception {
		// extra is spliced in raw after cellsInfo, so it must either be empty or begin with a
		// comma.
		return post(path, "{\"cellsInfo\":{\"userID\":\"" + id + "\"}" + extra + "}");
	}

	/** A contestant: owner with photos and a video who has entered. */
	String[] entrant(String name, String sex) throws Exception {
		String[] u = owner(tag + name, sex, "31.23", "121.47", true);
		postVideo(u[0]);
		// Entrants of both sexes enter through eventTopMaleAttend; the sex buttons still keep them
		// in separate lists.
		assertEquals("0", as(u[0], CommonConfig.eventTopMaleAttend, "").getString("result"));
		return u;
	}

	/** Votes as the details page's VoteDialog sends them. */
	static void vote(String voter, String target, int n) throws Exception {
		assertEquals("0", as(voter, CommonConfig.ELECTIONCOUNT, ",\"userInfo\":{\"userID\":\"" + target + "\"},\"voteInfo\":{\"voteCount\":\"" + n
				+ "\"}").getString("result"));
	}

	void logIn(String[] u) {
		logIn(u[0], u[1], PWD, u[2]);
	}

	@SuppressWarnings("unchecked")
	static <T> ParentAdapter<T> adapter(XListView lv) {
		// XListView wraps its adapter in a HeaderViewListAdapter; unwrapping gives the app's
		// ParentAdapter and its p_list.
		return (ParentAdapter<T>) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	static List<String> ids(Activity a) {
		List<String> out = new ArrayList<String>();
		// Reads the backing list rather than the rows on screen, so order and content are exactly
		// what the last reply filled in.
		for (BudPetItemBean b : ContestTest.<BudPetItemBean>adapter((XListView) a.findViewById(R.id.lv_pet_bud)).p_list)
			out.add(b.getUserid());
		return out;
	}

	static Button button(View v) {
		if (v instanceof Button)
			return (Button) v;
		// Depth-first search for the first Button under v; the join dialog's confirm is found this
		// way, without an id.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (button(((ViewGroup) v).getChildAt(i)) != null)
					return button(((ViewGroup) v).getChildAt(i));
		return null;
	}

	/** Counts the contest list's refreshes (every list reply ends in notifyDataSetChanged). */
	static int[] refreshes(Activity a) {
		// A one-element array is used because the anonymous observer can capture only effectively
		// final locals, yet it must still update the count.
		int[] n = { 0 };
		adapter((XListView) a.findViewById(R.id.lv_pet_bud)).registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				n[0]++;
			}
		});
		return n;
	}

	/** Taps a button that reloads the list and waits for the reply. */
	void tap(Activity a, int[] n, int id) throws Exception {
		// Reading the count before the click tells a reply already delivered apart from the one
		// this click asks for.
		int before = n[0];
		a.findViewById(id).performClick();
		assertTrue(waitFor(() -> n[0] > before));
	}

	static boolean showing(Class<? extends Dialog> c) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the latest dialog is checked, so an older dialog of the class still showing beneath
		// it is not seen.
		return c.isInstance(d) && d.isShowing();
	}

	/** E1: the Discovery picture opens the contest; new list by sex, most votes, search by owner id, share. */
	@Test
	public void rankingsBySexSearchAndShare() throws Exception {
		String[] viewer = owner(tag + "viewer", "Male", "31.23", "121.47", false);
		logIn(viewer);
		DiscoveryActivity d = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
		// The intent this picture starts is reused below to build the contest screen, so any
		// extras it carries reach BudPetActivity.
		d.findViewById(R.id.iv_pet_god).performClick();
		Intent open = shadowOf(d).getNextStartedActivity();
		assertEquals(BudPetActivity.class.getName(), open.getComponent().getClassName());

		String[] boy = entrant("boy", "Male"), girl = entrant("girl", "Female");
		// The viewer votes before the screen opens, so the first load must already show 7 of 10
		// tickets left.
		vote(viewer[0], boy[0], 3);
		BudPetActivity a = Robolectric.buildActivity(BudPetActivity.class, open).setup().get();
		int[] n = refreshes(a);
		// The first wait needs the status reply, meaning tickets, shake count and Join label, plus
		// the initial list as either a refresh or rows already present.
		assertTrue(waitFor(() -> text(a, R.id.tv_surplus_ticket).equals(String.valueOf(10 - 3)) && text(a, R.id.btn_shark).equals(
				"Shake(1)") && text(a, R.id.btn_bud_join).equals(app.getString(R.string.me_join_party))
				&& (n[0] > 0 || !ids(a).isEmpty())));
		tap(a, n, R.id.btn_new_ranking);
		// The boy leads the new list before any sex button is pressed, although the girl entered
		// later; the girl button must then drop him entirely.
		assertEquals(0, ids(a).indexOf(boy[0]));
		tap(a, n, R.id.btn_bud_girl);
		assertEquals(0, ids(a).indexOf(girl[0]));
		assertFalse(ids(a).contains(boy[0]));
		tap(a, n, R.id.btn_bud_boy);
		assertEquals(0, ids(a).indexOf(boy[0]));
		tap(a, n, R.id.btn_hot_ranking);
		XListView lv = (XListView) a.findViewById(R.id.lv_pet_bud);
		List<BudPetItemBean> hot = ContestTest.<BudPetItemBean>adapter(lv).p_list;
		// Vote counts are strings, parsed here to check the hot list never rises from one row to
		// the next; equal counts are allowed.
		for (int i = 1; i < hot.size(); i++)
			assertTrue(Integer.parseInt(hot.get(i - 1).getVoteCount()) >= Integer.parseInt(hot.get(i).getVoteCount()));
		assertEquals("3", hot.get(ids(a).indexOf(boy[0])).getVoteCount());

		((EditText) a.findViewById(R.id.et_bud_search)).setText(girl[0]);
		tap(a, n, R.id.iv_search);
		assertEquals(List.of(girl[0]), ids(a));
		// With no convertView, getView inflates a fresh row, so the bound texts can be checked
		// without a layout pass.
		View row = adapter(lv).getView(0, null, lv);
		assertEquals("ID:" + girl[0], ((TextView) row.findViewById(R.id.tv_id)).getText().toString());
		assertEquals(tag + "girlpet", ((TextView) row.findViewById(R.id.tv_pet_name)).getText().toString());

		((EditText) a.findViewById(R.id.et_bud_search)).setText("");
		// An empty search is rejected at once: no reply is awaited, and no loading dialog may be
		// left showing.
		a.findViewById(R.id.iv_search).performClick();
		assertEquals(app.getString(R.string.search_content_is_not_null), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		for (int i = 0; i < 12; i++) // each share's text is one of the phrases, then the link
			a.findViewById(R.id.btn_title_right).performClick();
		// Each click logs once under the share tag, and no line may join a phrase to the download
		// link with the separator checked below.
		assertEquals(12, ShadowLog.getLogsForTag("OnekeyShare").size());
		assertTrue(ShadowLog.getLogsForTag("OnekeyShare").stream().noneMatch(l -> l.msg.contains("| http://www.app-download")));
	}

	/** E2: a missing video is named (before the status reply Join does not break); with a video the owner joins, the ranking reloads with them, and they lead the new list. */
	@Test
	public void joinNamesMissingItemThenEnters() throws Exception {
		String[] u = owner(tag + "joiner", "Male", "31.23", "121.47", true);
		logIn(u);
		// Built with create alone, the screen has no status reply yet, so pressing Join must open
		// no dialog and must not crash.
		ActivityController<BudPetActivity> c = Robolectric.buildActivity(BudPetActivity.class).create();
		BudPetActivity a = c.get();
		a.findViewById(R.id.btn_bud_join).performClick();
		assertFalse(showing(BudPetDailog.class));
		// Completing the lifecycle lets the status reply arrive, after which Join must name the
		// missing video.
		c.start().resume().visible();
		assertTrue(waitFor(() -> text(a, R.id.btn_bud_join).equals(app.getString(R.string.me_join_party))));
		a.findViewById(R.id.btn_bud_join).performClick();
		assertTrue(showing(BudPetDailog.class));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.video_no), ((TextView) prompt.findViewById(R.id.tv_bud_prompt)).getText().toString());
		prompt.findViewById(R.id.btn_now_pefect_info).performClick();
		assertEquals(GroupPublishActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		postVideo(u[0]);
		String[] rival = entrant("rival", "Male");
		// A new screen loads the status again after the video is posted.
		BudPetActivity b = Robolectric.buildActivity(BudPetActivity.class).setup().get();
		int[] n = refreshes(b);
		assertTrue(waitFor(() -> text(b, R.id.btn_bud_join).equals(app.getString(R.string.me_join_party)) && ids(b).contains(rival[0])));
		b.findViewById(R.id.btn_bud_join).performClick();
		assertTrue(waitFor(() -> showing(PetBudJoinDialog.class)));
		int before = n[0];
		// Confirming the join dialog must reload the list, which shows as the refresh count
		// rising, and turn the Join label into the status label.
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
		assertTrue(waitFor(() -> n[0] > before && text(b, R.id.btn_bud_join).equals(app.getString(R.string.me_join_party_statue))));
		assertTrue(ids(b).contains(u[0]));
		// Membership is also checked on the server itself, not only in the button text.
		assertEquals("1", as(u[0], CommonConfig.eventTopMaleIsMember, "").getString("isMember"));
		tap(b, n, R.id.btn_new_ranking);
		assertEquals(0, ids(b).indexOf(u[0]));
	}

	/** E3: an entrant's Join opens the status: voters with their votes, counts, entry date, finals time, news, share. */
	@Test
	public void myStatusShowsVotersCountsAndNews() throws Exception {
		String[] me = entrant("star", "Female");
		String[] fan = owner(tag + "fan", "Male", "31.23", "121.47", false);
		// The fan votes before the star logs in, so the status screen opens with one voter and
		// three votes.
		vote(fan[0], me[0], 3);
		logIn(me);
		BudPetActivity b = Robolectric.buildActivity(BudPetActivity.class).setup().get();
		// For an entrant, Join shows the status label and starts MyGameActivity instead of opening
		// a dialog.
		assertTrue(waitFor(() -> text(b, R.id.btn_bud_join).equals(app.getString(R.string.me_join_party_statue))));
		b.findViewById(R.id.btn_bud_join).performClick();
		Intent status = shadowOf(b).getNextStartedActivity();
		assertEquals(MyGameActivity.class.getName(), status.getComponent().getClassName());

		ActivityController<MyGameActivity> c = Robolectric.buildActivity(MyGameActivity.class, status).setup();
		MyGameActivity a = c.get();
		XListView lv = (XListView) a.findViewById(R.id.lv_pet_bud);
		LinearLayout news = (LinearLayout) a.findViewById(R.id.ll_action_change);
		// Each part arrives in its own reply, so the wait covers all of them: one voter row, two
		// news children, the finals time and the vote count.
		assertTrue(waitFor(() -> adapter(lv).getCount() == 1 && news.getChildCount() == 2 && text(a, R.id.tv_finals_time).length() > 0
				&& text(a, R.id.vote_count).length() > 0));
		assertEquals(app.getString(R.string.ticket) + "3", text(a, R.id.vote_count));
		assertEquals(app.getString(R.string.vote_number) + "1", text(a, R.id.tv_vote_number));
		// The star entered during this test, so the entry label must end with today's date in ISO
		// form.
		assertTrue(text(a, R.id.tv_take_party_time).endsWith(LocalDate.now().toString()));
		// The screen must show rule 16's content from the gameRules endpoint unchanged.
		String finals = post(CommonConfig.gameRules, "{\"ruleInfo\":{\"id\":\"16\"}}").getJSONArray("ruleList").getJSONObject(0).getString("content");
		assertEquals(finals, text(a, R.id.tv_finals_time));
		// The vote notice is the second child of the news layout and names the voter and the
		// count.
		assertTrue(((TextView) news.getChildAt(1).findViewById(R.id.tv_content)).getText().toString().endsWith(tag + "fan gave you 3 votes."));

		View row = adapter(lv).getView(0, null, lv);
		assertEquals(tag + "fan", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.total_vote)).getText().toString().contains("3"));
		// Tapping the voter row must open that voter's profile; idle lets the click's work on the
		// main looper run first.
		row.findViewById(R.id.ll_all).performClick();
		idle();
		assertEquals(fan[0], shadowOf(a).getNextStartedActivity().getStringExtra("userid"));

		// The share text is rule 14's content, fetched first so the wait can look for it in the
		// share log.
		String shareText = post(CommonConfig.gameRules, "{\"ruleInfo\":{\"id\":\"14\"}}").getJSONArray("ruleList").getJSONObject(0).getString("content");
		a.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(() -> ShadowLog.getLogsForTag("OnekeyShare").stream().anyMatch(l -> l.msg.contains(shareText))));
	}
}
