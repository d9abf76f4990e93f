/*
 * Tests the group space feed, finding a person by ID and the static group info page. Posts are
 * published straight to the server with a hand-built multipart request, the feed screen is then
 * opened and its likes, comments and replies are checked against the server's news list. The
 * search test covers both an ID that finds no one and a real user, and the info page test reads
 * rows that need no server at all.
 */
package com.syvilin.ac;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvilin.utils.CommonConfig;

/** G9 group space feed with likes and comments, G10 find a person by owner id, G11 the group info page. */
public class GroupPagesTest extends GroupTestBase {

	/** The user publishes a post with a picture (petNewsInfo_add, multipart as GroupPublishActivity sends it). */
	private static String publish(String userId, String text) throws Exception {
		// A multipart boundary made unique with nanoTime, so it cannot clash with the JSON text in
		// the body.
		String b = "----grp" + System.nanoTime();
		HttpURLConnection c = (HttpURLConnection) new URL(CommonConfig.getUrl() + CommonConfig.petNewsInfoAdd).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		// The post's text is sent inside the usual user envelope under the "content" section.
		String json = env(userId, "content", new JSONObject().put("content", text));
		try (OutputStream o = c.getOutputStream()) {
			// The first part is the JSON named petNewsInfo_add, the second the file part
			// news_uploadUrl named p.jpg with an image/jpeg type.
			o.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"petNewsInfo_add\"\r\n\r\n" + json + "\r\n--" + b
					+ "\r\nContent-Disposition: form-data; name=\"news_uploadUrl\"; filename=\"p.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n")
					.getBytes(UTF_8));
			// Four fixed bytes make up the whole file part.
			o.write(new byte[] { (byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9 });
			// The boundary followed by "--" closes the multipart body.
			o.write(("\r\n--" + b + "--\r\n").getBytes(UTF_8));
		}
		// Reading the reply sends the request; the newly created newsID is returned.
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), UTF_8)).getString("newsID");
		}
	}

	private static JSONObject firstPost(String userId) throws Exception {
		// Page "0" of the friend feed, whose entry 0 is the newest post; G9 relies on that order.
		return post(CommonConfig.petFriendUrl, env(userId, "pageInfo", new JSONObject().put("page", "0"))).getJSONArray("newsDetail")
				.getJSONObject(0);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void g9_groupSpaceFeedLikeAndComment() throws Exception {
		String me = user("me");
		publish(me, tag + " first walk");
		as(me);
		GroupSpaceActivity s = Robolectric.buildActivity(GroupSpaceActivity.class).setup().get();
		ListView lv = (ListView) s.findViewById(R.id.group_space_ListView);
		// A single post gives two rows, the post itself being row 1.
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
		View post = row(lv, 1);
		assertEquals(tag + " first walk", text(post, R.id.newsDetail));
		assertEquals(tag + "me", text(post, R.id.userName));

		// The like is checked on the server, where agreeCount must reach 1.
		post.findViewById(R.id.point_button).performClick();
		assertTrue(waitFor(() -> {
			try {
				return firstPost(me).getInt("agreeCount") == 1;
			} catch (Exception e) {
				return false;
			}
		}));

		post.findViewById(R.id.comment_button).performClick();
		assertEquals(View.VISIBLE, s.findViewById(R.id.layout_send).getVisibility());
		s.findViewById(R.id.button_send).performClick();
		// Sending with an empty box gives the content_comments toast and keeps the box open.
		assertEquals(app.getString(R.string.content_comments), ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.send_content)).setText("Lovely");
		s.findViewById(R.id.button_send).performClick();
		assertEquals(View.GONE, s.findViewById(R.id.layout_send).getVisibility());
		// The row is drawn again, and the new comment already shows in it before the server
		// confirms.
		ListView comments = (ListView) row(lv, 1).findViewById(R.id.friendExpandedListView);
		assertEquals(1, comments.getAdapter().getCount());
		View c = comments.getAdapter().getView(0, null, comments);
		assertEquals("Lovely", text(c, R.id.commentContent));
		assertEquals(tag + "me", text(c, R.id.commentauthor));
		// The comment is then confirmed on the server as well.
		assertTrue(waitFor(() -> {
			try {
				return firstPost(me).getJSONArray("comments").length() == 1;
			} catch (Exception e) {
				return false;
			}
		}));
		assertEquals("Lovely", firstPost(me).getJSONArray("comments").getJSONObject(0).getString("content"));

		// a newer post above it; a reply to the comment under the older post goes to that post
		publish(me, tag + " second walk");
		GroupSpaceActivity again = Robolectric.buildActivity(GroupSpaceActivity.class).setup().get();
		ListView feed = (ListView) again.findViewById(R.id.group_space_ListView);
		// With a newer post on top the feed has three rows, the older post being row 2.
		assertTrue(waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 3));
		ListView older = (ListView) row(feed, 2).findViewById(R.id.friendExpandedListView);
		// A long press on the comment's author turns the next send into a reply within the older
		// post.
		older.getAdapter().getView(0, null, older).findViewById(R.id.replyauthor).performLongClick();
		((EditText) again.findViewById(R.id.send_content)).setText("Thanks");
		again.findViewById(R.id.button_send).performClick();
		assertTrue(waitFor(() -> {
			try {
				// Entry 1 of the newest-first feed is the older post; two comments there show the
				// reply went to that post.
				return post(CommonConfig.petFriendUrl, env(me, "pageInfo", new JSONObject().put("page", "0"))).getJSONArray("newsDetail")
						.getJSONObject(1).getJSONArray("comments").length() == 2;
			} catch (Exception e) {
				return false;
			}
		}));

		s.findViewById(R.id.btn_title_right).performClick();
		// The first screen's title-right button opens the publish screen.
		assertEquals(GroupPublishActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void g10_findAPersonByOwnerId() throws Exception {
		String me = user("me"), other = user("other");
		as(me);
		AddGroupFriendActivity a = Robolectric.buildActivity(AddGroupFriendActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.head_left_button).getVisibility());
		((EditText) a.findViewById(R.id.searchContent)).setText("0");
		a.findViewById(R.id.search_friend_button).performClick();
		// An owner ID of "0" finds no one and shows the no-results toast.
		assertTrue(waitFor(() -> app.getString(R.string.no_search_results).equals(ShadowToast.getTextOfLatestToast())));
		((EditText) a.findViewById(R.id.searchContent)).setText(other);
		a.findViewById(R.id.search_friend_button).performClick();
		// A hit is reported by starting the details screen once the search request returns.
		assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(PetDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(other, details.getStringExtra("userid"));
		// The display name passed along is the tag plus the name given to user().
		assertEquals(tag + "other", details.getStringExtra("userName"));
		a.findViewById(R.id.head_left_button).performClick();
		// The left head button simply finishes the screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void g11_groupInfoPage() throws Exception {
		GroupInfoActivity g = Robolectric.buildActivity(GroupInfoActivity.class).setup().get();
		ListView lv = (ListView) g.findViewById(R.id.lv_gourp_info);
		// The ten rows are present as soon as the screen is set up, without waiting for any
		// request.
		assertEquals(10, lv.getAdapter().getCount());
		View r = row(lv, 3);
		// Rows are filled from their index: row 3 shows the group label plus 3 and the pet name
		// jojo3.
		assertEquals(app.getString(R.string.group) + 3, text(r, R.id.tv_gourp_name));
		assertEquals("jojo3", text(r, R.id.tv_pet_name));
		assertEquals(app.getString(R.string.ten_minutes), text(r, R.id.tv_group_time));
		assertEquals(View.GONE, r.findViewById(R.id.ll_group_buttom).getVisibility());
		// Both bottom buttons only show a toast.
		g.findViewById(R.id.btn_gr_info_dealed).performClick();
		assertEquals(app.getString(R.string.dealded), ShadowToast.getTextOfLatestToast());
		g.findViewById(R.id.btn_gr_info_invate).performClick();
		assertEquals(app.getString(R.string.invate_friend), ShadowToast.getTextOfLatestToast());
	}
}
