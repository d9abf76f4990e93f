/*
 * Drives the discovery screens against a live server. The static helpers register owners with pets
 * and publish video posts over HTTP, and then Robolectric builds the activities so the tests can
 * read their adapters and views. The nearby-filter test picks a pet sex on SelectionActivity and
 * hands the result back to MainActivity. It then pages the list until the expected owner appears.
 * The other tests check ImagePageActivity with many and with one url, like and comment on a feed
 * post, and compare the example pager with the cached home list before reading the message board.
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
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pulltorefresh.library.PullToRefreshListView;
import com.seldanix.listview.XListView;
import com.syvilin.AppTest;
import com.syvilin.adapter.MainListAdapter;
import com.syvilin.adapter.VedioListAdapter;
import com.syvilin.utils.CommonConfig;
import com.syvilin.yijun.MessageBoardActivity;

/** N2 the nearby filter, N6 photos full screen, N10 the pet-news feed, N11 the example list and the message board. */
public class DiscoveryMoreTest extends AppTest {

	static final String PWD = "123456";
	/**
	 * Prefixes every user name this instance creates, so ids() and the row checks can tell this
	 * run's rows from older ones on the shared server; nanoTime modulo 100000 keeps the number to
	 * at most five digits, giving for example "dm4217_".
	 */
	final String tag = "dm" + System.nanoTime() % 100000 + "_";

	/** An owner born on the given day with one pet of the given sex; returns the userID. */
	static String owner(String name, String birthday, String petSex) throws Exception {
		// Each owner gets a fresh phone from newPhone, so registrations never collide. The userID
		// returned by petRegisterUrl1 is needed before the pet can be attached through
		// petRegisterUrl2, so the two posts must run in this order.
		JSONObject u = new JSONObject().put("userMobilePhoneNumber", newPhone()).put("userPassword", PWD).put("userName", name)
				.put("userSex", "Female").put("userBirthday", birthday);
		String id = post(CommonConfig.petRegisterUrl1, new JSONObject().put("userInfo", u).toString()).getString("userID");
		// Every pet shares this birthday, so the petAge filter in n2 computes one month count that
		// fits all owners.
		JSONObject p = new JSONObject().put("petName", name + "pet").put("petType", "1").put("petSubType", "1").put("petSex", petSex)
				.put("petBirthday", "2020-01-01");
		post(CommonConfig.petRegisterUrl2, new JSONObject().put("userInfo", new JSONObject().put("userID", id)).put("petInfo", p).toString());
		return id;
	}

	@Test
	public void n2_filterByPetSexListsOnlyThosePets() throws Exception {
		// Only me, the viewer whose list gets filtered, has the profile completed; the owners made
		// by owner() never do.
		String phone = newPhone(), me = signUp(phone, PWD, tag + "me", null);
		// the pet-sex gate opens once the owner's profile is complete
		post(CommonConfig.petSetInfoUpdateUrl, new JSONObject().put("cellsInfo", new JSONObject().put("userID", me))
				.put("userInfo", new JSONObject().put("userSign", "hi").put("userDescription", "about me")).toString());
		// Both owners share a birthday, so the owner-age and owner-sign filters cannot tell them
		// apart; only the pet sex differs, with the string mu for girl's pet and gong for boy's.
		String mu = app.getString(R.string.mu), girl = owner(tag + "g", "1931-01-25", mu), boy = owner(tag + "b", "1931-01-25", app.getString(R.string.gong));
		logIn(me, phone, PWD, tag + "me");

		// rows is MainListAdapter's live p_list, reached through the HeaderViewListAdapter that
		// wraps the XListView's adapter, so later waits see it change as pages load or the filter
		// applies.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		XListView xlv = (XListView) main.findViewById(R.id.xlv);
		HeaderViewListAdapter wrap = (HeaderViewListAdapter) xlv.getAdapter();
		List<Map<String, String>> rows = ((MainListAdapter) wrap.getWrappedAdapter()).p_list;
		assertTrue(waitFor(() -> rows.size() > 0));
		// The captured intent is reused twice: to build SelectionActivity with its extras and to
		// deliver that screen's answer back to main.
		main.findViewById(R.id.btn_title_right).performClick();
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(SelectionActivity.class.getName(), open.getComponent().getClassName());

		SelectionActivity sel = Robolectric.buildActivity(SelectionActivity.class, open).setup().get();
		sel.findViewById(R.id.ll_xiangqin).performClick(); // the wants take their clicks from the layout
		assertTrue(sel.findViewById(R.id.iv_xiangqing).isSelected());
		sel.findViewById(R.id.ll_xiangqin).performClick();
		Button petGirl = (Button) sel.findViewById(R.id.btn_user_girl);
		// The click sits inside the polled lambda rather than before it, so it is retried on every
		// poll until one lands after the gate has answered.
		assertTrue(waitFor(() -> {
			petGirl.performClick(); // ignored until the gate's reply is in
			return petGirl.isSelected();
		}));
		sel.findViewById(R.id.btn_sex_all).performClick(); // owner sex "all" keeps the pet-sex choice
		sel.findViewById(R.id.select_sure_button).performClick();
		// Result code 1 together with the data extra, a JSON string whose Sex field holds the
		// chosen pet sex, is what main is handed below.
		assertEquals(1, shadowOf(sel).getResultCode());
		Intent data = shadowOf(sel).getResultIntent();
		assertEquals(mu, new JSONObject(data.getStringExtra("data")).getString("Sex"));

		shadowOf(main).receiveResult(open, 1, data);
		// The wait demands a non-empty list, because allMatch on an empty list would be true and
		// let the check pass without any filtered rows.
		assertTrue(waitFor(() -> !rows.isEmpty() && rows.stream().allMatch(r -> mu.equals(r.get("petSex")))));
		// The girl's owner may lie past the first page, so the loop taps the last position of the
		// wrapped adapter, which counts headers and footers. After each tap it waits for rows to
		// grow past the old size n; a tap that loads nothing fails the assert instead of looping
		// forever.
		while (rows.stream().noneMatch(r -> girl.equals(r.get("userid")))) {
			int n = rows.size();
			wrap.getView(wrap.getCount() - 1, null, xlv).performClick();
			assertTrue(waitFor(() -> rows.size() > n));
		}
		// After paging, every row must still carry mu and the boy's owner must still be absent.
		assertTrue(rows.stream().allMatch(r -> mu.equals(r.get("petSex")) && !boy.equals(r.get("userid"))));

		// the server also filters on what the owner-age, owner-sign and pet-age pickers send
		LocalDate born = LocalDate.parse("1931-01-25");
		// The expected values come from today, so the test holds on any run: whole years since the
		// shared birthday, and total months since the pet birthday, so a pet born a year and three
		// months ago gives "15".
		JSONObject f = new JSONObject().put("userAge", "" + Period.between(born, LocalDate.now()).getYears()).put("userConstellation", "Aquarius")
				.put("petAge", "" + Period.between(LocalDate.parse("2020-01-01"), LocalDate.now()).toTotalMonths());
		// Both owners match, in the order selectUrl lists them with girl first; f.put changes f
		// itself, so the second call sends the same filter with only the sign swapped to the
		// Pisces resource.
		assertEquals(List.of(girl, boy), ids(f));
		assertEquals(List.of(), ids(f.put("userConstellation", app.getString(R.string.Pisces))));
	}

	/** The owners of the tagged rows selectUrl returns for the filter. */
	List<String> ids(JSONObject filter) throws Exception {
		// Only rows whose userName starts with this run's tag are kept, so other users on the
		// server cannot change the result; the output keeps petList's order.
		JSONArray a = post(CommonConfig.selectUrl, new JSONObject().put("filtersInfo", filter).toString()).getJSONArray("petList");
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("userName").startsWith(tag))
				out.add(a.getJSONObject(i).getString("userid"));
		return out;
	}

	@Test
	public void n6_albumOpensAtTheTappedPhotoAndOnePhotoAlone() {
		String[] album = { "http://127.0.0.1/files/a.jpg", "http://127.0.0.1/files/b.jpg", "http://127.0.0.1/files/c.jpg" };
		// A String array under imageurl gives one pager page per url, and position 2 must become
		// the current item.
		ImagePageActivity a = Robolectric.buildActivity(ImagePageActivity.class,
				new Intent(app, ImagePageActivity.class).putExtra("imageurl", album).putExtra("position", 2)).setup().get();
		ViewPager vp = (ViewPager) a.findViewById(R.id.viewpage);
		assertEquals(3, vp.getAdapter().getCount());
		assertEquals(2, vp.getCurrentItem());
		assertEquals(View.VISIBLE, vp.getVisibility());
		// Looking up R.id.imageview here could return a view from inside a page, so the pager's
		// next sibling is taken by index instead.
		ViewGroup root = (ViewGroup) vp.getParent(); // the pages hold imageview ids too
		assertEquals(View.GONE, root.getChildAt(root.indexOfChild(vp) + 1).getVisibility());

		// A single String under the same key in place of an array hides the pager and shows the
		// lone image view.
		ImagePageActivity one = Robolectric.buildActivity(ImagePageActivity.class,
				new Intent(app, ImagePageActivity.class).putExtra("imageurl", album[0]).putExtra("position", 0)).setup().get();
		assertEquals(View.GONE, one.findViewById(R.id.viewpage).getVisibility());
		assertEquals(View.VISIBLE, one.findViewById(R.id.imageview).getVisibility());
	}

	/** Publishes a post with a video, as GroupPublishActivity uploads it. */
	static void publish(String me, String text) throws Exception {
		// The boundary carries nanoTime so it does not occur in the JSON or the file bytes; each
		// part opens with "--" plus the boundary, and the body closes with the boundary between
		// "--" marks.
		String b = "----dm" + System.nanoTime();
		HttpURLConnection c = (HttpURLConnection) new URL(CommonConfig.getUrl() + CommonConfig.petNewsInfoAdd).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		String json = new JSONObject().put("cellsInfo", new JSONObject().put("userID", me)).put("content", new JSONObject().put("content", text))
				.put("type", new JSONObject().put("type", "1")).toString();
		// Two parts: petNewsInfo_add holds the post JSON, and news_uploadUrl holds a file named
		// clip.mp4 whose content is the four bytes DATA. Multipart framing needs CRLF line ends
		// and a blank line before each part's content.
		String body = "--" + b + "\r\nContent-Disposition: form-data; name=\"petNewsInfo_add\"\r\n\r\n" + json + "\r\n--" + b
				+ "\r\nContent-Disposition: form-data; name=\"news_uploadUrl\"; filename=\"clip.mp4\"\r\n\r\nDATA\r\n--" + b + "--\r\n";
		// The body is written and its stream closed before getInputStream reads the reply; any
		// result other than "0" fails the calling test.
		try (OutputStream o = c.getOutputStream()) {
			o.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			assertEquals("0", new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("result"));
		}
	}

	/** The caller's newest post as the feed endpoint answers it. */
	static JSONObject newest(String me) throws Exception {
		// Entry 0 of newsDetail is taken as the newest post. That holds in n10, where the user
		// publishes exactly once.
		return post(CommonConfig.petFriendUrl, new JSONObject().put("cellsInfo", new JSONObject().put("userID", me)).toString())
				.getJSONArray("newsDetail").getJSONObject(0);
	}

	@Test
	public void n10_newsFeedShowsPostsTakesLikesAndComments() throws Exception {
		String phone = newPhone(), me = signUp(phone, PWD, tag + "v", null);
		// The post goes up before login and before VedioActivity is built, so the first load
		// already holds it and the count can be awaited as exactly 1.
		publish(me, "our walk");
		logIn(me, phone, PWD, tag + "v");

		VedioActivity a = Robolectric.buildActivity(VedioActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.vedio_ListView);
		VedioListAdapter ad = (VedioListAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		assertTrue(waitFor(() -> ad.getCount() == 1));
		View row = ad.getView(0, null, lv);
		assertEquals("our walk", ((TextView) row.findViewById(R.id.newsDetail)).getText().toString());
		assertEquals(tag + "v", ((TextView) row.findViewById(R.id.userName)).getText().toString());

		row.findViewById(R.id.point_button).performClick();
		// The like is confirmed on the server, not in the view; call turns a failed request or a
		// missing field into false, so the poll goes on instead of throwing.
		assertTrue(waitFor(() -> call(() -> newest(me).getInt("agreeCount") == 1)));

		row.findViewById(R.id.comment_button).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_send).getVisibility());
		((EditText) a.findViewById(R.id.send_content)).setText("nice");
		a.findViewById(R.id.button_send).performClick();
		assertTrue(waitFor(() -> call(() -> newest(me).getJSONArray("comments").getJSONObject(0).getString("content").equals("nice"))));
		// the new comment stays in the post's list, under the reader's name
		ListView comments = (ListView) ad.getView(0, null, lv).findViewById(R.id.friendExpandedListView);
		// getView is called afresh for position 0, so the nested comment list reflects the
		// adapter's data after the send.
		assertEquals(1, comments.getAdapter().getCount());
		View c = comments.getAdapter().getView(0, null, comments);
		assertEquals("nice", ((TextView) c.findViewById(R.id.commentContent)).getText().toString());
		assertEquals(tag + "v", ((TextView) c.findViewById(R.id.commentauthor)).getText().toString());
	}

	/**
	 * Like a supplier but allowed to throw, so HTTP and JSON calls can be written inline inside
	 * waitFor lambdas.
	 */
	interface Check {
		boolean get() throws Exception;
	}

	/**
	 * Folds any exception into false, so a check that throws counts as a condition not yet met.
	 */
	static boolean call(Check c) {
		try {
			return c.get();
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void n11_exampleListShowsTheCachedHomeListAndTheBoardItsMessages() throws Exception {
		String phone = newPhone(), me = signUp(phone, PWD, tag + "x", "xpet");
		logIn(me, phone, PWD, tag + "x");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<Map<String, String>> rows = ((MainListAdapter) ((HeaderViewListAdapter) ((ListView) main.findViewById(R.id.xlv)).getAdapter())
				.getWrappedAdapter()).p_list;
		assertTrue(waitFor(() -> rows.size() > 0)); // page 0 is cached under "slideTable"

		ExmpleActivity ex = Robolectric.buildActivity(ExmpleActivity.class).setup().get();
		ViewPager vp = (ViewPager) ex.findViewById(R.id.viewpage);
		// The example screen must show one page, a ListView whose row count equals the home list
		// that MainActivity loaded.
		assertEquals(1, vp.getAdapter().getCount());
		ListView page = (ListView) vp.getChildAt(0);
		assertEquals(rows.size(), page.getAdapter().getCount());
		for (int i = 0; i < rows.size(); i++) {
			String name = ((TextView) page.getAdapter().getView(i, null, page).findViewById(R.id.mainUserName)).getText().toString();
			// The displayed name is compared as a prefix after dropping "...", since the row may
			// cut a long name short; the isEmpty check is needed because startsWith("") would
			// always pass.
			assertTrue(!name.isEmpty() && rows.get(i).get("userName").startsWith(name.replace("...", "")));
		}

		MessageBoardActivity board = Robolectric.buildActivity(MessageBoardActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) board.findViewById(R.id.lv_message_board)).getRefreshableView();
		// Header views of the pull-to-refresh list are subtracted before counting, and the reply
		// checked is the second row after them.
		assertEquals(3, lv.getAdapter().getCount() - lv.getHeaderViewsCount());
		View reply = lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv);
		assertEquals("蓝精灵 回复 丁丁", ((TextView) reply.findViewById(R.id.name)).getText().toString());
		assertEquals("一起加油投票～", ((TextView) reply.findViewById(R.id.message)).getText().toString());
		assertFalse(((TextView) reply.findViewById(R.id.distance)).getText().toString().isEmpty());
	}
}
