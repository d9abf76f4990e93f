/*
 * Shows the contact list and opens a one-to-one chat for a tapped contact. With an XMPP
 * connection, the roster is read into userinfos, its text form is cached in messageTable, and a
 * roster listener keeps each contact's online state current. Without a connection, contacts are
 * rebuilt from that cached text and carry only a name and an address. userinfos is handed to the
 * adapter at creation and later changed in place, each change followed by notifyDataSetChanged.
 */
package com.syvilin.group.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.ac.R;
import com.syvilin.chat.ChatClientActivity;
import com.syvilin.chat.XmppTool;
import com.syvilin.entity.User;
import com.syvilin.group.chat.adapter.ContactsAdapter;
import com.syvilin.utils.CommonConfig;
import com.seldanix.tool._L;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

public class ContactsActivity extends AbstractBaseActivity implements View.OnClickListener {
	private ListView contactListView;
	private ContactsAdapter contactsAdapter;
	private Roster roster;
	/**
	 * Filled from the live roster or from the cache; never reassigned, only cleared and refilled.
	 */
	private List<User> userinfos = new ArrayList<User>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_contacts);
		initParentView();
		setHeadTitle("消息");
		setHeadLeftButtonHide();
		contactListView = (ListView) findViewById(R.id.chat_contacts_listview);
		contactsAdapter = new ContactsAdapter(this, userinfos);
		contactListView.setAdapter(contactsAdapter);
		contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
				ListView listView = (ListView) adapterView;
				User user = (User) listView.getItemAtPosition(position);
				Intent intent = new Intent(ContactsActivity.this, ChatClientActivity.class);
				intent.putExtra("USERID", user.getUser());
				intent.putExtra("userName", user.getName());
				intent.putExtra("userState", user.getStatus());
				startActivity(intent);
				// The transition is applied on the parent activity, so this screen has to be
				// embedded in one.
				getParent().overridePendingTransition(R.anim.in_from_righ, R.anim.out_center);
			}
		});
		// XmppTool.con is the shared connection; when it exists, roster is set here, and that is
		// the only place roster gets a value.
		if (XmppTool.con != null) {
			roster = XmppTool.con.getRoster();
			updateRoster();
		} else {
			try {
				// Any failure while reading or parsing the cache is printed, leaving the list with
				// whatever entries were added before it.
				String cache = CommonConfig.dbHelper.queryTable_Cache(new String[] { "messageTable" });
				initListMessgaNember(cache);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Called on both paths, but it registers a listener only when roster was set above.
		getRosterPresenceChange();

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, MultiRoomListActivity.class);
		startActivity(intent);
		getParent().overridePendingTransition(R.anim.in_from_righ, R.anim.out_center);
	}

	// 刷新联系人列表并写入缓存
	public void updateRoster() {
		try {
			Collection<RosterEntry> rosterEntry = roster.getEntries();
			// The old cache row is deleted before the new one is inserted, so messageTable keeps
			// one copy of the collection's toString text, which initListMessgaNember later parses.
			CommonConfig.dbHelper.deleteTable_Cache("messageTable");
			CommonConfig.dbHelper.insertTable_Cache("messageTable", rosterEntry.toString());
			// Cleared before refilling so repeated calls do not duplicate contacts.
			userinfos.clear();
			for (RosterEntry entry : rosterEntry) {
				User user = new User();
				// The status string comes from the roster's current presence for that address,
				// through state.
				user.setStatus(state(roster.getPresence(entry.getUser())));
				_L.i(entry.getName());
				_L.i(entry.getUser());
				_L.i(entry.getType() + "");
				_L.i(entry.getGroups().size() + "");
				_L.i(entry.getStatus() + "");
				user.setName(entry.getName());
				user.setUser(entry.getUser());
				user.setType(entry.getType());
				user.setSize(entry.getGroups().size());
				userinfos.add(user);
			}
			contactsAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			Log.e("ContactsError", e.toString());
			e.printStackTrace();
		}
	}

	private void initListMessgaNember(String cache) {

		// Parsing drops the first character, everything from the last "]" and each entry's groups
		// " [g1, g2]", then splits on ", ". For example "[n1: u1 [g], n2: u2]" gives name n1 with
		// user u1, and name n2 with user u2. A piece without ":" throws.
		String str = cache.substring(1, cache.lastIndexOf("]")).replaceAll(" \\[[^\\]]*\\]", "");
		String[] split = str.split(", ");
		// This path does not clear userinfos, so it only adds to what the list already holds.
		for (int i = 0; i < split.length; i++) {
			System.out.print(split);
			User user = new User();
			String name = split[i].substring(0, split[i].indexOf(":"));
			String userinfo = split[i].substring(split[i].indexOf(":") + 1).trim();
			user.setName(name);
			user.setUser(userinfo);
			userinfos.add(user);
		}

	}

	// 更新在线状态
	public void getRosterPresenceChange() {
		if (roster != null) {
			RosterListener rosterListener = new RosterListener() {
				public void entriesAdded(Collection<String> addresses) {
				}

				public void entriesUpdated(Collection<String> addresses) {
				}

				public void entriesDeleted(Collection<String> addresses) {
				}

				// Presence callbacks can arrive off the UI thread, so the list update and refresh
				// are posted with runOnUiThread.
				public void presenceChanged(final Presence presence) {
					_L.e("SystemState在线状态:", "Change: " + presence.getFrom() + " status :" + presence.getStatus());
					String user = presence.getFrom();
					// Strips the resource, for example "u1@host/phone" becomes "u1@host", to match
					// the roster addresses; a sender without "/" throws.
					final String from = user.substring(0, user.indexOf("/"));
					runOnUiThread(new Runnable() {
						public void run() {
							// Every entry with a matching address is updated, and the list is
							// refreshed even when none matched.
							for (int i = 0; i < userinfos.size(); i++) {
								if (from.equals(userinfos.get(i).getUser())) {
									userinfos.get(i).setStatus(state(presence));
								}
							}
							contactsAdapter.notifyDataSetChanged();
						}
					});
				}
			};
			roster.addRosterListener(rosterListener);
		}
	}

	private String state(Presence presence) {
		// An available presence maps to contacts_online; any other presence maps to
		// contacts_offline.
		return getString(presence.isAvailable() ? R.string.contacts_online : R.string.contacts_offline);
	}

}
