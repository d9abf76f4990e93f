/*
 * Registered by XmppConnectManege after each login. Each callback only updates the shared flag,
 * sends a packet or sends a broadcast, so the listener keeps no state of its own.
 */
package com.syvilin.chat;

import android.content.Intent;

import com.syvilin.ac.BaseApplication;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

/**
 * Watches the shared XMPP connection: keeps XmppTool.is_chat_connect up to date, announces the
 * user again after an automatic reconnection, and sends the "com.chonglepet" broadcast when the
 * server closes the stream with a conflict (the account logged in elsewhere). All instances are
 * equal, so XmppTool.closeConnection can remove the registered one with a new instance.
 */
public class XmppConnectionListener implements ConnectionListener {

	@Override
	public void connectionClosed() {
		XmppTool.is_chat_connect = false;
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		XmppTool.is_chat_connect = false;
		// Only a stream error whose code is "conflict" sends the broadcast; any other error just
		// clears the flag.
		if (e instanceof XMPPException && ((XMPPException) e).getStreamError() != null
				&& "conflict".equals(((XMPPException) e).getStreamError().getCode())) {
			Intent intent = new Intent("com.chonglepet");
			// setPackage keeps the broadcast inside this app.
			intent.setPackage(BaseApplication.mContext.getPackageName());
			BaseApplication.mContext.sendBroadcast(intent);
		}
	}

	/**
	 * Nothing is done while waiting to reconnect, and the flag stays false from the close
	 * callback.
	 */
	@Override
	public void reconnectingIn(int seconds) {
	}

	@Override
	public void reconnectionSuccessful() {
		XmppTool.is_chat_connect = true;
		if (XmppTool.con != null)
			XmppTool.con.sendPacket(new Presence(Presence.Type.available));
	}

	@Override
	public void reconnectionFailed(Exception e) {
		XmppTool.is_chat_connect = false;
	}

	/**
	 * Any two instances are equal, and hashCode uses the class's hash, so equal objects also have
	 * equal hashes.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof XmppConnectionListener;
	}

	@Override
	public int hashCode() {
		return XmppConnectionListener.class.hashCode();
	}
}
