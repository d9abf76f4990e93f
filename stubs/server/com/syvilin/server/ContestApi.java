/* Backend replacement, part of PetServer: the endpoints of pet contest and shake. */
package com.syvilin.server;

import static com.syvilin.server.PetServer.dist;
import static com.syvilin.server.PetServer.fail;
import static com.syvilin.server.PetServer.num;
import static com.syvilin.server.PetServer.ok;
import static com.syvilin.server.PetServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvilin.server.PetServer.Api;
import com.syvilin.server.PetServer.Req;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/*
 * Contest entries are kept here (a contestant's user also gets isMember "1", which the details page and
 * DetailsApi's vote read); the votes are the ones DetailsApi records from the details page's VoteDialog.
 * Rule texts (ids 3, 9, 14, 16) are served by PetServer's "rule" from data.json.
 */
final class ContestApi {

	/** Event shakes per user and day (rule 9). */
	static final int DAILY_SHAKES = 1;
	/** How far away (m) a shake finds other users. */
	static final long NEAR = 50000;
	/** Gift type -> its history list; type 6 is "nothing", a type-5 dress is kept as 13 (boy) or 14 (girl). */
	static final String[] GIFT_LISTS = { "", "topList", "caonimaList", "faceList", "oneVoteList", "dressList", "", "snackList",
			"tenVoteList", "threeBonesList", "oneBoneList", "foodList", "foodList", "dressList", "dressList" };

	private final PetServer s;
	private final Random rnd = new Random();
	/** contestant userID -> entry time (yyyy-MM-dd HH:mm:ss), in entry order */
	private final Map<String, String> entries = new LinkedHashMap<String, String>();
	/** userID + "/" + day -> event shakes used */
	private final Map<String, Integer> shakes = new HashMap<String, Integer>();
	/** gifts won: id, userID, type, time, cleared */
	private final List<JsonObject> gifts = new ArrayList<JsonObject>();
	/** userID + "/" + gift type -> the serial given for it */
	private final Map<String, String> serials = new HashMap<String, String>();
	/** userID -> the users a shake found (userID -> their petID), latest last */
	private final Map<String, LinkedHashMap<String, String>> met = new HashMap<String, LinkedHashMap<String, String>>();
	/** users who posted a video to the feed or the shouts */
	private final Set<String> videoPosters = new HashSet<String>();
	private int nextGift = 1, nextSerial = 1;

	ContestApi(PetServer s) {
		this.s = s;
		s.api.put("eventTopMaleFemale_winnerList", r -> list(r, 0));
		s.api.put("eventTopMaleFemale_newList", r -> list(r, 1));
		s.api.put("eventTopMaleFemale_hotList", r -> list(r, 2));
		s.api.put("eventTopMaleFemale_searchList", this::search);
		s.api.put("eventTopMaleFemale_isMember", r -> r.me == null ? fail("8") : ok("isMember", status(r.me)));
		s.api.put("eventTopMaleFemale_attend", this::attend);
		// DetailsApi, which keeps the votes, answers it already.
		s.api.putIfAbsent("eventTopMaleFemale_currVoteCount", r -> r.me == null ? fail("8") : ok("currVoteCount", DetailsApi.of(s).left(r.me)));
		s.api.put("eventTopMaleFemale_votedCount", this::votedCount);
		s.api.put("eventTopMaleFemale_electionList", this::electionList);
		s.api.put("eventTopMaleFemale_MessageList", this::messageList);
		s.api.put("eventTopMaleFemale_shakeCount", r -> r.me == null ? fail("8") : ok("shakeCount", shakesLeft(r.me)));
		s.api.put("eventTopMaleFemale_shake_info", this::eventShake);
		s.api.put("eventTopMaleFemale_shakeBox", this::shakeBox);
		s.api.put("eventTopMaleFemale_shake_disable", r -> clear(r, false));
		s.api.put("shake_info", this::shake);
		s.api.put("shaking_list", this::history);
		s.api.put("shake_disable", r -> clear(r, true));
		// A video posted to the feed (where the contest's "no video" prompt sends the user) counts too.
		for (String k : new String[] { "petNewsInfo_add", "shout_add" }) {
			Api a = s.api.get(k);
			if (a != null)
				s.api.put(k, r -> {
					JsonObject o = a.call(r);
					for (String f : r.files.values())
						if (r.me != null && "0".equals(str(o, "result")) && f.matches("(?i).*\\.(mp4|3gp)"))
							videoPosters.add(str(r.me, "userID"));
					return o;
				});
		}
	}

	// ---- contest ----

	/** 0 this week's winners (votes since Monday), 1 newest entries, 2 most votes; userInfo.sex = owner sex. */
	JsonObject list(Req r, int order) {
		String sex = r.sec("userInfo", "sex"), since = order == 0 ? LocalDate.now().with(DayOfWeek.MONDAY).toString() : "";
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String id : entries.keySet()) {
			JsonObject u = s.users.get(id);
			if (u != null && (sex.isEmpty() || sex.equals(str(u, "userSex"))))
				rows.add(entry(r, u, since));
		}
		if (order == 1)
			Collections.reverse(rows);
		else
			rows.sort((a, b) -> Integer.parseInt(str(b, "voteCount")) - Integer.parseInt(str(a, "voteCount")));
		return ok("petList", s.page(r, rows));
	}

	/** By owner id: the contestant's row, else (a user with a pet who has not entered) that pet. */
	JsonObject search(Req r) {
		String id = r.sec("userInfo", "ownerID");
		JsonObject u = s.users.get(id), pet = pet(id);
		if (u != null && entries.containsKey(id)) {
			JsonArray a = new JsonArray();
			a.add(entry(r, u, ""));
			return ok("searchList", a);
		}
		return u == null || pet == null ? fail("1") : ok("userName", str(u, "userName"), "petID", str(pet, "petID"));
	}

	/** 1 entered, 0 may enter; else the missing item: 2 pet, 3 pet photo, 4 owner photo, 5 video. */
	String status(JsonObject u) {
		String id = str(u, "userID");
		JsonObject pet = pet(id);
		if (entries.containsKey(id))
			return "1";
		if (pet == null)
			return "2";
		if (image(str(pet, "petImage"), str(pet, "petID")).isEmpty())
			return "3";
		if (image(str(u, "userImage"), id).isEmpty())
			return "4";
		for (JsonObject v : s.videos)
			if (str(v, "userID").equals(id))
				return "0";
		return videoPosters.contains(id) ? "0" : "5";
	}

	JsonObject attend(Req r) {
		if (r.me == null)
			return fail("8");
		String code = status(r.me);
		if (!code.equals("0"))
			return fail(code);
		entries.put(str(r.me, "userID"), time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
		r.me.addProperty("isMember", "1");
		return ok();
	}

	/** userInfo.userID's distinct voters, votes and entry time; no counts for one who has not entered. */
	JsonObject votedCount(Req r) {
		String id = r.sec("userInfo", "userID");
		if (!entries.containsKey(id))
			return ok();
		Set<String> voters = new HashSet<String>();
		for (JsonObject v : votes())
			if (str(v, "target").equals(id))
				voters.add(str(v, "voter"));
		return ok("electUserCount", voters.size(), "votedCount", votesFor(id, ""), "attendTime", entries.get(id));
	}

	/** Who voted for me, the latest voter first, with their totals. */
	JsonObject electionList(Req r) {
		if (r.me == null)
			return fail("8");
		String me = str(r.me, "userID"), today = LocalDate.now().toString();
		Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
		Map<String, int[]> counts = new HashMap<String, int[]>();
		List<JsonObject> vs = new ArrayList<JsonObject>(votes());
		Collections.reverse(vs);
		for (JsonObject v : vs) {
			JsonObject u = s.users.get(str(v, "voter"));
			if (u == null || !str(v, "target").equals(me))
				continue;
			String id = str(u, "userID");
			if (!rows.containsKey(id)) {
				JsonObject o = new JsonObject();
				o.addProperty("userVoteTime", time(v.get("time").getAsLong(), "yyyy-MM-dd HH:mm"));
				o.addProperty("userID", id);
				o.addProperty("userName", str(u, "userName"));
				o.addProperty("userImageUrl", r.url(image(str(u, "userImage"), id)));
				o.addProperty("isMember", str(u, "isMember"));
				o.addProperty("userSex", str(u, "userSex"));
				o.addProperty("petImageUrl", r.url(petImage(pet(id))));
				rows.put(id, o);
				counts.put(id, new int[2]);
			}
			int n = v.get("count").getAsInt();
			counts.get(id)[0] += n;
			counts.get(id)[1] += str(v, "day").equals(today) ? n : 0;
		}
		for (JsonObject o : rows.values()) {
			o.addProperty("totalVotedCount", String.valueOf(counts.get(str(o, "userID"))[0]));
			o.addProperty("todayVotedCount", String.valueOf(counts.get(str(o, "userID"))[1]));
		}
		return ok("electionList", s.page(r, new ArrayList<JsonObject>(rows.values())));
	}

	/** My contest events in order: the entry, then each vote for me. */
	JsonObject messageList(Req r) {
		if (r.me == null)
			return fail("8");
		String me = str(r.me, "userID");
		JsonArray a = new JsonArray();
		if (entries.containsKey(me))
			a.add(content(entries.get(me).substring(0, 16) + " You joined the pet contest."));
		for (JsonObject v : votes())
			if (str(v, "target").equals(me) && s.users.containsKey(str(v, "voter")))
				a.add(content(time(v.get("time").getAsLong(), "yyyy-MM-dd HH:mm") + " " + str(s.users.get(str(v, "voter")), "userName")
						+ " gave you " + v.get("count").getAsInt() + " votes."));
		return ok("petList", a);
	}

	// ---- event shake ----

	int shakesLeft(JsonObject u) {
		return Math.max(0, DAILY_SHAKES - shakes.getOrDefault(str(u, "userID") + "/" + LocalDate.now(), 0));
	}

	/** Uses one of today's shakes; flag = the gift type drawn (6 nothing), which is kept for the history. */
	JsonObject eventShake(Req r) {
		if (r.me == null || shakesLeft(r.me) == 0)
			return fail("1");
		String id = str(r.me, "userID"), sex = str(r.me, "userSex");
		shakes.merge(id + "/" + LocalDate.now(), 1, Integer::sum);
		int flag = 1 + rnd.nextInt(12);
		if (flag != 6) {
			JsonObject g = new JsonObject();
			g.addProperty("id", String.valueOf(nextGift++));
			g.addProperty("userID", id);
			g.addProperty("type", String.valueOf(flag != 5 ? flag : isMale(sex) ? 13 : 14));
			g.addProperty("time", time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
			g.addProperty("cleared", false);
			gifts.add(g);
		}
		return ok("flag", flag, "userSex", sex);
	}

	/** The serial of a gift type I won; the same serial each time it is asked for. */
	JsonObject shakeBox(Req r) {
		if (r.me == null)
			return fail("8");
		String id = str(r.me, "userID"), type = r.sec("shakeInfo", "type");
		for (JsonObject g : gifts)
			if (str(g, "userID").equals(id) && str(g, "type").equals(type))
				return ok("key", serials.computeIfAbsent(id + "/" + type,
						k -> String.format("SY%06d%04d", nextSerial++, rnd.nextInt(10000))));
		return fail("1");
	}

	// ---- shake to meet ----

	/** The nearest other user within NEAR, preferring one this shake history does not hold yet. */
	JsonObject shake(Req r) {
		if (r.me == null)
			return fail("8");
		String me = str(r.me, "userID");
		double lat = num(str(r.me, "lat")), lon = num(str(r.me, "lon"));
		LinkedHashMap<String, String> seen = met.computeIfAbsent(me, k -> new LinkedHashMap<String, String>());
		JsonObject best = null;
		long bestD = 0;
		for (JsonObject u : s.users.values()) {
			String id = str(u, "userID");
			long d = dist(lat, lon, num(str(u, "lat")), num(str(u, "lon")));
			if (id.equals(me) || d > NEAR)
				continue;
			boolean m = seen.containsKey(id), bestM = best != null && seen.containsKey(str(best, "userID"));
			if (best == null || (bestM && !m) || (bestM == m && d < bestD)) {
				best = u;
				bestD = d;
			}
		}
		if (best == null)
			return fail("1");
		String id = str(best, "userID");
		JsonObject pet = pet(id);
		seen.remove(id);
		seen.put(id, str(pet, "petID"));
		// ShakeActivity shows userLastLogin + "m" as the distance.
		return ok("userid", id, "userName", str(best, "userName"), "userImageUrl", r.url(image(str(best, "userImage"), id)), "userSex",
				str(best, "userSex"), "petID", str(pet, "petID"), "petType", str(pet, "petType"), "petSex", str(pet, "petSex"),
				"userLastLogin", bestD);
	}

	/** Both histories: petList (people found, latest first) and the gift lists. */
	JsonObject history(Req r) {
		if (r.me == null)
			return fail("8");
		String me = str(r.me, "userID");
		List<Map.Entry<String, String>> found = new ArrayList<Map.Entry<String, String>>(
				met.getOrDefault(me, new LinkedHashMap<String, String>()).entrySet());
		Collections.reverse(found);
		JsonArray people = new JsonArray();
		for (Map.Entry<String, String> e : found) {
			JsonObject u = s.users.get(e.getKey()), pet = s.pets.get(e.getValue());
			if (u == null)
				continue;
			JsonObject row = s.row(r, u, pet == null ? new JsonObject() : pet, num(str(r.me, "lat")), num(str(r.me, "lon")));
			row.addProperty("subName", str(row, "petSubName"));
			row.addProperty("userImageUrl", r.url(image(str(u, "userImage"), e.getKey())));
			people.add(row);
		}
		JsonObject o = ok("petList", people);
		for (String l : GIFT_LISTS)
			if (!l.isEmpty())
				o.add(l, new JsonArray());
		for (JsonObject g : gifts)
			if (str(g, "userID").equals(me) && !g.get("cleared").getAsBoolean()) {
				JsonObject item = new JsonObject();
				for (String k : new String[] { "id", "type", "time" })
					item.addProperty(k, str(g, k));
				o.getAsJsonArray(GIFT_LISTS[Integer.parseInt(str(g, "type"))]).add(item);
			}
		return o;
	}

	JsonObject clear(Req r, boolean people) {
		if (r.me == null)
			return fail("8");
		String me = str(r.me, "userID");
		if (people)
			met.remove(me);
		else
			for (JsonObject g : gifts)
				if (str(g, "userID").equals(me))
					g.addProperty("cleared", true);
		return ok();
	}

	// ---- helpers ----

	/** The votes cast from the details page (kept by DetailsApi): voter, target, count, day, time. */
	List<JsonObject> votes() {
		DetailsApi d = DetailsApi.of(s);
		return d == null ? new ArrayList<JsonObject>() : d.votes;
	}

	int votesFor(String target, String sinceDay) {
		int n = 0;
		for (JsonObject v : votes())
			if (str(v, "target").equals(target) && str(v, "day").compareTo(sinceDay) >= 0)
				n += v.get("count").getAsInt();
		return n;
	}

	/** A contest row (BudPetItemBean); voteCount counts the votes since the given day. */
	JsonObject entry(Req r, JsonObject u, String sinceDay) {
		String id = str(u, "userID");
		JsonObject pet = pet(id), o = new JsonObject();
		o.addProperty("petID", str(pet, "petID"));
		o.addProperty("userid", id);
		o.addProperty("userName", str(u, "userName"));
		o.addProperty("petName", str(pet, "petName"));
		o.addProperty("voteCount", String.valueOf(votesFor(id, sinceDay)));
		o.addProperty("topMaleFemale", entries.get(id));
		o.addProperty("petImageUrl", r.url(petImage(pet)));
		o.addProperty("userImageUrl", r.url(image(str(u, "userImage"), id)));
		return o;
	}

	/** The owner's first pet with a picture, else the first pet, else null. */
	JsonObject pet(String userId) {
		JsonObject first = null;
		for (JsonObject p : s.pets.values())
			if (str(p, "userID").equals(userId)) {
				if (!petImage(p).isEmpty())
					return p;
				if (first == null)
					first = p;
			}
		return first;
	}

	String petImage(JsonObject pet) {
		return pet == null ? "" : image(str(pet, "petImage"), str(pet, "petID"));
	}

	/** The head picture, else the first photo kept under the id (file names). */
	String image(String head, String id) {
		List<String> p = s.photos.get(id);
		return !head.isEmpty() ? head : p == null || p.isEmpty() ? "" : p.get(0);
	}

	static boolean isMale(String sex) {
		return sex.equalsIgnoreCase("male") || sex.equals("男");
	}

	static JsonObject content(String text) {
		JsonObject o = new JsonObject();
		o.addProperty("content", text);
		return o;
	}

	static String time(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}
