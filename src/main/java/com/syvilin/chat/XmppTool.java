/*
 * Keeps one shared chat-server connection in the static field con, opens it lazily and tears it
 * down on request. getConnection opens and logs in only when con is null, so all callers share the
 * existing connection until closeConnection clears it. The host is the part of CommonConfig.host
 * before the first colon, and the port is fixed at 5222.
 */
package com.syvilin.chat;

import com.syvilin.utils.CommonConfig;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.VCard;

/**
 * 连接工具类
 * */
public class XmppTool {
	/**
	 * Shared by all callers; null means no connection has been made yet or the last one was
	 * closed.
	 */
	public static XMPPConnection con = null;

	/** vcard用于创建和保存用户信息 **/
	public static VCard vCard = null;

	public static boolean is_chat_connect = false;
	
	static PacketListener packetListener = new PacketListener() {
		
		@Override
		public void processPacket(Packet packet) {
			
		}
	};
	
	static PacketFilter packetFilter = new PacketFilter() {
		
		@Override
		public boolean accept(Packet packet) {
			return true;
		}
	};
	/**
	 * 
	 * 连接xmpp服务器并登陆
	 * 
	 * @param userName
	 *            登陆名
	 */
	private static void openConnection( String userName) {
		try {
			// For a host of the form name:8080 this keeps only name; the port written after the
			// colon is ignored.
			String url = CommonConfig.host.split(":")[0];//服务器地址
			ConnectionConfiguration connectionConfiguration = new ConnectionConfiguration(
					url, 5222, "localhost");
			  // No presence is sent when logging in.
			  connectionConfiguration.setSendPresence(false);
			   // con is assigned before connect, so if connect or login throws, the exception is
			   // only printed and con keeps this object; later getConnection calls return it
			   // without trying again.
			   con = new XMPPConnection(connectionConfiguration);
			   con.connect();
			   
			   con.login(userName, "YOUR_OPENFIRE_PASSWORD");
		} catch (XMPPException xe) {
			xe.printStackTrace();
		}
	}

	/**
	 * 
	 * 获取连接实例
	 * 
	 * @remark 在操作前若 connection == null 将进行connect 连接
	 */
	public static XMPPConnection getConnection( String userName) {
		if (con == null) {
			openConnection( userName);
		}
		return con;
	}

	/**
	 * 
	 * 关闭连接
	 * 
	 * @remark 登出后禁止再进行任何连接对象操作
	 * */
	public static void closeConnection() {
		if (con != null) {
			XmppConnectionListener connectionListener = new XmppConnectionListener();
			con.removeConnectionListener(connectionListener);
			if (con.isConnected())
				con.disconnect();
			// Clearing con lets the next getConnection call open a fresh connection.
			con = null;
		}
	}

}
