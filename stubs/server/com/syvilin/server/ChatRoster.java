/* Backend replacement, part of PetServer: friends are each other's chat contacts, as the app's Openfire backend made them. */
package com.syvilin.server;

import static com.syvilin.server.PetServer.str;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.RosterPacket;

final class ChatRoster {

	/**
	 * Puts users a and b in each other's prosody roster group "Friends" (the app's contact cache reads each entry as
	 * "name: user [group]") with subscription "both", named by their userName (on), or takes them
	 * out: logged in as both (resource "roster") the server makes the subscription handshake itself (Smack accepts
	 * subscriptions by default), so prosody pushes the change and the presence to clients online. Failures (no prosody) are ignored.
	 */
	static void friends(PetServer s, String a, String b, boolean on) {
		String[] id = { a, b };
		XMPPConnection[] c = new XMPPConnection[2];
		try {
			for (int i = 0; i < 2; i++) {
				c[i] = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, "localhost"));
				c[i].connect();
				c[i].login(id[i], PetServer.XMPP_PWD, "roster");
			}
			for (int i = 0; i < 2; i++) {
				Roster r = c[i].getRoster();
				String peer = id[1 - i] + "@localhost";
				if (on)
					r.createEntry(peer, str(s.users.get(id[1 - i]), "userName"), new String[] { "Friends" });
				else if (r.getEntry(peer) != null)
					r.removeEntry(r.getEntry(peer));
			}
			for (int n = 0; on && n < 100 && !(both(c[0], b) && both(c[1], a)); n++)
				Thread.sleep(50);
		} catch (Exception e) {
			System.out.println("PetServer: no chat roster for " + a + ", " + b + ": " + e);
		} finally {
			for (XMPPConnection x : c)
				if (x != null)
					x.disconnect();
		}
	}

	static boolean both(XMPPConnection c, String peer) {
		RosterEntry e = c.getRoster().getEntry(peer + "@localhost");
		return e != null && e.getType() == RosterPacket.ItemType.both;
	}
}
