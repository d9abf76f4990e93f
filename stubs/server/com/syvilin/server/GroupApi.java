/* Backend replacement, part of PetServer: the endpoints of pet groups. */
package com.syvilin.server;

import static com.syvilin.server.PetServer.fail;
import static com.syvilin.server.PetServer.num;
import static com.syvilin.server.PetServer.ok;
import static com.syvilin.server.PetServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvilin.server.PetServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class GroupApi {

	static final String OWNER = "owner", MANAGER = "manager", MEMBER = "member";
	private static final Map<PetServer, GroupApi> OF = new WeakHashMap<PetServer, GroupApi>();

	private final PetServer s;
	private int nextGroup = 1, nextImage = 1;
	/**
	 * groupID -> groupID, groupName, type and subType (the pet sortIDs chosen), subName, site, description, groupJID,
	 * ownerID, createTime, lat and lon (where it was made); and, for FindApi's list (the same object), its keys
	 * groupDescription, groupFrequentLocation (the site), groupRank, groupType ("0": a group of a place), images (the
	 * stored file names) and members (the user ids).
	 */
	final Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
	/** groupID -> userID -> role (OWNER, MANAGER, MEMBER), in joining order */
	final Map<String, Map<String, String>> members = new LinkedHashMap<String, Map<String, String>>();
	/** groupID -> userID -> the reason given when applying */
	final Map<String, Map<String, String>> waiting = new LinkedHashMap<String, Map<String, String>>();
	/** groupID -> imageID, file */
	final Map<String, List<JsonObject>> images = new LinkedHashMap<String, List<JsonObject>>();

	GroupApi(PetServer s) {
		this.s = s;
		synchronized (OF) {
			OF.put(s, this);
		}
		s.api.put("TeamInfo_add", this::create);
		s.api.put("petGroupDetails", this::details);
		s.api.put("add_groupImages", this::addImage);
		s.api.put("TeamMember_add", this::apply);
		s.api.put("TeamMember_waitingAgreeList", this::waitingList);
		s.api.put("TeamMember_agree", r -> answer(r, true));
		s.api.put("TeamMember_reject", r -> answer(r, false));
		s.api.put("petGroupMemberList", this::memberList);
		s.api.put("petGroupManager_add", r -> role(r, MANAGER));
		s.api.put("petGroupManager_cancel", r -> role(r, MEMBER));
	}

	/** The groups, members and roles of a running server, for the other areas' lists. */
	static GroupApi of(PetServer s) {
		synchronized (OF) {
			return OF.get(s);
		}
	}

	/** The role of the user in the group, or null. */
	String role(String groupId, String userId) {
		return members.getOrDefault(groupId, new LinkedHashMap<String, String>()).get(userId);
	}

	/** Gives the user the role; a newcomer also joins the group's members (and may raise its rank). */
	void join(JsonObject g, String userId, String role) {
		if (members.computeIfAbsent(str(g, "groupID"), k -> new LinkedHashMap<String, String>()).put(userId, role) == null)
			g.getAsJsonArray("members").add(userId);
		g.addProperty("groupRank", String.valueOf(Math.min(5, 1 + g.getAsJsonArray("members").size() / 10)));
	}

	/** chatTeamInfo{site,name,description,subType,type}: the logged-in user founds the group and owns it; its chat room lives on prosody's MUC host. */
	synchronized JsonObject create(Req r) throws Exception {
		String name = r.sec("chatTeamInfo", "name").trim();
		if (r.me == null || name.isEmpty())
			return fail("1");
		String id = String.valueOf(nextGroup++);
		JsonObject g = new JsonObject(), pet = new JsonObject();
		g.addProperty("groupID", id);
		g.addProperty("groupName", name);
		g.addProperty("type", r.sec("chatTeamInfo", "type"));
		g.addProperty("subType", r.sec("chatTeamInfo", "subType"));
		pet.addProperty("petSubType", r.sec("chatTeamInfo", "subType"));
		g.addProperty("subName", str(s.row(r, r.me, pet, 0, 0), "petSubName"));
		g.addProperty("site", r.sec("chatTeamInfo", "site"));
		g.addProperty("description", r.sec("chatTeamInfo", "description"));
		g.addProperty("groupJID", "g" + id + "@conference.localhost");
		g.addProperty("ownerID", str(r.me, "userID"));
		g.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		g.addProperty("lat", r.sec("LBSInfo", "latitude"));
		g.addProperty("lon", r.sec("LBSInfo", "longitude"));
		g.addProperty("groupDescription", str(g, "description"));
		g.addProperty("groupFrequentLocation", str(g, "site"));
		g.addProperty("groupType", "0");
		g.add("images", new JsonArray());
		g.add("members", new JsonArray());
		join(g, str(r.me, "userID"), OWNER);
		groups.put(id, g);
		toFind(g);
		return ok("groupID", id, "groupJID", str(g, "groupJID"));
	}

	/** Lists the group in FindApi's `groups` (the Find screens), the same object, so later members and photos show there too. */
	void toFind(JsonObject g) {
		s.find.groups.add(g);
	}

	/** groupInfo{groupID}: the group as GroupDetailsActivity shows it, with the caller's state (0 member, 1 applied, 2 neither). */
	synchronized JsonObject details(Req r) {
		String id = r.sec("groupInfo", "groupID"), me = str(r.me, "userID");
		JsonObject g = groups.get(id);
		if (g == null)
			return fail("1");
		JsonArray imgs = new JsonArray(), pets = new JsonArray();
		for (JsonObject i : images.getOrDefault(id, new ArrayList<JsonObject>())) {
			JsonObject o = new JsonObject();
			o.addProperty("groupImageUrl", r.url(str(i, "file")));
			imgs.add(o);
		}
		for (String u : members.get(id).keySet()) {
			JsonObject row = row(r, u), o = new JsonObject();
			o.addProperty("petName", str(row, "petName").isEmpty() ? str(row, "userName") : str(row, "petName"));
			o.addProperty("petImageUrl", str(row, "petImageUrl").isEmpty() ? str(row, "userImageUrl") : str(row, "petImageUrl"));
			pets.add(o);
		}
		double lat = num(r.sec("LBSInfo", "latitude")), lon = num(r.sec("LBSInfo", "longitude"));
		JsonObject o = ok("groupID", id, "groupName", str(g, "groupName"), "isMember",
				role(id, me) != null ? "0" : waiting.getOrDefault(id, new LinkedHashMap<String, String>()).containsKey(me) ? "1" : "2",
				"groupType", str(g, "groupType"), "groupSubType", str(g, "subName").isEmpty() ? str(g, "subType") : str(g, "subName"),
				"groupJID", str(g, "groupJID"), "groupFrequentLocation", str(g, "site"), "groupLastLocation",
				PetServer.dist(lat, lon, num(str(g, "lat")), num(str(g, "lon"))), "groupDescription", str(g, "description"),
				"groupRankDescription", "Lv." + str(g, "groupRank"), "groupCreateTime", str(g, "createTime"),
				"groupSpaceCommentsCount", 0, "groupRank", str(g, "groupRank"));
		o.add("imageList", imgs);
		o.add("petList", pets);
		return o;
	}

	/** Multipart: add_groupImages = {groupInfo{groupID}}, file group_images; members only. Replies every image of the group. */
	synchronized JsonObject addImage(Req r) {
		JsonObject g = groups.get(r.sec("groupInfo", "groupID"));
		String file = r.files.getOrDefault("group_images", "");
		if (g == null || r.me == null || role(str(g, "groupID"), str(r.me, "userID")) == null || file.isEmpty())
			return fail("1");
		JsonObject i = new JsonObject();
		i.addProperty("imageID", String.valueOf(nextImage++));
		i.addProperty("file", file);
		List<JsonObject> list = images.computeIfAbsent(str(g, "groupID"), k -> new ArrayList<JsonObject>());
		list.add(i);
		g.getAsJsonArray("images").add(file);
		JsonArray a = new JsonArray();
		for (JsonObject x : list) {
			JsonObject o = new JsonObject();
			o.addProperty("imageID", str(x, "imageID"));
			o.addProperty("imageUrl", r.url(str(x, "file")));
			a.add(o);
		}
		return ok("groupImageList", a);
	}

	/** chatTeamInfo{groupID, content}: the logged-in user asks to join. */
	synchronized JsonObject apply(Req r) {
		String id = r.sec("chatTeamInfo", "groupID");
		if (r.me == null || !groups.containsKey(id) || role(id, str(r.me, "userID")) != null)
			return fail("1");
		waiting.computeIfAbsent(id, k -> new LinkedHashMap<String, String>()).put(str(r.me, "userID"), r.sec("chatTeamInfo", "content"));
		return ok();
	}

	boolean manages(Req r, String groupId) {
		String role = r.me == null ? null : role(groupId, str(r.me, "userID"));
		return OWNER.equals(role) || MANAGER.equals(role);
	}

	/** chatTeamInfo{groupID}: the open requests, for the owner and the managers. */
	synchronized JsonObject waitingList(Req r) {
		String id = r.sec("chatTeamInfo", "groupID");
		if (!manages(r, id))
			return fail("1");
		JsonArray a = new JsonArray();
		for (Map.Entry<String, String> e : waiting.getOrDefault(id, new LinkedHashMap<String, String>()).entrySet()) {
			JsonObject o = row(r, e.getKey());
			o.addProperty("content", e.getValue());
			a.add(o);
		}
		return ok("Waiting", a);
	}

	/** chatTeamInfo{applyUserID, groupID}: the owner or a manager lets the applicant in, or turns them down. */
	synchronized JsonObject answer(Req r, boolean agree) {
		String id = r.sec("chatTeamInfo", "groupID"), who = r.sec("chatTeamInfo", "applyUserID");
		Map<String, String> w = waiting.get(id);
		if (!manages(r, id) || w == null || w.remove(who) == null)
			return fail("1");
		if (agree)
			join(groups.get(id), who, MEMBER);
		return ok();
	}

	/** groupInfo{groupID}: the owner, the managers and the members, each row a member's first pet and its owner. */
	synchronized JsonObject memberList(Req r) {
		String id = r.sec("groupInfo", "groupID");
		if (!groups.containsKey(id))
			return fail("1");
		JsonObject o = ok();
		for (String role : new String[] { OWNER, MANAGER, MEMBER }) {
			JsonArray a = new JsonArray();
			for (Map.Entry<String, String> e : members.get(id).entrySet())
				if (e.getValue().equals(role))
					a.add(row(r, e.getKey()));
			o.add(role + "List", a);
		}
		return o;
	}

	/** groupInfo{managerID, groupID}: the owner makes a member a manager (MANAGER) or a manager a member again (MEMBER). */
	synchronized JsonObject role(Req r, String to) {
		String id = r.sec("groupInfo", "groupID"), who = r.sec("groupInfo", "managerID"), now = role(id, who);
		if (r.me == null || !OWNER.equals(role(id, str(r.me, "userID"))) || now == null || now.equals(OWNER) || now.equals(to))
			return fail("1");
		join(groups.get(id), who, to);
		return ok();
	}

	/** A member row (GroupActivityStatuBean, the member lists): the user with their first pet; petSubType is the breed's name. */
	JsonObject row(Req r, String userId) {
		JsonObject pet = new JsonObject();
		for (JsonObject p : s.pets.values())
			if (str(p, "userID").equals(userId)) {
				pet = p;
				break;
			}
		JsonObject row = s.row(r, s.users.get(userId), pet, 0, 0), o = new JsonObject();
		for (String k : new String[] { "petID", "petName", "petImageUrl", "petSex", "petAge", "petType", "petWantedType", "userSign",
				"userName", "userImageUrl", "userBirthday", "userSex" })
			o.add(k, row.get(k));
		o.addProperty("petSubType", str(row, "petSubName"));
		o.addProperty("userID", userId);
		return o;
	}
}
