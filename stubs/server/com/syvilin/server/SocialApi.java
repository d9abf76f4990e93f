/* Backend replacement, part of PetServer: the endpoints of news feed, shouts, friends, follows, fans, blacklist, points, push settings. */
package com.syvilin.server;

import static com.syvilin.server.PetServer.fail;
import static com.syvilin.server.PetServer.ok;
import static com.syvilin.server.PetServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvilin.server.PetServer.Api;
import com.syvilin.server.PetServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;

final class SocialApi {

	static final String[] PUSH = { "push_msg", "push_hello", "hidden_msg", "push_focus", "push_event" };

	/** A post or a shout; type "1" = friends and fans may see it, "0" = friends only (shouts: everyone). */
	static final class Post {
		String id, uid, text, file, type;
		long time = System.currentTimeMillis();
		final Set<String> agree = new LinkedHashSet<String>();
		final List<Note> comments = new ArrayList<Note>();
	}

	/** A comment (with its replies in re) or a reply. */
	static final class Note {
		String id, uid, text;
		long time = System.currentTimeMillis();
		final List<Note> re = new ArrayList<Note>();
	}

	private final PetServer s;
	private final List<Post> news = new ArrayList<Post>(), shouts = new ArrayList<Post>();
	/** userID -> the users they follow / block: the ones the details screen's focus_ and block_ endpoints (DetailsApi) keep. */
	final Map<String, Set<String>> follows, blocks;
	/** userID -> their points records */
	private final Map<String, List<JsonObject>> points = new HashMap<String, List<JsonObject>>();
	private int seq;

	SocialApi(PetServer s) {
		this.s = s;
		DetailsApi d = DetailsApi.of(s);
		follows = d != null ? d.follows : new HashMap<String, Set<String>>();
		blocks = d != null ? d.blocks : new HashMap<String, Set<String>>();
		s.api.put("petNews", r -> feed(r, news, false));
		s.api.put("shoutInfo", r -> feed(r, shouts, true));
		s.api.put("petNews_android_agree", r -> agree(r, news, r.sec("petNewsInfo", "petNewsID")));
		s.api.put("shoutInfo_android_agree", r -> agree(r, shouts, r.sec("shoutAgreeInfo", "shoutID")));
		s.api.put("petNews_android_add", r -> comment(r, news, r.sec("petNewsCommentInfo", "petNewsID"), null, r.sec("petNewsCommentInfo", "comments")));
		s.api.put("shoutInfo_android_add", r -> comment(r, shouts, r.sec("shoutCommentsInfo", "shoutID"), null, r.sec("shoutCommentsInfo", "comments")));
		s.api.put("petNews_android_return_add", r -> comment(r, news, r.sec("shoutCommentsReInfo", "petNewsCommentsID"),
				r.sec("shoutCommentsReInfo", "petNewsCommentsReID"), r.sec("shoutCommentsReInfo", "petNewsComments")));
		s.api.put("shoutInfo_android_return_add", r -> comment(r, shouts, r.sec("shoutCommentsReInfo", "shoutCommentsID"),
				r.sec("shoutCommentsReInfo", "shoutCommentsReID"), r.sec("shoutCommentsReInfo", "shoutComments")));
		s.api.put("petNewsInfo_add", r -> publish(r, news, "news_uploadUrl", "Posted news"));
		s.api.put("shout_add", r -> publish(r, shouts, "shout_uploadUrl", "Posted a shout"));
		list("friends_list", (me, u) -> follows(me, u) && follows(u, me));
		list("focus_list", (me, u) -> follows(me, u));
		list("fans_list", (me, u) -> follows(u, me));
		list("block_list", (me, u) -> set(blocks, me).contains(u));
		s.api.put("searchby_id", this::search);
		s.api.put("myGroupList", this::groups);
		s.api.put("friends_status", this::groupDot);
		s.api.put("mypoints_list", this::points);
		s.api.put("setting_push_status", r -> r.me == null ? fail("1") : push(r, null));
		s.api.put("setting_push", r -> r.me == null || !push(r, null).has(r.sec("settingInfo", "type")) ? fail("1") : push(r, r.sec("settingInfo", "type")));
	}

	// ---- feed and shouts ----

	/** A page of the posts (or shouts) the caller may see, newest first: one user's (userInfo.userID), or the caller's feed; timeInfo.newTime keeps only later ones. */
	JsonObject feed(Req r, List<Post> all, boolean shout) {
		if (r.me == null)
			return fail("1");
		String me = str(r.me, "userID"), who = r.sec("userInfo", "userID"), since = r.sec("timeInfo", "newTime");
		JsonObject head = who.isEmpty() ? r.me : s.users.get(who);
		if (head == null)
			return fail("1");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int i = all.size() - 1; i >= 0; i--) {
			Post p = all.get(i);
			if ((who.isEmpty() || who.equals(p.uid)) && (since.isEmpty() || p.time > PetServer.num(since)) && sees(me, p, shout))
				rows.add(shout ? shout(r, me, p) : post(r, me, p));
		}
		JsonObject o = ok("userID", str(head, "userID"), "userName", str(head, "userName"), "userImage", r.url(str(head, "userImage")),
				"isMember", str(head, "isMember"), "newTime", System.currentTimeMillis());
		o.add(shout ? "petList" : "newsDetail", s.page(r, rows));
		return o;
	}

	boolean sees(String me, Post p, boolean shout) {
		if (me.equals(p.uid))
			return true;
		if (set(blocks, me).contains(p.uid) || set(blocks, p.uid).contains(me))
			return false;
		return shout || follows(me, p.uid) && (follows(p.uid, me) || "1".equals(p.type));
	}

	JsonObject post(Req r, String me, Post p) {
		JsonObject u = user(p.uid), o = obj("newsID", p.id, "userID", p.uid, "userName", str(u, "userName"), "userImage", r.url(str(u, "userImage")),
				"isMember", str(u, "isMember"), "newsDetail", p.text, "newsImage", r.url(p.file), "newsTime", ago(p.time), "newsType", p.type,
				"agreeCount", p.agree.size(), "agreeStatus", p.agree.contains(me) ? "1" : "");
		JsonArray cs = new JsonArray();
		for (Note c : p.comments) {
			JsonObject cu = user(c.uid);
			// the group space and the video feed read the avatar as userImageUrl, the feed screens under the long name
			JsonObject x = obj("petNewsCommentID", c.id, "petNewsCommentUserName", str(cu, "userName"), "petNewsCommentUserImageUrl",
					r.url(str(cu, "userImage")), "userImageUrl", r.url(str(cu, "userImage")), "content", c.text, "time", ago(c.time));
			x.add("reList", replies(r, c));
			cs.add(x);
		}
		o.add("comments", cs);
		return o;
	}

	JsonObject shout(Req r, String me, Post p) {
		JsonObject u = user(p.uid), o = obj("shoutID", p.id, "userID", p.uid, "userName", str(u, "userName"), "userImage", r.url(str(u, "userImage")),
				"isMember", str(u, "isMember"), "shoutContent", p.text, "shoutTime", ago(p.time), "shoutAgreeCount", p.agree.size(),
				"agreeStatus", p.agree.contains(me) ? "1" : "");
		JsonArray imgs = new JsonArray(), cs = new JsonArray();
		imgs.add(obj("url", r.url(p.file)));
		for (Note c : p.comments) {
			JsonObject cu = user(c.uid);
			JsonObject x = obj("shoutCommentID", c.id, "shoutCommentName", str(cu, "userName"), "shoutCommentImageUrl", r.url(str(cu, "userImage")),
					"content", c.text, "time", ago(c.time));
			x.add("reList", replies(r, c));
			cs.add(x);
		}
		o.add("newsImageList", imgs);
		o.add("comments", cs);
		return o;
	}

	JsonArray replies(Req r, Note c) {
		JsonArray a = new JsonArray();
		for (Note n : c.re) {
			JsonObject u = user(n.uid);
			a.add(obj("userName", str(u, "userName"), "imageUrl", r.url(str(u, "userImage")), "comment", n.text, "time", ago(n.time)));
		}
		return a;
	}

	JsonObject agree(Req r, List<Post> all, String id) {
		Post p = r.me == null ? null : find(all, id);
		return p != null && sees(str(r.me, "userID"), p, all == shouts) && p.agree.add(str(r.me, "userID")) ? ok("agreeCount", p.agree.size()) : fail("1");
	}

	/** A comment on a post, or (to != null) a reply to its comment "to"; the text must not be empty. */
	JsonObject comment(Req r, List<Post> all, String id, String to, String text) {
		Post p = r.me == null || text.trim().isEmpty() ? null : find(all, id);
		if (p == null || !sees(str(r.me, "userID"), p, all == shouts))
			return fail("1");
		List<Note> into = p.comments;
		if (to != null) {
			into = null;
			for (Note c : p.comments)
				if (c.id.equals(to))
					into = c.re;
			if (into == null)
				return fail("1");
		}
		Note n = new Note();
		n.id = String.valueOf(++seq);
		n.uid = str(r.me, "userID");
		n.text = text.trim();
		into.add(n);
		return ok("commentID", n.id);
	}

	/** petNewsInfo_add / shout_add: text content.content, visibility type.type, one photo or video file. */
	JsonObject publish(Req r, List<Post> all, String fileKey, String what) {
		String text = r.sec("content", "content").trim(), file = r.files.getOrDefault(fileKey, "");
		if (r.me == null || text.isEmpty() || file.isEmpty())
			return fail("1");
		Post p = new Post();
		p.id = String.valueOf(++seq);
		p.uid = str(r.me, "userID");
		p.text = text;
		p.file = file;
		p.type = r.sec("type", "type").equals("0") ? "0" : "1";
		all.add(p);
		earn(p.uid, what, 2); // rule 2: "Post news or a shout: +2 points"
		return ok(all == news ? "newsID" : "shoutID", p.id);
	}

	// ---- friends, follows, fans, blacklist, search ----

	/** name (+ name_android_by_search with petInfo.petOwnerID): one card per user in the relation. */
	void list(String name, BiPredicate<String, String> in) {
		Api a = r -> {
			if (r.me == null)
				return fail("1");
			String me = str(r.me, "userID"), q = r.sec("petInfo", "petOwnerID");
			JsonArray rows = new JsonArray();
			for (JsonObject u : s.users.values()) {
				String id = str(u, "userID");
				if (!id.equals(me) && in.test(me, id) && (name.equals("block_list") || !set(blocks, me).contains(id) && !set(blocks, id).contains(me))
						&& (q.isEmpty() || id.equals(q) || str(u, "userName").contains(q)))
					rows.add(cards(r, u).get(0));
			}
			return ok("petList", rows);
		};
		s.api.put(name, a);
		s.api.put(name + "_android_by_search", a);
	}

	/** searchby_id: the pets of the owner whose ID is petInfo.petOwnerID. */
	JsonObject search(Req r) {
		JsonObject u = s.users.get(r.sec("petInfo", "petOwnerID"));
		if (u == null)
			return fail("1");
		JsonArray a = new JsonArray();
		cards(r, u).forEach(a::add);
		return ok("petList", a);
	}

	/** One pet card per pet of the user (one card without pet when they have none). */
	List<JsonObject> cards(Req r, JsonObject u) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : s.pets.values())
			if (str(p, "userID").equals(str(u, "userID")))
				out.add(p);
		if (out.isEmpty())
			out.add(new JsonObject());
		for (int i = 0; i < out.size(); i++) {
			JsonObject row = s.row(r, u, out.get(i), 0, 0);
			row.addProperty("subName", str(row, "petSubName"));
			out.set(i, row);
		}
		return out;
	}

	// ---- my groups (GroupApi's groups and members) ----

	/** data[0].myGroupLists: the groups the caller belongs to. */
	JsonObject groups(Req r) {
		GroupApi g = GroupApi.of(s);
		if (r.me == null || g == null)
			return fail("1");
		JsonArray a = new JsonArray();
		for (JsonObject x : g.groups.values()) {
			String id = str(x, "groupID");
			if (g.role(id, str(r.me, "userID")) == null)
				continue;
			List<JsonObject> imgs = g.images.getOrDefault(id, new ArrayList<JsonObject>());
			int n = g.members.get(id).size();
			a.add(obj("groupID", id, "groupName", str(x, "groupName"), "groupImageUrl", imgs.isEmpty() ? "" : r.url(str(imgs.get(0), "file")),
					"groupSize", n, "groupDescription", str(x, "description"), "groupRank", Math.min(5, 1 + n / 10), "groupType", "0",
					"groupSortname", str(x, "subName").isEmpty() ? str(x, "subType") : str(x, "subName")));
		}
		JsonArray data = new JsonArray();
		JsonObject d = new JsonObject();
		d.add("myGroupLists", a);
		data.add(d);
		return ok("data", data);
	}

	/** mygroups "1": someone waits to join a group the caller owns or manages. */
	JsonObject groupDot(Req r) {
		GroupApi g = GroupApi.of(s);
		boolean dot = false;
		if (r.me != null && g != null)
			for (String id : g.groups.keySet()) {
				String role = g.role(id, str(r.me, "userID"));
				dot |= (GroupApi.OWNER.equals(role) || GroupApi.MANAGER.equals(role)) && !g.waiting.getOrDefault(id, new HashMap<String, String>()).isEmpty();
			}
		return r.me == null ? fail("1") : ok("mygroups", dot ? "1" : "0");
	}

	// ---- points, push settings ----

	JsonObject points(Req r) {
		if (r.me == null)
			return fail("1");
		List<JsonObject> l = points.getOrDefault(str(r.me, "userID"), new ArrayList<JsonObject>());
		int sum = 0;
		JsonArray a = new JsonArray();
		for (int i = l.size() - 1; i >= 0; i--) {
			sum += Integer.parseInt(str(l.get(i), "points"));
			a.add(l.get(i));
		}
		return ok("myPoints", sum, "myLevel", Math.min(6, 1 + sum / 50), "myPointsList", a);
	}

	void earn(String uid, String what, int n) {
		points.computeIfAbsent(uid, k -> new ArrayList<JsonObject>())
				.add(obj("content", what, "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "points", n));
	}

	/** The five push switches of the caller ("0" = on); flip names one to switch over first. */
	JsonObject push(Req r, String flip) {
		Map<String, String> m = s.settings.computeIfAbsent(str(r.me, "userID"), k -> new LinkedHashMap<String, String>());
		JsonObject o = ok();
		for (String k : PUSH) {
			if (k.equals(flip))
				m.put(k, "0".equals(m.getOrDefault(k, "0")) ? "1" : "0");
			o.addProperty(k, m.getOrDefault(k, "0"));
		}
		return o;
	}

	// ---- helpers ----

	boolean follows(String a, String b) {
		return set(follows, a).contains(b);
	}

	static Set<String> set(Map<String, Set<String>> m, String k) {
		return m.computeIfAbsent(k, x -> new LinkedHashSet<String>());
	}

	JsonObject user(String id) {
		JsonObject u = s.users.get(id);
		return u != null ? u : new JsonObject();
	}

	static Post find(List<Post> all, String id) {
		for (Post p : all)
			if (p.id.equals(id))
				return p;
		return null;
	}

	/** A nested object (no result key). */
	static JsonObject obj(Object... kv) {
		JsonObject o = ok(kv);
		o.remove("result");
		return o;
	}

	static String ago(long t) {
		return String.valueOf((System.currentTimeMillis() - t) / 60000);
	}
}
