/*
 * Reacts to connectivity broadcasts by updating the global network flag, showing a toast and
 * managing the shared XMPP connection. When Wi-Fi or mobile data is connected or connecting and
 * both credentials are present, it starts a connection through XmppConnectManege unless
 * XmppTool.con is already connected. When neither network is up, it closes any existing
 * connection. An exception anywhere in the check is handled the same way as a lost network.
 */
package com.syvilin.httprequset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.syvilin.ac.R;
import com.syvilin.chat.XmppConnectInterfer;
import com.syvilin.chat.XmppConnectManege;
import com.syvilin.chat.XmppTool;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;
import com.seldanix.tool._L;
import com.seldanix.tool._Tool;

public class ConnectionChangeReceiver extends BroadcastReceiver implements
		XmppConnectInterfer {
	/**
	 * Reread from saved data on each broadcast; when _Tool.isNull reports it null, no connection
	 * is started.
	 */
	private String userId = null;
	private String userOpenfirePwd;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The state at registration (BaseApplication) is no change.
		if (isInitialStickyBroadcast())
			return;
		try {
			userId = SaveData.getUserId(context);
			userOpenfirePwd = "YOUR_OPENFIRE_PASSWORD";
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Wi-Fi is checked before mobile, and connecting counts as online, so both online
			// branches act alike.
			if (connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) {
				Toast.makeText(context,
						context.getString(R.string.network_connection_successful),
						Toast.LENGTH_SHORT).show();
				CommonConfig.netWorkbool = true;
				// Skipped while a live connection exists, so repeated broadcasts do not open a
				// second one; a dropped one is reconnected.
				if (!_Tool.isNull(userId) && !_Tool.isNull(userOpenfirePwd)
						&& (XmppTool.con == null || !XmppTool.con.isConnected())) {
					XmppConnectManege connectManege = new XmppConnectManege(
							context, ConnectionChangeReceiver.this);
					connectManege.statrXmppConnection();
				}
			} else if (connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE) != null
					&& connectivityManager.getNetworkInfo(
							ConnectivityManager.TYPE_MOBILE)
							.isConnectedOrConnecting()) {
				Toast.makeText(context,
						context.getString(R.string.network_connection_successful),
						Toast.LENGTH_SHORT).show();
				CommonConfig.netWorkbool = true;
				if (!_Tool.isNull(userId) && !_Tool.isNull(userOpenfirePwd)
						&& (XmppTool.con == null || !XmppTool.con.isConnected())) {
					XmppConnectManege connectManege = new XmppConnectManege(
							context, ConnectionChangeReceiver.this);
					connectManege.statrXmppConnection();
				}
			} else {
				// Neither network is up, so the flag is cleared and any connection closed, letting
				// a later broadcast connect afresh.
				CommonConfig.netWorkbool = false;
				Toast.makeText(context,
						context.getString(R.string.network_connection_failure),
						Toast.LENGTH_SHORT).show();
				if (XmppTool.con != null) {
					_L.e("ConnectionChangeReceiver",
							context.getString(R.string.destruction_conn)
									+ XmppTool.con);
					XmppTool.closeConnection();
				}
			}
		} catch (Exception e) {
			// Any exception thrown above is treated like a lost network: the flag is cleared and
			// the connection closed.
			CommonConfig.netWorkbool = false;
			Toast.makeText(context,
					context.getString(R.string.network_connection_failure),
					Toast.LENGTH_SHORT).show();
			if (XmppTool.con != null) {
				_L.e("ConnectionChangeReceiver",
						context.getString(R.string.destruction_conn)
								+ XmppTool.con);
				XmppTool.closeConnection();
			}

		}
	}

	/**
	 * The receiver passes itself as the callback but does nothing with either result; a later
	 * broadcast retries while the connection is not up.
	 */
	@Override
	public void onConnectSuccess() {

	}

	@Override
	public void onConnectFailure() {

	}
}
