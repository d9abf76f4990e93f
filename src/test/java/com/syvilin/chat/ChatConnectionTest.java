/*
 * Tests the app's chat connection against a local XMPP server started once per class. A second
 * account on a plain Smack connection sends messages, goes online and offline, or logs in on the
 * same resource. Each test starts with the shared XmppTool connection closed, logs a fresh user in
 * through the app, and waits for XmppTool.con to be authenticated as that user. The tests then
 * check offline delivery, reuse of a live connection, the conflict dialog and reconnect, roster
 * presence in the contacts list and its offline cache, and the login service's stored-account
 * path.
 */
package com.syvilin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvilin.AppTest;
import com.syvilin.ac.PetDetailsActivity;
import com.syvilin.ac.R;
import com.syvilin.ac.TabMainActivity;
import com.syvilin.entity.User;
import com.syvilin.group.chat.ContactsActivity;
import com.syvilin.group.chat.LoginService;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** C1, C2 and C5 against prosody on 127.0.0.1:5222: user A in the app, user B on a plain Smack connection. */
public class ChatConnectionTest extends AppTest {

	@BeforeClass
	public static void startProsody() throws Exception {
		// Waits at most 30 seconds and ignores the exit code, so a failed start shows up later as
		// connection errors.
		new ProcessBuilder("stubs/prosody/start").inheritIO().start().waitFor(30, TimeUnit.SECONDS);
	}

	/** A new process has no chat connection: drop the one an earlier test of this sandbox left. */
	@Before
	public void noConnection() {
		XmppTool.closeConnection();
	}

	private static XMPPConnection login(String user, String resource) throws XMPPException {
		XMPPConnection c = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, "localhost"));
		c.connect();
		c.login(user, "YOUR_OPENFIRE_PASSWORD", resource);
		return c;
	}

	private boolean connectedAs(String user) throws InterruptedException {
		// Only the part before "@" is matched, so any resource passes.
		return waitFor(() -> XmppTool.con != null && XmppTool.con.isAuthenticated()
				&& XmppTool.con.getUser().startsWith(user + "@"));
	}

	@Test(timeout = 120000)
	public void connectAtStartAndLoggedInElsewhere() throws Exception {
		String pa = newPhone(), pb = newPhone();
		String a = signUp(pa, "secret1", "Anna", null), b = signUp(pb, "secret2", "Ben", null);
		// Ben sends while Anna has no connection, so the server must hold the message until her
		// next login.
		XMPPConnection ben = login(b, "test");
		Message away = new Message(a + "@localhost", Message.Type.chat);
		away.setBody("while you were away");
		ben.sendPacket(away);
		ben.disconnect();
		// the app's connection is watched from its creation, before the log-in and the presence
		List<Message> got = new CopyOnWriteArrayList<Message>();
		// The listener attaches to every connection created while it is installed, including the
		// app's, so a message delivered right after login is not missed. It is removed in finally
		// so later connections are not watched.
		ConnectionCreationListener watch = c -> c.addPacketListener(p -> got.add((Message) p), new PacketTypeFilter(Message.class));
		Connection.addConnectionCreationListener(watch);
		XMPPConnection other = null;
		try {
			logIn(a, pa, "secret1", "Anna");
			Robolectric.buildActivity(TabMainActivity.class).setup();
			assertTrue(connectedAs(a));
			assertTrue(waitFor(() -> got.stream().anyMatch(m -> "while you were away".equals(m.getBody()))));

			// connecting again keeps the live connection
			XMPPConnection first = XmppTool.con;
			AtomicInteger ok = new AtomicInteger();
			XmppConnectInterfer back = new XmppConnectInterfer() {
				public void onConnectSuccess() {
					ok.incrementAndGet();
				}

				public void onConnectFailure() {
				}
			};
			// The test waits for two success callbacks from this one manager, then requires
			// XmppTool.con to be the same object, so no new connection was made.
			new XmppConnectManege(app, back).statrXmppConnection();
			assertTrue(waitFor(() -> ok.get() == 2));
			assertSame(first, XmppTool.con);

			// the same account and resource logs in elsewhere: the server closes A's stream, the dialog offers a reconnect
			other = login(a, "Smack");
			assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("另一地登录")));
			AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			// The positive button must build a new connection object that authenticates as Anna
			// again.
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(waitFor(() -> XmppTool.con != first) && connectedAs(a));
		} finally {
			Connection.removeConnectionCreationListener(watch);
			// Disconnected in finally so the second session never outlives the test.
			if (other != null)
				other.disconnect();
		}
	}

	@Test(timeout = 120000)
	public void contactsShowFriendOnlineThenOffline() throws Exception {
		String pa = newPhone(), pb = newPhone();
		String a = signUp(pa, "secret1", "Anna", null), b = signUp(pb, "secret2", "Ben", null);
		// friends: Ben follows Anna, Anna follows back on his details screen, so the server makes them chat contacts
		post(CommonConfig.petAttentionUrl, "{\"cellsInfo\":{\"userID\":\"" + b + "\"},\"userInfo\":{\"focusUserID\":\"" + a + "\"}}");
		// and Cleo, a friend of Anna's made through the server alone
		String c = signUp(newPhone(), "secret3", "Cleo", null);
		post(CommonConfig.petAttentionUrl, "{\"cellsInfo\":{\"userID\":\"" + c + "\"},\"userInfo\":{\"focusUserID\":\"" + a + "\"}}");
		post(CommonConfig.petAttentionUrl, "{\"cellsInfo\":{\"userID\":\"" + a + "\"},\"userInfo\":{\"focusUserID\":\"" + c + "\"}}");
		logIn(a, pa, "secret1", "Anna");
		Intent details = new Intent(app, PetDetailsActivity.class).putExtra("petId", "").putExtra("userName", "Ben").putExtra("userid", b);
		PetDetailsActivity pd = Robolectric.buildActivity(PetDetailsActivity.class, details).setup().get();
		Button follow = (Button) pd.findViewById(R.id.pd_follow);
		assertTrue(waitFor(() -> pd.findViewById(R.id.pd_actions).getVisibility() == View.VISIBLE));
		String before = follow.getText().toString();
		follow.performClick();
		// The follow button's text change is taken as the server confirming the follow.
		assertTrue(waitFor(() -> !follow.getText().toString().equals(before)));

		// Ben is online before Anna connects, so his presence is in place when her roster loads.
		XMPPConnection ben = login(b, "test");
		try {
			// Only constructing the manager is relied on to connect, as the wait that follows
			// shows.
			new XmppConnectManege(app);
			assertTrue(connectedAs(a));
			// two more contacts, added from another of Anna's clients: one in no group, one in two
			Roster r = XmppTool.con.getRoster();
			r.createEntry("dora@localhost", "Dora", null);
			r.createEntry("eli@localhost", "Eli", new String[] { "Friends", "Park" });
			// The entries are added over the app's own connection; the wait covers the server's
			// roster push back.
			assertTrue(waitFor(() -> r.getEntry("dora@localhost") != null && r.getEntry("eli@localhost") != null));
			// The tag extra "2" opens the contacts tab, the shell's current child activity.
			Intent it = new Intent(app, TabMainActivity.class).putExtra("tag", "2");
			TabMainActivity shell = Robolectric.buildActivity(TabMainActivity.class, it).setup().get();
			ContactsActivity contacts = (ContactsActivity) shell.getLocalActivityManager().getCurrentActivity();
			ListView lv = (ListView) contacts.findViewById(R.id.chat_contacts_listview);
			assertTrue(waitFor(() -> "online".equals(row(lv, b, android.R.id.text2))));
			assertEquals("Ben", row(lv, b, android.R.id.text1));

			ben.disconnect();
			// Ben's disconnect sends unavailable presence, which must turn his row offline.
			assertTrue(waitFor(() -> "offline".equals(row(lv, b, android.R.id.text2))));

			// without a connection (network down) the list comes from the cache the connected list left
			XmppTool.closeConnection();
			ContactsActivity cached = Robolectric.buildActivity(ContactsActivity.class).setup().get();
			ListView cl = (ListView) cached.findViewById(R.id.chat_contacts_listview);
			// JIDs are joined with spaces on both sides, so each expected JID must match as a
			// whole word and not inside a longer one.
			String users = " ";
			for (int i = 0; i < cl.getAdapter().getCount(); i++)
				users += ((User) cl.getItemAtPosition(i)).getUser() + " ";
			for (String u : new String[] { b + "@localhost", c + "@localhost", "dora@localhost", "eli@localhost" })
				assertTrue(users, users.contains(" " + u + " "));
		} finally {
			ben.disconnect();
		}
	}

	/** A text of the contact's row, or null while the contact is not listed. */
	private static String row(ListView lv, String user, int id) {
		// Each call renders a fresh row view from the adapter, so it shows current presence; null
		// while the contact is missing keeps waitFor polling.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if ((user + "@localhost").equals(((User) lv.getItemAtPosition(i)).getUser()))
				return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
		return null;
	}

	@Test(timeout = 120000)
	public void loginServiceLogsInWithStoredAccount() throws Exception {
		String pa = newPhone();
		String a = signUp(pa, "secret1", "Anna", null);
		// an account stored from an earlier run, the user id not yet known
		SaveData.setUserInfo(app, "", pa, "secret1", "");
		SaveData.setUserId(app, "");
		TabMainActivity shell = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		Intent started = shadowOf((Activity) shell).getNextStartedService();
		assertEquals(LoginService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run a started service by itself, so the test builds and creates it
		// from the captured intent.
		Robolectric.buildService(LoginService.class, started).create();
		assertTrue(waitFor(() -> a.equals(SaveData.getUserId(app))));
		assertEquals("Anna", SaveData.getUserName(app));
		assertTrue(connectedAs(a));
	}
}
