/*
 * Every attempt reads the saved user id afresh, so a call made after the user changes connects as
 * the new user. An empty id fails at once without touching the existing connection.
 */
package com.syvilin.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syvilin.utils.SaveData;
import com.seldanix.tool._Tool;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

/**
 * Connects the shared XMPP connection (XmppTool) and logs in the saved user on a background
 * thread; the constructor starts it. Calling statrXmppConnection again is safe: attempts run one
 * at a time, and a connection already logged in as the saved user is kept. The result goes to the
 * XmppConnectInterfer, if any, on the UI thread.
 */
public class XmppConnectManege {
	/**
	 * The lock is static, so attempts from separate instances also wait for each other.
	 */
	private static final Object LOCK = new Object();
	private final Context context;
	private final XmppConnectInterfer back;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public XmppConnectManege(Context context) {
		this(context, null);
	}

	public XmppConnectManege(Context context, XmppConnectInterfer back) {
		// Only the application context is kept, so a running thread holds no activity.
		this.context = context.getApplicationContext();
		this.back = back;
		statrXmppConnection();
	}

	public void statrXmppConnection() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = connect();
				// Written on the background thread, before the callback is posted.
				XmppTool.is_chat_connect = ok;
				if (back != null)
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (ok)
								back.onConnectSuccess();
							else
								back.onConnectFailure();
						}
					});
			}
		}).start();
	}

	private boolean connect() {
		String userId = SaveData.getUserId(context);
		if (_Tool.isNull(userId))
			return false;
		synchronized (LOCK) {
			XMPPConnection con = XmppTool.con;
			// The connection is kept only for the same user. With the id "42", "42@host/res"
			// matches but "421@host" does not, because of the "@".
			if (con != null && con.isConnected() && con.isAuthenticated() && con.getUser() != null
					&& con.getUser().startsWith(userId + "@"))
				return true;
			// Any other connection is closed first, so at most one login exists at a time.
			XmppTool.closeConnection();
			try {
				con = XmppTool.getConnection(userId);
				if (con != null && con.isConnected() && con.isAuthenticated()) {
					// The listener is added before presence is sent, so later drops keep
					// is_chat_connect up to date.
					con.addConnectionListener(new XmppConnectionListener());
					con.sendPacket(new Presence(Presence.Type.available));
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A failed or half-open attempt is closed, so the next attempt starts with no
			// connection.
			XmppTool.closeConnection();
			return false;
		}
	}
}
