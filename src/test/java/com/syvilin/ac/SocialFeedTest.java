/*
 * Robolectric tests of the friends' feed, shouts, likes, comments, one user's feed and new-update
 * screens against the live server. Users get a per-run tag, are linked with follow() or friends()
 * straight through the server, and are switched with as(). Content comes either from the real
 * publish screen (publish() drives the camera and crop screens) or directly from upload(). Every
 * feed screen has a list with the lv_pet_friend id: list() opens it, row() lays it out tall and
 * finds a row by its text, and head() binds its header. Assertions compare these rows with news(),
 * the server's first page.
 */
package com.syvilin.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pulltorefresh.library.PullToRefreshListView;
import com.syvilin.AppTest;
import com.syvilin.imagge.view.CropImage;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.MyStatic;
import com.syvilin.yijun.DiscoveryActivity;
import com.syvilin.yijun.PlayerActivity;

/** F1–F8: the friends' feed, shouts, likes, comments, replies, one user's feed, new updates, publishing. */
public class SocialFeedTest extends AppTest {

	/**
	 * Per-run prefix of user names and posted texts, so rows from earlier runs are never matched.
	 */
	private final String tag = "sf" + System.nanoTime() % 100000;

	/**
	 * Returns the new user's id, which as(), follow(), friends() and news() all take.
	 */
	private String user(String name) throws Exception {
		return user(tag, name);
	}

	/** a follows b, as the details screen's follow button does. */
	private static void follow(String a, String b) throws Exception {
		// The body names a as the follower and b as the one followed; a result of "0" counts as
		// success.
		assertEquals("0", post(CommonConfig.petAttentionUrl, "{\"cellsInfo\":{\"userID\":\"" + a + "\"},\"userInfo\":{\"focusUserID\":\"" + b
				+ "\"}}").getString("result"));
	}

	/**
	 * Follows both ways, which these tests treat as friends: only then does one see the other's
	 * posts.
	 */
	private void friends(String a, String b) throws Exception {
		follow(a, b);
		follow(b, a);
	}

	/** The logged-in user publishes text and a photo (camera, crop) on GroupPublishActivity; a post, or a shout when near. */
	private void publish(boolean near, String text) throws Exception {
		GroupPublishActivity a = Robolectric.buildActivity(GroupPublishActivity.class,
				new Intent(app, GroupPublishActivity.class).putExtra("is_near", near)).setup().get();
		((EditText) a.findViewById(R.id.et_send_conetn)).setText(text);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.findViewById(R.id.btn_add_iamge_video).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.publis_photo).performClick();
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		// The camera is faked. A 320x240 JPEG is written to the file named by the intent's
		// EXTRA_OUTPUT, and an OK result comes back with no data.
		File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", shot);
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The OK camera result makes the screen start the crop screen. The test runs CropImage
		// itself, taps the second child of its first content view, and hands its result code and
		// intent back.
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		CropImage c = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		((ViewGroup) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		shadowOf(a).receiveResult(crop.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		// The title's right button sends; the screen finishing is taken to mean the post was
		// accepted.
		a.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(a::isFinishing));
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.lv_pet_friend)).getRefreshableView();
	}

	/** Lays the list out tall enough for every row and returns the row (header excluded) showing the text, or null. */
	private static View row(ListView lv, String text) {
		// A 20000 px tall layout gives the ListView a child for every row, since a list only makes
		// views for rows that fit. Header children have no newsDetail view and fail the null
		// check.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 20000);
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.newsDetail);
			if (t != null && t.getText().toString().equals(text))
				return lv.getChildAt(i);
		}
		return null;
	}

	/**
	 * The lambda can only return a boolean, so the row is looked up again after the wait.
	 */
	private View waitRow(Activity a, String text) throws Exception {
		assertTrue(waitFor(() -> row(list(a), text) != null));
		return row(list(a), text);
	}

	/** A view of the list header (the user, the badge, the two tabs). */
	private static TextView head(Activity a, int id) {
		// Binds adapter position 0, the header, into a new view on every call, so its texts are
		// read as the adapter holds them now.
		ListView lv = list(a);
		return (TextView) lv.getAdapter().getView(0, null, lv).findViewById(id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private PetFriendActivity feed() {
		return Robolectric.buildActivity(PetFriendActivity.class).setup().get();
	}

	/**
	 * The first page (page 0) of viewer's friends' feed, straight from the server.
	 */
	private static JSONObject news(String viewer) throws Exception {
		return post(CommonConfig.petFriendUrl, "{\"cellsInfo\":{\"userID\":\"" + viewer + "\"},\"pageInfo\":{\"page\":\"0\"},\"userInfo\":{}}");
	}

	@Test
	public void publishRefusesEmptyTextOrNoMediaThenPosts() throws Exception {
		String ann = user("ann");
		as(ann);
		GroupPublishActivity a = Robolectric.buildActivity(GroupPublishActivity.class).setup().get();
		// Sending with no text is refused with send_conent_is_not_null.
		a.findViewById(R.id.btn_title_right).performClick();
		assertEquals(app.getString(R.string.send_conent_is_not_null), ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_send_conetn)).setText("words only");
		// a video capture cancelled, then one the camera answers OK without its video: still no media
		tap(a.findViewById(R.id.btn_add_iamge_video));
		ShadowDialog.getLatestDialog().findViewById(R.id.shootvideo).performClick();
		IntentForResult video = shadowOf(a).getNextStartedActivityForResult();
		// A cancelled result, then an OK result with no video; together they must end in the
		// get_video_fail toast.
		shadowOf(a).receiveResult(video.intent, Activity.RESULT_CANCELED, null);
		shadowOf(a).receiveResult(video.intent, Activity.RESULT_OK, null);
		assertEquals(app.getString(R.string.get_video_fail), toast());
		// Text without any media is still refused, with change_one_image_viedo.
		a.findViewById(R.id.btn_title_right).performClick();
		assertEquals(app.getString(R.string.change_one_image_viedo), ShadowToast.getTextOfLatestToast());
		// a photo, then a picked video whose file name has no extension: refused, and media can be added again
		ShadowEnvironment.setExternalStorageDirectory(MyStatic.FILE_DIR.toPath()); // the root the app kept from its start
		// Once a photo is in, the add button hides, so the next media is chosen from the photo's
		// own item.
		takePhoto(a, a.findViewById(R.id.btn_add_iamge_video));
		assertEquals(View.GONE, a.findViewById(R.id.btn_add_iamge_video).getVisibility());
		((ViewGroup) a.findViewById(R.id.ll_group_space_add)).getChildAt(0).findViewById(R.id.petdetailImageItem).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.Shootvideo_chose).performClick();
		// A document URI whose cursor gives a DATA path without an extension; RoboCursor answers
		// the query with that single row.
		Uri picked = Uri.parse("content://com.android.providers.media.documents/document/video%3A7");
		RoboCursor row = new RoboCursor();
		row.setColumnNames(List.of(MediaStore.Video.Media.DATA));
		row.setResults(new Object[][] { { "/sdcard/DCIM/clip" } });
		shadowOf(a.getContentResolver()).setCursor(picked, row);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
		// With the video refused, the add button shows again and sending is still refused.
		assertTrue(a.findViewById(R.id.btn_add_iamge_video).isShown());
		a.findViewById(R.id.btn_title_right).performClick();
		assertEquals(app.getString(R.string.change_one_image_viedo), ShadowToast.getTextOfLatestToast());

		// Only now a full publish, text with a cropped photo, succeeds; the server's first item is
		// this post with a .jpg image.
		publish(false, tag + "post");
		assertEquals(app.getString(R.string.send_acitivty_success), ShadowToast.getTextOfLatestToast());
		JSONObject p = news(ann).getJSONArray("newsDetail").getJSONObject(0);
		assertEquals(tag + "post", p.getString("newsDetail"));
		assertTrue(p.getString("newsImage").endsWith(".jpg"));
	}

	@Test
	public void friendsPostShowsInMyFeedWithItsPicture() throws Exception {
		String ann = user("ann"), bob = user("bob"), eve = user("eve");
		friends(ann, bob);
		as(bob);
		publish(false, tag + "hello");
		as(eve); // not a friend: does not see it
		PetFriendActivity e = feed();
		// Waiting for eve's name in the header means the feed has loaded, so the null below means
		// not shown rather than not loaded yet.
		assertTrue(waitFor(() -> head(e, R.id.friendUserNmae).getText().toString().equals(tag + "eve")));
		assertNull(row(list(e), tag + "hello"));

		as(ann);
		PetFriendActivity a = feed();
		View r = waitRow(a, tag + "hello");
		assertEquals(tag + "bob", text(r, R.id.userName));
		ImageView pic = (ImageView) r.findViewById(R.id.newsImage);
		// The image view's tag holds the image URL, equal to the server's newsImage.
		assertEquals(news(ann).getJSONArray("newsDetail").getJSONObject(0).getString("newsImage"), pic.getTag());
		int w = BitmapFactory.decodeStream(new URL((String) pic.getTag()).openStream()).getWidth(); // the uploaded photo
		// The view must end up with a bitmap as wide as the file at that URL, that is, the real
		// image.
		assertTrue(waitFor(() -> {
			Drawable d = pic.getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == w;
		}));
		assertEquals(tag + "ann", head(a, R.id.friendUserNmae).getText().toString());
	}

	@Test
	public void shoutsTabShowsNearbyShoutsOnceEachTime() throws Exception {
		String ann = user("ann"), bob = user("bob");
		as(bob);
		publish(true, tag + "shout");
		assertEquals(app.getString(R.string.send_shout_success), ShadowToast.getTextOfLatestToast());
		as(ann);
		PetFriendActivity a = feed();
		// Two rounds. Each time, leaving shouts and coming back must show the same number of rows,
		// so no shout is listed twice.
		for (int round = 0; round < 2; round++) {
			// In the header, tv_sub is the shouts tab and tv_add_atten the friends tab.
			head(a, R.id.tv_sub).performClick();
			View r = waitRow(a, tag + "shout");
			assertEquals(tag + "bob", text(r, R.id.userName));
			int n = list(a).getAdapter().getCount();
			head(a, R.id.tv_add_atten).performClick();
			// ann and bob are not friends here, so the shout row leaves the friends tab.
			assertTrue(waitFor(() -> row(list(a), tag + "shout") == null));
			head(a, R.id.tv_sub).performClick();
			waitRow(a, tag + "shout");
			assertEquals(n, list(a).getAdapter().getCount());
		}
	}

	@Test
	public void likeCountsOnce() throws Exception {
		String ann = user("ann"), bob = user("bob");
		friends(ann, bob);
		as(bob);
		publish(false, tag + "likeme");
		as(ann);
		PetFriendActivity a = feed();
		View r = waitRow(a, tag + "likeme");
		// In this row commentCount shows the likes, starting at 0.
		assertEquals("0", text(r, R.id.commentCount));
		r.findViewById(R.id.point_button).performClick();
		assertTrue(waitFor(() -> app.getString(R.string.point_praise_sucess).equals(ShadowToast.getTextOfLatestToast())));
		ShadowToast.reset();
		// Read again after the like: the count is 1 and the like button is selected.
		View again = row(list(a), tag + "likeme");
		assertEquals("1", text(again, R.id.commentCount));
		assertTrue(again.findViewById(R.id.point_button).isSelected());
		// A second tap on a liked post must not raise the count, on screen or on the server, where
		// agreeCount and agreeStatus are both "1".
		again.findViewById(R.id.point_button).performClick();
		idle();
		assertEquals("1", text(row(list(a), tag + "likeme"), R.id.commentCount));
		JSONObject p = news(ann).getJSONArray("newsDetail").getJSONObject(0);
		assertEquals("1", p.getString("agreeCount"));
		assertEquals("1", p.getString("agreeStatus"));
	}

	@Test
	public void emptyCommentRefusedRealOneAndReplyShowUnderThePost() throws Exception {
		String ann = user("ann"), bob = user("bob");
		friends(ann, bob);
		as(bob);
		publish(false, tag + "talk");
		as(ann);
		PetFriendActivity a = feed();
		// Tapping comment shows the send bar.
		waitRow(a, tag + "talk").findViewById(R.id.comment_button).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_send).getVisibility());
		// An empty comment is refused with content_comments.
		a.findViewById(R.id.button_send).performClick();
		assertEquals(app.getString(R.string.content_comments), ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.send_content)).setText("nice one");
		a.findViewById(R.id.button_send).performClick();
		assertTrue(waitFor(() -> {
			View r = row(list(a), tag + "talk");
			return r != null && ((LinearLayout) r.findViewById(R.id.lv_dis_content)).getChildCount() == 1;
		}));
		LinearLayout thread = (LinearLayout) row(list(a), tag + "talk").findViewById(R.id.lv_dis_content);
		assertEquals("nice one", text(thread.getChildAt(0), R.id.tv_friend_content));
		assertEquals(tag + "ann", text(thread.getChildAt(0), R.id.tv_friend_name));

		as(bob); // the author answers the comment
		PetFriendActivity b = feed();
		LinearLayout t = (LinearLayout) waitRow(b, tag + "talk").findViewById(R.id.lv_dis_content);
		// Tapping ann's comment turns the send bar into a reply to her: the hint is the reply
		// string followed by her name.
		t.getChildAt(0).performClick();
		assertEquals(app.getString(R.string.reply) + tag + "ann", ((EditText) b.findViewById(R.id.send_content)).getHint().toString());
		((EditText) b.findViewById(R.id.send_content)).setText("thanks");
		b.findViewById(R.id.button_send).performClick();
		assertTrue(waitFor(() -> {
			View r = row(list(b), tag + "talk");
			return r != null && ((LinearLayout) r.findViewById(R.id.lv_dis_content)).getChildCount() == 2;
		}));
		View reply = ((LinearLayout) row(list(b), tag + "talk").findViewById(R.id.lv_dis_content)).getChildAt(1);
		assertEquals("thanks", text(reply, R.id.tv_friend_content));
		// The second line is the reply, marked by its visible tv_friend_rv_content view.
		assertEquals(View.VISIBLE, reply.findViewById(R.id.tv_friend_rv_content).getVisibility());
		// On the server the reply sits in the first comment's reList.
		JSONArray re = news(ann).getJSONArray("newsDetail").getJSONObject(0).getJSONArray("comments")
				.getJSONObject(0).getJSONArray("reList");
		assertEquals("thanks", re.getJSONObject(0).getString("comment"));
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing()); // Back with the send bar hidden leaves
	}

	@Test
	public void oneUsersFeedAndShoutsPageOnLoadMore() throws Exception {
		String ann = user("ann"), bob = user("bob");
		friends(ann, bob);
		as(bob);
		publish(true, tag + "bobshout");
		// Eleven posts against a ten-row page: p10, the newest, is on the first page, and p0 needs
		// a load more.
		for (int i = 0; i < 11; i++)
			publish(false, tag + "p" + i);
		as(ann);
		PetFriendActivity pf = feed();
		waitRow(pf, tag + "p10");
		// mainUrl is pointed at port 9 on localhost so the next request fails; finally restores it
		// even if the wait fails.
		String url = ReflectionHelpers.getStaticField(CommonConfig.class, "mainUrl");
		ReflectionHelpers.setStaticField(CommonConfig.class, "mainUrl", "http://127.0.0.1:9"); // the network drops
		try {
			pf.onLoadMore();
			assertTrue(waitFor(() -> app.getString(R.string.service_happen_error).equals(toast())));
		} finally {
			ReflectionHelpers.setStaticField(CommonConfig.class, "mainUrl", url);
		}
		assertEquals(10, list(pf).getAdapter().getCount() - 1); // the rows shown stay, once each
		pf.onLoadMore(); // asks for the page that failed
		waitRow(pf, tag + "p0");
		waitRow(pf, tag + "p10").findViewById(R.id.comment_button).performClick();
		((EditText) pf.findViewById(R.id.send_content)).setText("seen");
		pf.findViewById(R.id.button_send).performClick();
		assertTrue(waitFor(() -> {
			View r = row(list(pf), tag + "p10");
			return r != null && ((LinearLayout) r.findViewById(R.id.lv_dis_content)).getChildCount() == 1;
		}));
		pf.onLoadMore();
		waitRow(pf, tag + "p0");
		head(pf, R.id.tv_add_atten).performClick(); // the friends tab starts at the first page again
		waitRow(pf, tag + "p10");
		// Cleared, so the next started activity read is the one the avatar tap starts.
		shadowOf(pf).clearNextStartedActivities();
		waitRow(pf, tag + "p10").findViewById(R.id.find_userImage).performClick();
		Intent open = shadowOf(pf).getNextStartedActivity();
		assertEquals(bob, open.getStringExtra("friendId"));
		Robolectric.buildActivity(FriendEnventActivity.class, open).create().start().resume().pause().stop().destroy(); // left before the reply
		finishRequests();
		FriendEnventActivity f = Robolectric.buildActivity(FriendEnventActivity.class, open).setup().get();
		waitRow(f, tag + "p10");
		assertEquals(tag + "bob", head(f, R.id.friendUserNmae).getText().toString());
		// On another user's feed the title's right button is hidden.
		assertEquals(View.GONE, f.findViewById(R.id.btn_title_right).getVisibility());
		f.onLoadMore();
		waitRow(f, tag + "p0");
		head(f, R.id.tv_sub).performClick();
		waitRow(f, tag + "bobshout");
		// bob's shouts tab holds one row besides the header.
		assertEquals(1, list(f).getAdapter().getCount() - 1);
	}

	@Test
	public void newUpdatesBadgeOpensWhatCameSince() throws Exception {
		String ann = user("ann"), bob = user("bob");
		friends(ann, bob);
		as(bob);
		publish(false, tag + "old");
		as(ann);
		Robolectric.buildActivity(DiscoveryActivity.class).setup(); // registers the push receiver
		PetFriendActivity a = feed();
		waitRow(a, tag + "old");
		// Cleared, then the badge's parent is tapped; with a count of 0 it starts nothing.
		shadowOf(a).clearNextStartedActivities();
		((View) head(a, R.id.tv_num).getParent()).performClick();
		assertNull(shadowOf(a).getNextStartedActivity()); // badge "0"

		as(bob);
		publish(false, tag + "new");
		as(ann);
		// A push broadcast of the feed type stands for a new update arriving; the badge must then
		// read 1.
		app.sendBroadcast(new Intent("com.chat.cn.jgpush.acition").putExtra("message", "news")
				.putExtra("extras", "{\"type\":\"petfriendactivity\",\"getdata\":\"1\"}"));
		assertTrue(waitFor(() -> head(a, R.id.tv_num).getText().toString().equals("1")));
		((View) head(a, R.id.tv_num).getParent()).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertNotNull(open);
		// The new-updates screen lists only what came since: the new post but not the old one.
		LookNewUpdateActivity l = Robolectric.buildActivity(LookNewUpdateActivity.class, open).setup().get();
		waitRow(l, tag + "new");
		assertNull(row(list(l), tag + "old"));
		l.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(l.isFinishing());
		Robolectric.buildActivity(LookNewUpdateActivity.class, open).create().start().resume().pause().stop().destroy(); // left before the reply
		finishRequests();
	}

	@Test
	public void guestOpensTheFeedFromTheFindHub() throws Exception {
		FindActivity hub = Robolectric.buildActivity(FindActivity.class).setup().get();
		tap(hub.findViewById(R.id.friendLayout));
		PetFriendActivity a = Robolectric.buildActivity(PetFriendActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		finishRequests(); // the refusal carries no header: no star, no crash
		assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_pet_firend_star).getVisibility());
		// Only the header row is left.
		assertEquals(1, list(a).getAdapter().getCount());
	}

	/** A post or a shout of the user with one file and a comment of theirs, as GroupPublishActivity and the comment box send them. */
	private void upload(String id, boolean shout, String file) throws Exception {
		// Builds the request as the publish screen and comment box would: the user id, the text
		// tag + file, type 1, and the file under the news or shout upload field.
		String me = "{\"cellsInfo\":{\"userID\":\"" + id + "\"}", url = shout ? CommonConfig.shoutAdd : CommonConfig.petNewsInfoAdd;
		JSONObject r = ContestTest.upload(url, shout ? "shout_add" : "petNewsInfo_add", me + ",\"content\":{\"content\":\"" + tag + file
				+ "\"},\"type\":{\"type\":\"1\"}}", shout ? "shout_uploadUrl" : "news_uploadUrl", file);
		// A file whose name starts with "first" also gets a "hi" comment, on the post or the
		// shout, using the id the upload returned.
		if (file.startsWith("first"))
			post(shout ? CommonConfig.petCallUrlAdd : CommonConfig.petFriendCommentUrl, me + (shout ? ",\"shoutCommentsInfo\":{\"shoutID\":\""
					+ r.getString("shoutID") : ",\"petNewsCommentInfo\":{\"petNewsID\":\"" + r.getString("newsID")) + "\",\"comments\":\"hi\"}}");
	}

	/** Rows 1 to 3 (a video with a comment, a picture, a video) bound one after another into one row view, as a scrolling list reuses it. */
	private void reusedRowShowsItsOwnMedia(Activity a) {
		// Each position is bound into the view the previous one used, passed back as convertView.
		// A comment, play icon or image left over from the last row would show up as a wrong count
		// or visibility.
		ListView lv = list(a);
		View v = null;
		// Positions 1 to 3 after the header, newest first: first.3gp with its comment, pic.jpg,
		// then last.3gp, the reverse of the upload order.
		for (int i = 1; i <= 3; i++) {
			v = lv.getAdapter().getView(i, v, lv);
			assertEquals(i == 1 ? 1 : 0, ((ViewGroup) v.findViewById(R.id.lv_dis_content)).getChildCount());
			assertEquals(i == 2 ? View.GONE : View.VISIBLE, v.findViewById(R.id.iv_play).getVisibility());
			if (i != 2) {
				// A video row keeps no image drawable, and tapping its image opens PlayerActivity.
				assertNull(((ImageView) v.findViewById(R.id.newsImage)).getDrawable());
				v.findViewById(R.id.newsImage).performClick();
				assertEquals(PlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void recordedVideosPlayAndReusedRowsShowTheirOwnMedia() throws Exception {
		String ann = user("ann"), bob = user("bob");
		friends(ann, bob);
		// Uploaded oldest to newest, so first.3gp is at the top; each file is sent as both a post
		// and a shout.
		for (String file : new String[] { "last.3gp", "pic.jpg", "first.3gp" }) {
			upload(bob, false, file);
			upload(bob, true, file);
		}
		as(ann);
		PetFriendActivity a = feed();
		waitRow(a, tag + "first.3gp");
		reusedRowShowsItsOwnMedia(a);
		// The same check on the shouts tab, then on bob's own feed.
		head(a, R.id.tv_sub).performClick();
		waitRow(a, tag + "first.3gp");
		reusedRowShowsItsOwnMedia(a);
		FriendEnventActivity f = Robolectric.buildActivity(FriendEnventActivity.class,
				new Intent(app, FriendEnventActivity.class).putExtra("friendId", bob)).setup().get();
		waitRow(f, tag + "first.3gp");
		reusedRowShowsItsOwnMedia(f);
	}
}
