/* Backend replacement, part of PetServer: the endpoints of pet details, follows, blocks, votes, videos. */
package com.syvilin.server;

import static com.syvilin.server.PetServer.fail;
import static com.syvilin.server.PetServer.num;
import static com.syvilin.server.PetServer.ok;
import static com.syvilin.server.PetServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvilin.server.PetServer.Req;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DetailsApi {

	/** Tickets a voter has per day. */
	static final int DAILY_VOTES = 10;

	private final PetServer s;
	/** userID -> the userIDs they follow / they block */
	final Map<String, Set<String>> follows = new HashMap<String, Set<String>>(), blocks = new HashMap<String, Set<String>>();
	/** one cast each: voter, target (userIDs), count, day (yyyy-MM-dd), time (millis) */
	final List<JsonObject> votes = new ArrayList<JsonObject>();

	DetailsApi(PetServer s) {
		this.s = s;
		s.api.put("petDetails", this::details);
		s.api.put("focus_action", r -> relate(r, follows, r.sec("userInfo", "focusUserID"), true));
		s.api.put("focus_cancel", r -> relate(r, follows, r.sec("userInfo", "focusUserID"), false));
		s.api.put("block_action", r -> relate(r, blocks, r.sec("userInfo", "blockUserID"), true));
		s.api.put("block_cancel", r -> relate(r, blocks, r.sec("userInfo", "blockUserID"), false));
		s.api.put("eventTopMaleFemale_currVoteCount", r -> r.me == null ? fail("8") : ok("currVoteCount", left(r.me)));
		s.api.put("eventTopMaleFemale_electionCount", this::vote);
		s.api.put("getMainVideo", this::mainVideo);
	}

	/** The follows, blocks and votes of a running server, for the other areas' lists. */
	static DetailsApi of(PetServer s) {
		return s.details;
	}

	boolean has(Map<String, Set<String>> rel, String from, String to) {
		return rel.getOrDefault(from, new HashSet<String>()).contains(to);
	}

	/** Owner (userInfo.userID, else the owner of petInfo.petID), the shown pet, the other pets, photos, groups, video, follow/block state. */
	JsonObject details(Req r) {
		JsonObject pet = s.pets.get(r.sec("petInfo", "petID"));
		JsonObject u = s.users.get(r.sec("userInfo", "userID").isEmpty() ? str(pet, "userID") : r.sec("userInfo", "userID"));
		if (u == null)
			return fail("1");
		String id = str(u, "userID");
		if (!str(pet, "userID").equals(id))
			pet = null;
		JsonArray others = new JsonArray();
		for (JsonObject p : s.pets.values())
			if (str(p, "userID").equals(id)) {
				if (pet == null)
					pet = p;
				else if (p != pet)
					others.add(petItem(r, u, p));
			}
		JsonObject o = s.row(r, u, pet == null ? new JsonObject() : pet, num(r.sec("LBSInfo", "latitude")), num(r.sec("LBSInfo", "longitude")));
		o.addProperty("userId", id);
		o.addProperty("userDescription", str(u, "userDescription"));
		o.addProperty("petSite", str(pet, "petSite"));
		o.addProperty("petFavorite", str(pet, "petFavorite"));
		o.add("userImageListInfo", images(r, str(u, "userImage"), id));
		o.add("petImageList", pet == null ? new JsonArray() : images(r, str(pet, "petImage"), str(pet, "petID")));
		o.add("otherPetsListInfo", others);
		o.add("groupList", groups(r, id));
		JsonArray list = new JsonArray();
		list.add(o);
		String me = r.me == null ? "" : str(r.me, "userID");
		JsonObject reply = ok("userID", id, "isMember", str(u, "isMember"), "hasFocus", has(follows, me, id) ? "1" : "0", "hasBlock",
				has(blocks, me, id) ? "1" : "0", "petList", list);
		List<JsonObject> vs = videos(id);
		JsonObject v = new JsonObject();
		v.addProperty("count", String.valueOf(vs.size()));
		v.addProperty("mainVideoUrl", vs.isEmpty() ? "" : r.url(str(vs.get(vs.size() - 1), "file")));
		v.addProperty("videoName", vs.isEmpty() ? "" : str(vs.get(vs.size() - 1), "videoName"));
		reply.add("videoInfo", v);
		return reply;
	}

	/** An OtherPetListInfoBean item. */
	JsonObject petItem(Req r, JsonObject owner, JsonObject p) {
		JsonObject row = s.row(r, owner, p, 0, 0), o = new JsonObject();
		for (String k : new String[] { "petID", "petName", "petType", "petSubType", "petSubName", "petBirthday", "petAge", "petImageUrl" })
			o.add(k, row.get(k));
		return o;
	}

	/** The groups the user belongs to (GroupApi's state), with their first photo. */
	JsonArray groups(Req r, String id) {
		JsonArray a = new JsonArray();
		for (JsonObject g : s.group.groups.values())
			if (s.group.role(str(g, "groupID"), id) != null) {
				JsonArray im = g.getAsJsonArray("images");
				JsonObject o = new JsonObject();
				o.addProperty("groupID", str(g, "groupID"));
				o.addProperty("groupName", str(g, "groupName"));
				o.addProperty("groupImageUrl", im == null || im.size() == 0 ? "" : r.url(im.get(0).getAsString()));
				a.add(o);
			}
		return a;
	}

	/** The avatar (or pet picture) followed by the photos kept under the id. */
	JsonArray images(Req r, String head, String id) {
		JsonArray a = new JsonArray();
		if (!head.isEmpty())
			a.add(r.url(head));
		for (String f : s.photos.getOrDefault(id, new ArrayList<String>()))
			a.add(r.url(f));
		return a;
	}

	List<JsonObject> videos(String userId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject v : s.videos)
			if (str(v, "userID").equals(userId))
				out.add(v);
		return out;
	}

	/** Follow/block (on) or undo it (off) from the logged-in user to the given one; friends become chat contacts (ChatRoster). */
	JsonObject relate(Req r, Map<String, Set<String>> rel, String to, boolean on) {
		if (r.me == null)
			return fail("8");
		String me = str(r.me, "userID");
		if (!s.users.containsKey(to) || to.equals(me))
			return fail("1");
		boolean was = friends(me, to);
		Set<String> set = rel.computeIfAbsent(me, k -> new HashSet<String>());
		if (on ? !set.add(to) : !set.remove(to))
			return fail("2");
		if (friends(me, to) != was)
			ChatRoster.friends(s, me, to, !was);
		return ok();
	}

	/** Friends as SocialApi's friends_list has them: they follow each other and neither blocks the other. */
	boolean friends(String a, String b) {
		return has(follows, a, b) && has(follows, b, a) && !has(blocks, a, b) && !has(blocks, b, a);
	}

	/** Tickets the voter has left today. */
	int left(JsonObject voter) {
		int used = 0;
		for (JsonObject v : votes)
			if (str(v, "voter").equals(str(voter, "userID")) && str(v, "day").equals(LocalDate.now().toString()))
				used += v.get("count").getAsInt();
		return Math.max(0, DAILY_VOTES - used);
	}

	/** Casts voteInfo.voteCount of today's tickets for the contestant userInfo.userID. */
	JsonObject vote(Req r) {
		if (r.me == null)
			return fail("8");
		JsonObject target = s.users.get(r.sec("userInfo", "userID"));
		int n = (int) num(r.sec("voteInfo", "voteCount"));
		if (target == null || !"1".equals(str(target, "isMember")) || n <= 0 || n > left(r.me))
			return fail("1");
		JsonObject v = new JsonObject();
		v.addProperty("voter", str(r.me, "userID"));
		v.addProperty("target", str(target, "userID"));
		v.addProperty("count", n);
		v.addProperty("day", LocalDate.now().toString());
		v.addProperty("time", System.currentTimeMillis());
		votes.add(v);
		return ok();
	}

	/** The newest video of userInfo.userID, else of the logged-in user. */
	JsonObject mainVideo(Req r) {
		String id = r.sec("userInfo", "userID").isEmpty() ? str(r.me, "userID") : r.sec("userInfo", "userID");
		List<JsonObject> vs = videos(id);
		return id.isEmpty() || vs.isEmpty() ? fail("1") : ok("mainVideoUrl", r.url(str(vs.get(vs.size() - 1), "file")));
	}
}
