/*
 * Collects incoming XMPP Message packets whose sender address contains a given account and passes
 * each one to an OnMessageListener. run blocks on the packet collector and should run on its own
 * thread. Each packet is posted through a Handler, so processMessage runs on the thread that
 * constructed the receiver, which needs a Looper.
 */
package com.syvilin.group.chat;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syvilin.chat.XmppTool;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromContainsFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;

public class MessageReceiver implements Runnable {

	private static final String TAG = "MessageReceiver";

	/**
	 * 用于处理消息的Handler
	 */
	private Handler handler = new Handler() {
		// The listener field is read when the message is delivered, so a listener set after the
		// packet was posted still receives it.
		@Override
		public void handleMessage(android.os.Message msg) {
			// 从Message中取出消息对象
			org.jivesoftware.smack.packet.Message m = (org.jivesoftware.smack.packet.Message) msg.obj;
			Log.e(TAG, m.toString());
			if (mOnMessageListener != null) {
				mOnMessageListener.processMessage(m);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The flag is checked only between packets: because nextResult blocks, the loop ends only
	 * after the next packet arrives.
	 */
	public boolean flag = true;
	public PacketCollector mCollector;
	private String mAccount;
	private PacketFilter filter;
	private OnMessageListener mOnMessageListener;

	public MessageReceiver(String account) {
		mAccount = account;

		filter = new AndFilter(new PacketTypeFilter(org.jivesoftware.smack.packet.Message.class),
				new FromContainsFilter(mAccount));
		// If XmppTool.con is null at construction, mCollector stays null.
		if (XmppTool.con != null) {
			mCollector = XmppTool.con.createPacketCollector(filter);
		}
	}

	@Override
	public void run() {
		while (flag) {
			Packet packet = mCollector.nextResult();

			if (packet instanceof org.jivesoftware.smack.packet.Message) {
				System.out.println(((org.jivesoftware.smack.packet.Message) packet)
						.getBody());
				Message msg = new Message();
				msg.obj = packet;
				handler.sendMessage(msg);
			}
		}

	}

	public void setOnMessageListener(OnMessageListener l) {
		this.mOnMessageListener = l;
	}

}
