/*
 * Reacts to a broadcast by reading the saved user id and showing a dialog that the user must
 * answer: reconnect to the chat server or return to the login screen. Reconnecting builds an
 * XmppConnectManege with this receiver as its callback, and this receiver's success and failure
 * hooks do nothing. Cancelling removes the saved password and starts LoginActivity.
 */
package com.syvilin.chat;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.syvilin.ac.LoginActivity;
import com.syvilin.utils.SaveData;
import com.seldanix.tool._Tool;

/**
 * 账号在另一地登录时，提示是否重新连接
 * */
public class XmppReceiveBroadCast extends BroadcastReceiver implements
		XmppConnectInterfer {
	private String userId = null;
	private String userOpenfirePwd = null;

	@Override
	public void onReceive(final Context context, Intent intent) {
		// The id is read again at each broadcast, so the reconnect button uses the id that was
		// current when this broadcast arrived.
		userId = SaveData.getUserId(context);
		userOpenfirePwd ="YOUR_OPENFIRE_PASSWORD";
		showLoginMessage(context);
	}

	public void showLoginMessage(final Context  context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("提示");
		dialog.setMessage("账号在另一地登录，是否重新连接");
		dialog.setPositiveButton("重新连接", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// If no user id is saved, the reconnect button only closes the dialog and starts
				// no connection.
				if (!_Tool.isNull(userId) ) {
					XmppConnectManege connectManege = new XmppConnectManege(context, XmppReceiveBroadCast.this);
					connectManege.statrXmppConnection();
				}
			}
		});
		dialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SaveData.removeUserPwd(context);
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}
		});
		// The back key and outside touches cannot close the dialog, so the user must press one of
		// the two buttons.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onConnectSuccess() {
	}

	@Override
	public void onConnectFailure() {
	}

}
