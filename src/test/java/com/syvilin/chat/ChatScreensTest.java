/*
 * These tests drive the chat screens under Robolectric as user A, while user B talks over a
 * separate Smack XMPPConnection, and they check three things: the messages each side receives,
 * what the screens' lists show, and the rows saved through CommonConfig.dbHelper. Each test first
 * calls signUpAndConnect, which creates two fresh accounts and logs only A into the app. Only
 * after that does B connect with login(). The one-to-one test covers sending text with an emoticon
 * code, receiving a reply, uploading a picture and reopening the history. The group test creates a
 * room through CommonConfig.createGroup, opens it from the room list, waits until B can join, and
 * exchanges one message each way.
 */
package com.syvilin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvilin.AppTest;
import com.syvilin.ac.R;
import com.syvilin.group.chat.MultiRoomActivity;
import com.syvilin.group.chat.MultiRoomListActivity;
import com.syvilin.utils.CommonConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

/** C3 and C4 against prosody on 127.0.0.1:5222: user A on the screens, user B on a plain Smack connection. */
public class ChatScreensTest extends AppTest {

	@BeforeClass
	public static void startProsody() throws Exception {
		// This waits at most 30 seconds for the start script to exit, and the boolean result is
		// not checked, so the tests carry on even if the script is still running.
		new ProcessBuilder("stubs/prosody/start").inheritIO().start().waitFor(30, TimeUnit.SECONDS);
	}

	/**
	 * This returns the ids {A, B}. The prefix check on getUser makes sure the static XmppTool.con
	 * is A's authenticated session and not another account's, because later steps send from
	 * whatever that connection is.
	 */
	private String[] signUpAndConnect() throws Exception {
		String pa = newPhone(), pb = newPhone();
		String a = signUp(pa, "secret1", "Anna", null), b = signUp(pb, "secret2", "Ben", null);
		logIn(a, pa, "secret1", "Anna");
		new XmppConnectManege(app);
		assertTrue(waitFor(() -> XmppTool.con != null && XmppTool.con.isAuthenticated()
				&& XmppTool.con.getUser().startsWith(a + "@")));
		return new String[] { a, b };
	}

	private static XMPPConnection login(String user) throws XMPPException {
		XMPPConnection c = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, "localhost"));
		c.connect();
		c.login(user, "YOUR_OPENFIRE_PASSWORD", "test");
		return c;
	}

	@Test(timeout = 120000)
	public void chatOneToOne() throws Exception {
		String[] ab = signUpAndConnect();
		String a = ab[0], b = ab[1];
		XMPPConnection ben = login(b);
		try {
			// The collector is created before anything is sent, so a message that arrives quickly
			// cannot slip past it.
			PacketCollector got = ben.createPacketCollector(new PacketTypeFilter(Message.class));
			Intent it = new Intent(app, ChatClientActivity.class).putExtra("USERID", b + "@localhost")
					.putExtra("userName", "Ben").putExtra("userState", "online");
			ChatClientActivity ac = Robolectric.buildActivity(ChatClientActivity.class, it).setup().get();
			((EditText) ac.findViewById(R.id.et_content)).setText("hello </f01>");
			ac.findViewById(R.id.btn_send).performClick();
			Message m = (Message) got.nextResult(10000);
			assertNotNull(m);
			// The body goes out exactly as typed, with the </f01> code left as text; only A's own
			// bubble turns it into an image, which is checked at position 0 below.
			assertEquals("hello </f01>", m.getBody());
			// parseName keeps the part before @, so this checks that the sender is A's account
			// whatever resource A used.
			assertEquals(a, StringUtils.parseName(m.getFrom()));

			Message reply = new Message(a + "@localhost", Message.Type.chat);
			reply.setBody("hi Anna");
			ben.sendPacket(reply);
			ListView lv = (ListView) ac.findViewById(R.id.lv_chat);
			// Two rows are expected: A's sent text and B's reply. The reply arrives
			// asynchronously, so the count is polled rather than read once.
			assertTrue(waitFor(() -> lv.getAdapter().getCount() == 2));
			TextView mine = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_right_content);
			// Exactly one ImageSpan must cover the sent text, the one made from the </f01> code.
			assertEquals(1, ((Spanned) mine.getText()).getSpans(0, mine.length(), ImageSpan.class).length);

			// a picture (as CropImage hands it back) is uploaded and its URL sent and shown
			File pic = new File(app.getCacheDir(), "crop_1.jpg");
			Files.write(pic.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
			// A single call both adds the third row and makes the screen send the upload's URL as
			// the next message, which the collector then picks up.
			ac.takePhotoBack(pic.getPath());
			assertTrue(waitFor(() -> lv.getAdapter().getCount() == 3));
			Message p = (Message) got.nextResult(10000);
			// The picture travels as a link: the body must start with CommonConfig.getUrl() +
			// "/files/" and end in .jpg.
			assertTrue(p.getBody().startsWith(CommonConfig.getUrl() + "/files/") && p.getBody().endsWith(".jpg"));
			// Position 2 is the picture message, and its image view must be visible rather than
			// hidden.
			assertEquals(View.VISIBLE, lv.getAdapter().getView(2, null, lv).findViewById(R.id.iv_right_contetn).getVisibility());

			// The stored history for B must hold all three rows: the text, the reply and the
			// picture URL.
			List<Map<String, String>> h = CommonConfig.dbHelper.queryTable_Chat(b, 0, 10);
			assertEquals(3, h.size());
			assertTrue(h.toString().contains("hello </f01>") && h.toString().contains("hi Anna") && h.toString().contains(p.getBody()));

			// MyGameActivity's way in ("userId") reaches the same partner and shows the history
			Intent it2 = new Intent(app, ChatClientActivity.class).putExtra("userName", "Ben").putExtra("userId", b)
					.putExtra("userImage", "");
			// This second way in passes the bare id b under "userId" instead of b@localhost under
			// "USERID", and it must still load the same three stored rows.
			ChatClientActivity again = Robolectric.buildActivity(ChatClientActivity.class, it2).setup().get();
			assertEquals(3, ((ListView) again.findViewById(R.id.lv_chat)).getAdapter().getCount());
		} finally {
			// Disconnecting in finally closes B's session even when an assertion fails.
			ben.disconnect();
		}
	}

	@Test(timeout = 120000)
	public void groupChat() throws Exception {
		String[] ab = signUpAndConnect();
		String a = ab[0], b = ab[1];
		// The request body nests A's id under cellsInfo.userID and the group's details under
		// chatTeamInfo, and the reply's groupJID is used below as the room's address.
		JSONObject env = new JSONObject().put("cellsInfo", new JSONObject().put("userID", a)).put("chatTeamInfo",
				new JSONObject().put("name", "Cats").put("description", "A group of cat owners in the park")
						.put("site", "Park").put("type", "1").put("subType", "1"));
		String jid = post(CommonConfig.createGroup, env.toString()).getString("groupJID");

		MultiRoomListActivity rooms = Robolectric.buildActivity(MultiRoomListActivity.class).setup().get();
		ListView lv = (ListView) rooms.findViewById(R.id.lv_room);
		// The list loads asynchronously and must show exactly one room, the one just created.
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 1));
		shadowOf(lv).performItemClick(0);
		Intent next = shadowOf(rooms).getNextStartedActivity();
		assertEquals(jid, next.getStringExtra("roomId"));
		assertEquals("Cats", next.getStringExtra("groupName"));
		// Building the room screen from the started intent is what makes A join the room.
		MultiRoomActivity room = Robolectric.buildActivity(MultiRoomActivity.class, next).setup().get();

		XMPPConnection ben = login(b);
		try {
			// B gets in once A's join has made the room and opened it
			MultiUserChat bm = null;
			long end = System.currentTimeMillis() + 15000;
			while (bm == null) {
				idle();
				try {
					// getRoomInfo throws XMPPException while the room does not exist yet. The loop
					// retries every 200 ms and rethrows the last error once the 15-second deadline
					// passes.
					MultiUserChat.getRoomInfo(ben, jid);
					MultiUserChat t = new MultiUserChat(ben, jid);
					t.join(b);
					bm = t;
				} catch (XMPPException e) {
					if (System.currentTimeMillis() > end)
						throw e;
					Thread.sleep(200);
				}
			}
			// Filtering on jid + "/" + a keeps only messages from the occupant nicknamed with A's
			// id. Without it, B's own messages echoed back by the room would also be collected.
			PacketCollector got = ben.createPacketCollector(
					new AndFilter(new PacketTypeFilter(Message.class), new FromMatchesFilter(jid + "/" + a)));
			((EditText) room.findViewById(R.id.et_content)).setText("hello group");
			room.findViewById(R.id.btn_send).performClick();
			Message m = (Message) got.nextResult(10000);
			assertNotNull(m);
			assertEquals("hello group", m.getBody());
			// The app attaches A's display name from logIn as the "userName" property of each
			// group message.
			assertEquals("Anna", m.getProperty("userName"));

			bm.sendMessage("hello Anna");
			ListView chat = (ListView) room.findViewById(R.id.lv_chat);
			// Two rows are expected: A's message and B's reply.
			assertTrue(waitFor(() -> chat.getAdapter().getCount() == 2));
			List<Map<String, String>> h = CommonConfig.dbHelper.queryTable_GroupChat(jid);
			assertEquals(2, h.size());
			assertTrue(h.toString().contains("hello group") && h.toString().contains("hello Anna"));
		} finally {
			ben.disconnect();
		}
	}
}
