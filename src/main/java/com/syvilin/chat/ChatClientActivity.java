/*
 * Loads the stored conversation, starts a receiver thread for the partner's JID and asks the
 * server for the partner's profile, then exchanges messages until destroyed. Every shown message,
 * sent or received, goes through show, which stamps the local time, writes the chat row and
 * appends a ChatMsg built by msg. Pictures take a detour through an upload task, whose answer
 * carries the URL that is sent as the body. The profile answer fills in the partner's name, avatar
 * and member flag.
 */
package com.syvilin.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.ac.PetDetailsActivity;
import com.syvilin.ac.R;
import com.syvilin.group.chat.ChatAdapter;
import com.syvilin.group.chat.OnMessageListener;
import com.syvilin.onther.ChatCliendOnther;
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

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-to-one chat. ContactsActivity passes the partner's roster JID as "USERID" (with "userName", "userState"),
 * MyGameActivity the app user id as "userId" (with "userName", "userImage"); both come down to the partner's user id,
 * the XMPP user name. Text (with "</fNN>" emoticons) and pictures (uploaded, then their URL is sent) go as chat
 * messages to the shared connection XmppTool.con, and a MessageReceiver hands the partner's messages to processMessage;
 * every message is kept in DBHelper's chat table under the partner.
 */
public class ChatClientActivity extends AbstractBaseActivity implements OnMessageListener {
	/**
	 * Matches the codes that initFaces inserts and captures what follows the f, for example "05"
	 * in "</f05>".
	 */
	public static final String FACE = "</f(\\w+)>";
	/**
	 * The i-th picture has the code made from i + 1, so these eight pictures give the codes </f01>
	 * to </f08>.
	 */
	private static final int[] FACES = { R.drawable.f01, R.drawable.f02, R.drawable.f03, R.drawable.f04,
			R.drawable.f05, R.drawable.f06, R.drawable.f07, R.drawable.f08 };
	private static final int TASK_PARTNER = 1;
	private EditText et_content;
	private LinearLayout ll_face;
	private ChatAdapter adapter;
	private List<ChatMsg> list = new ArrayList<ChatMsg>();
	private String partnerId, partnerName, partnerImage, partnerMember = "0";
	private com.syvilin.group.chat.MessageReceiver receiver; // not the base class's broadcast MessageReceiver

	/**
	 * Receives avatar taps from ChatAdapter. what 16 opens my own details, any other value opens
	 * the partner's, and both use an empty petId.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 16: my avatar, 17: the partner's
			Intent it = new Intent(ChatClientActivity.this, PetDetailsActivity.class);
			it.putExtra("userName", msg.what == 16 ? SaveData.getUserName(getPContext()) : partnerName);
			it.putExtra("userid", msg.what == 16 ? SaveData.getUserId(getPContext()) : partnerId);
			it.putExtra("petId", "");
			startActivity(it);
			goAcivity();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_client);
		initParentView();
		String id = getIntent().getStringExtra("USERID");
		// One of the two extras must be present, and both are cut at the first "@". For example,
		// the JID "42@host/res" and the plain id "42" both give "42".
		partnerId = (id != null ? id : getIntent().getStringExtra("userId")).split("@")[0];
		partnerName = getIntent().getStringExtra("userName");
		partnerImage = getIntent().getStringExtra("userImage");
		String state = getIntent().getStringExtra("userState");
		// The title falls back to the id when no name was passed, and a state, if one was given,
		// follows as "name (state)".
		setHeadTitle((isNull(partnerName) ? partnerId : partnerName) + (isNull(state) ? "" : " (" + state + ")"));
		et_content = (EditText) findViewById(R.id.et_content);
		ll_face = (LinearLayout) findViewById(R.id.ll_face);
		adapter = new ChatAdapter(this, list, bitmapUtils, handler);
		((ListView) findViewById(R.id.lv_chat)).setAdapter(adapter);
		initFaces(this, ll_face, et_content);
		findViewById(R.id.btn_face).setOnClickListener(this);
		findViewById(R.id.btn_image).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		try {
			// Loaded with the arguments 0 and 20. The rows come back newest first, so walking them
			// backwards appends the oldest first.
			List<Map<String, String>> rows = CommonConfig.dbHelper.queryTable_Chat(partnerId, 0, 20);
			for (int i = rows.size() - 1; i >= 0; i--) // newest first
				list.add(msg(rows.get(i).get(ChatStatic.ChatKey.CHATCONTENT), rows.get(i).get(ChatStatic.ChatKey.CHATTIME),
						rows.get(i).get(ChatStatic.ChatKey.TYPE)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
		// Without a connection no receiver is started, so the partner's messages do not reach this
		// screen while it stays open.
		if (XmppTool.con != null) {
			receiver = new com.syvilin.group.chat.MessageReceiver(partnerId + "@" + XmppTool.con.getServiceName());
			receiver.setOnMessageListener(this);
			new Thread(receiver).start();
		}
		RequestApi api = new RequestApi(getPContext());
		try {
			api.addJsonObject("chattingInfo", new JSONObject().put("userID", partnerId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The answer is handled under TASK_PARTNER in onTaskRequestSuccess, and a failure is
		// dropped by onTaskRequestFailure.
		onRequsetViewDateList(TASK_PARTNER, CommonConfig.chatting, "images_chatting", api.getRequestValue());
	}

	/** Fills the emoticon row; a tap puts the emoticon's "</fNN>" code, drawn as its picture, into the input. */
	public static void initFaces(final Context context, LinearLayout ll_face, final EditText et) {
		for (int i = 0; i < FACES.length; i++) {
			final String code = String.format("</f%02d>", i + 1);
			ImageView iv = new ImageView(context);
			iv.setImageResource(FACES[i]);
			iv.setPadding(8, 8, 8, 8);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getSelectionStart gives -1 when the field has no cursor, so Math.max inserts
					// at the start instead of at an invalid index.
					et.getText().insert(Math.max(0, et.getSelectionStart()), ChatCliendOnther.getExpressionString(context, code, FACE));
				}
			});
			ll_face.addView(iv);
		}
	}

	/** A message from the partner's account (MessageReceiver, on the main thread). */
	@Override
	public void processMessage(Message m) {
		// Only chat-type messages that have a body and whose sender's user name is the partner are
		// shown; "42@host/res" gives "42".
		if (m.getType() == Message.Type.chat && m.getBody() != null && partnerId.equals(StringUtils.parseName(m.getFrom())))
			show(m.getBody(), ChatStatic.LEFT);
	}

	private ChatMsg msg(String body, String time, String from) {
		// LEFT marks the partner's side, and those messages take the partner fields, which may be
		// empty until the profile answer arrives. Every other message is mine and reads the saved
		// user data.
		if (ChatStatic.LEFT.equals(from))
			return new ChatMsg(partnerId, body, time, from, partnerName, partnerMember, partnerImage);
		return new ChatMsg(SaveData.getUserId(this), body, time, from, SaveData.getUserName(this), SaveData.getUserisMember(this),
				SaveData.getUserImage(this));
	}

	private void show(String body, String from) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// Each message is stored before it is shown, so anything on screen is also in the history.
		CommonConfig.dbHelper.insertTable_Chat(partnerId, time, body, from);
		list.add(msg(body, time, from));
		adapter.notifyDataSetChanged();
	}

	private boolean send(String body) {
		XMPPConnection c = XmppTool.con;
		// An offline send returns false, so onClick keeps the typed text.
		if (c == null || !c.isAuthenticated()) {
			toast(R.string.chat_offline);
			return false;
		}
		Message m = new Message(partnerId + "@" + c.getServiceName(), Message.Type.chat);
		m.setBody(body);
		c.sendPacket(m);
		show(body, ChatStatic.RIGHT);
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
		// A result of "0" means success for both tasks.
		boolean ok = "0".equals(json.optString("result"));
		if (taskId == CommonConfig.IMAGE_UPLOAD) {
			hideLoadingDialog();
			if (ok)
				send(json.optString("imageUrl"));
			else
				toast(R.string.failed_picture);
		} else if (taskId == TASK_PARTNER && ok) {
			// A name passed in the intent is kept, and only a missing name is replaced by the
			// server's.
			if (isNull(partnerName))
				setHeadTitle(partnerName = json.optString("userName"));
			partnerImage = json.optString("userImageUrl");
			partnerMember = json.optString("isMember", "0");
			// Messages loaded from history were built with the old partner fields, so the LEFT
			// ones are patched here.
			for (ChatMsg m : list)
				if (ChatStatic.LEFT.equals(m.from)) {
					m.userName = partnerName;
					m.userImage = partnerImage;
					m.isMember = partnerMember;
				}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onTaskRequestFailure(int taskId) {
		// Failures of the partner lookup go nowhere, and only upload failures reach the base
		// handling.
		if (taskId == CommonConfig.IMAGE_UPLOAD)
			super.onTaskRequestFailure(taskId);
	}

	@Override
	protected void onDestroy() {
		// Stops the receiver started in onCreate by clearing its flag and cancelling its
		// collector, before the base teardown runs.
		if (receiver != null) {
			receiver.flag = false;
			receiver.mCollector.cancel();
		}
		super.onDestroy();
	}
}
