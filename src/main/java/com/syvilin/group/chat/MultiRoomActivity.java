/*
 * Loads the room's stored messages, joins the room on a background thread, then shows messages
 * from two sources. The packet listener posts other members' messages to the main thread, and send
 * shows my own messages once the room accepts them. Both go through show, which stamps the local
 * time, writes the groupchat row and appends a ChatMsg. Pictures are uploaded first and their URL
 * is sent as the body. Leaving the screen removes the listener and leaves the room.
 */
package com.syvilin.group.chat;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.ac.R;
import com.syvilin.chat.ChatClientActivity;
import com.syvilin.chat.XmppTool;
import com.syvilin.group.chat.adapter.GroupChatAdapter;
import com.syvilin.onther.ChatMsg;
import com.syvilin.onther.ChatStatic;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;

/**
 * Group chat in a group's room (extras "roomId" = the group's groupJID, "groupName"). Joins it with MultiUserChat on
 * the shared connection, the user id as nickname; text, emoticons and pictures carry the sender's name, avatar and
 * member flag as message properties. Messages are kept in DBHelper's groupchat table under the room id.
 */
public class MultiRoomActivity extends AbstractBaseActivity {
	private EditText et_content;
	private LinearLayout ll_face;
	private GroupChatAdapter adapter;
	private List<ChatMsg> list = new ArrayList<ChatMsg>();
	/**
	 * myId is the saved user id, and it is also my nickname in the room.
	 */
	private String roomId, myId;
	private MultiUserChat muc;
	/**
	 * The handler is created on the main thread, so posts from Smack's threads run on the UI
	 * thread.
	 */
	private Handler handler = new Handler();

	private PacketListener listener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			final Message m = (Message) packet;
			// The resource part of a room address is the sender's nickname, which is the sender's
			// user id; "room@service/42" gives "42".
			final String from = StringUtils.parseResource(m.getFrom());
			// The room echoes my own messages; they are shown when sent.
			if (m.getBody() == null || myId.equals(from))
				return;
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Missing properties read as empty strings through prop.
					show(from, prop(m, "userName"), prop(m, "userImage"), prop(m, "isMember"), m.getBody(), ChatStatic.LEFT);
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_client);
		initParentView();
		roomId = getIntent().getStringExtra("roomId");
		myId = SaveData.getUserId(this);
		setHeadTitle(getIntent().getStringExtra("groupName"));
		et_content = (EditText) findViewById(R.id.et_content);
		ll_face = (LinearLayout) findViewById(R.id.ll_face);
		adapter = new GroupChatAdapter(this, list, bitmapUtils);
		((ListView) findViewById(R.id.lv_chat)).setAdapter(adapter);
		ChatClientActivity.initFaces(this, ll_face, et_content);
		findViewById(R.id.btn_face).setOnClickListener(this);
		findViewById(R.id.btn_image).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		try {
			List<Map<String, String>> rows = CommonConfig.dbHelper.queryTable_GroupChat(roomId);
			for (int i = rows.size() - 1; i >= 0; i--) { // newest first
				Map<String, String> r = rows.get(i);
				// Stored rows keep the sender's id, name, member flag and avatar, so the history
				// shows each sender without asking the server.
				list.add(new ChatMsg(r.get(ChatStatic.ChatKey.TALBEKEY), r.get(ChatStatic.ChatKey.CHATCONTENT),
						r.get(ChatStatic.ChatKey.CHATTIME), r.get(ChatStatic.ChatKey.TYPE), r.get(ChatStatic.ChatKey.USERNAME),
						r.get(ChatStatic.ChatKey.IsMember), r.get(ChatStatic.ChatKey.USERIMAGE)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
		// The room is joined after the history is listed, so live messages are appended after the
		// history.
		join();
	}

	private void join() {
		XMPPConnection con = XmppTool.con;
		// Without a room id or a logged-in connection the room is never joined, and send then
		// reports offline because muc stays null.
		if (isNull(roomId) || con == null || !con.isAuthenticated()) {
			toast(R.string.chat_offline);
			return;
		}
		muc = new MultiUserChat(con, roomId);
		// The listener is added before join, so messages that arrive right after joining are not
		// missed.
		muc.addMessageListener(listener);
		// join blocks until the server answers or the packet reply timeout passes, so it runs off
		// the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					DiscussionHistory history = new DiscussionHistory();
					history.setMaxStanzas(0); // the history is kept locally
					// My user id is the nickname, and the listener relies on it to skip my echoed
					// messages.
					muc.join(myId, null, history, SmackConfiguration.getPacketReplyTimeout());
					try {
						// A room this join created stays locked until its owner configures it: take the defaults.
						muc.sendConfigurationForm(new Form(Form.TYPE_SUBMIT));
					} catch (XMPPException e) {
						// not the owner: the room was open already
					}
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!ok)
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Posted to the handler because the toast must be made on the main
							// thread.
							toast(R.string.chat_room_fail);
						}
					});
			}
		}).start();
	}

	private static String prop(Message m, String name) {
		Object v = m.getProperty(name);
		// An absent property becomes "", never null.
		return v == null ? "" : v.toString();
	}

	private void show(String userId, String userName, String userImage, String isMember, String body, String from) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// Each message is written before it is shown, so anything on screen is also in the
		// history.
		CommonConfig.dbHelper.insertTable_GroupChat(roomId, userId, userImage, time, body, from, userName, isMember);
		list.add(new ChatMsg(userId, body, time, from, userName, isMember, userImage));
		adapter.notifyDataSetChanged();
	}

	private boolean send(String body) {
		// isJoined stays false until the join thread finishes, so a send right after opening may
		// report offline.
		if (muc == null || !muc.isJoined()) {
			toast(R.string.chat_offline);
			return false;
		}
		Message m = muc.createMessage();
		m.setBody(body);
		// These properties let receivers show the sender's name, avatar and member flag without a
		// lookup.
		m.setProperty("userName", SaveData.getUserName(this));
		m.setProperty("userImage", SaveData.getUserImage(this));
		m.setProperty("isMember", SaveData.getUserisMember(this));
		try {
			muc.sendMessage(m);
		} catch (XMPPException e) {
			e.printStackTrace();
			// A refused send returns false, so the typed text stays in the field.
			return false;
		}
		// My messages are shown here because the listener skips the room's echo of them.
		show(myId, SaveData.getUserName(this), SaveData.getUserImage(this), SaveData.getUserisMember(this), body, ChatStatic.RIGHT);
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_face:
			ll_face.setVisibility(ll_face.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.btn_image:
			takePhotoDailog();
			break;
		case R.id.btn_send:
			String text = et_content.getText().toString();
			if (isNull(text.trim()))
				toast(R.string.send_conent_is_not_null);
			else if (send(text))
				et_content.setText("");
			break;
		}
	}

	@Override
	protected void takePhotoBack(String path) {
		showLoadingDialog();
		uploadImage(CommonConfig.IMAGE_UPLOAD, CommonConfig.imageUpload, "add_chattingImages",
				new RequestApi(getPContext()).getRequestValue(), "chatting_images", path);
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject json) {
		super.onTaskRequestSuccess(taskId, json);
		hideLoadingDialog();
		// Every answer here is treated as an upload answer, and a result of "0" means the returned
		// URL is sent.
		if ("0".equals(json.optString("result")))
			send(json.optString("imageUrl"));
		else
			toast(R.string.failed_picture);
	}

	@Override
	protected void onDestroy() {
		if (muc != null) {
			// The listener is removed first, so nothing more is posted to a closing screen.
			muc.removeMessageListener(listener);
			if (muc.isJoined())
				muc.leave();
		}
		super.onDestroy();
	}
}
