/* Backend replacement, part of PetServer: the endpoints of groups by region, games, events, clubs. */
package com.syvilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.syvilin.server.PetServer.dist;
import static com.syvilin.server.PetServer.fail;
import static com.syvilin.server.PetServer.num;
import static com.syvilin.server.PetServer.ok;
import static com.syvilin.server.PetServer.str;

final class FindApi {

	private final PetServer s;
	private final JsonArray noLimit;
	/** sortID -> { sortName, the pet type (top sortID) it belongs to } */
	private final Map<String, String[]> sorts = new HashMap<String, String[]>();
	/**
	 * The pet groups: GroupApi adds one here when a group is created. Read of each: groupID, groupName,
	 * groupDescription, groupRank, groupType ("1" special), type and subType (the pet sortIDs chosen),
	 * groupFrequentLocation (its place), lat and lon (where it was made), images (stored file names, the first
	 * is its head) and members (user ids).
	 */
	final List<JsonObject> groups = new ArrayList<JsonObject>();
	/** Reference data from data.json: games {name, members}; events {eventName, eventTime, eventDescription}; clubs
	 * {clubTypeName, clubName, clubSize, clubDescription, clubRank, clubImage (stored file name), lat, lon}. */
	final List<JsonObject> games = new ArrayList<JsonObject>(), events = new ArrayList<JsonObject>(),
			clubs = new ArrayList<JsonObject>();

	FindApi(PetServer s) throws IOException {
		this.s = s;
		JsonObject data = PetServer.load();
		noLimit = data.getAsJsonArray("noLimit");
		data.getAsJsonArray("games").forEach(e -> games.add(e.getAsJsonObject()));
		data.getAsJsonArray("events").forEach(e -> events.add(e.getAsJsonObject()));
		data.getAsJsonArray("clubs").forEach(e -> clubs.add(e.getAsJsonObject()));
		for (JsonElement t : data.getAsJsonArray("sortList"))
			index(t, str(t.getAsJsonObject(), "sortID"));
		for (Map.Entry<String, JsonElement> t : data.getAsJsonObject("sorts").entrySet())
			index(t.getValue(), t.getKey());
		s.api.put("petGroupList", this::groupList);
		s.api.put("petGroupList_android_search", this::groupList);
		s.api.put("petGroupList_search_id_type_byhotname", this::hotName);
		s.api.put("gameMgr", r -> ok("gameList", all(games)));
		s.api.put("eventList", r -> ok("eventList", all(events)));
		s.api.put("petClubList", this::clubList);
	}

	/** Groups by place, nearest first; a search sends filtersInfo (SearchActivity's backData). */
	JsonObject groupList(PetServer.Req r) {
		JsonElement fe = r.env.get("filtersInfo");
		JsonObject f = fe != null && fe.isJsonObject() ? fe.getAsJsonObject() : new JsonObject();
		double km = num(str(f, "groupLocation"));
		List<JsonObject> from = new ArrayList<JsonObject>(), rows = new ArrayList<JsonObject>();
		for (JsonObject g : groups) {
			if (!is(f, "groupId", g, "groupID") || !is(f, "groupType", g, "type") || !is(f, "groupSubType", g, "subType")
					|| (set(f, "groupName") && !str(g, "groupName").toLowerCase().contains(str(f, "groupName").toLowerCase()))
					|| (km > 0 && far(r, g) > km * 1000))
				continue;
			JsonObject row = new JsonObject();
			for (String k : new String[] { "groupID", "groupName", "groupDescription", "groupRank", "groupType" })
				row.addProperty(k, str(g, k));
			JsonArray im = g.has("images") ? g.getAsJsonArray("images") : new JsonArray();
			row.addProperty("groupImageUrl", r.url(im.size() == 0 ? "" : im.get(0).getAsString()));
			row.addProperty("groupSize", String.valueOf(g.has("members") ? g.getAsJsonArray("members").size() : 0));
			row.addProperty("groupSortname", sorts.getOrDefault(set(g, "subType") ? str(g, "subType") : str(g, "type"),
					new String[] { "" })[0]);
			from.add(g);
			rows.add(row);
		}
		return ok("petGroupList", sections(r, from, rows, "groupFrequentLocation", "regionName", "petGroups"));
	}

	/** A hot tag names a breed: its type and sub-type. */
	JsonObject hotName(PetServer.Req r) {
		String n = r.sec("filtersInfo", "hotName");
		for (Map.Entry<String, String[]> e : sorts.entrySet())
			if (e.getValue()[0].equalsIgnoreCase(n) && !e.getKey().equals(e.getValue()[1]))
				return ok("type", e.getValue()[1], "name", sorts.get(e.getValue()[1])[0], "subType", e.getKey(), "subName",
						e.getValue()[0]);
		return fail("1");
	}

	/** Clubs by type, nearest first. */
	JsonObject clubList(PetServer.Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : clubs) {
			JsonObject row = new JsonObject();
			for (String k : new String[] { "clubName", "clubSize", "clubDescription", "clubRank" })
				row.addProperty(k, str(c, k));
			row.addProperty("clubImageUrl", r.url(str(c, "clubImage")));
			rows.add(row);
		}
		return ok("clubList", sections(r, clubs, rows, "clubTypeName", "clubTypeName", "clubs"));
	}

	/** rows.get(i) (made of from.get(i)) in sections by from's key: {name, lastLocation (metres to its nearest), list}. */
	static JsonArray sections(PetServer.Req r, List<JsonObject> from, List<JsonObject> rows, String key, String name,
			String list) {
		Map<String, JsonObject> by = new LinkedHashMap<String, JsonObject>();
		for (int i = 0; i < from.size(); i++) {
			JsonObject sec = by.get(str(from.get(i), key));
			if (sec == null) {
				by.put(str(from.get(i), key), sec = new JsonObject());
				sec.addProperty(name, str(from.get(i), key));
				sec.add(list, new JsonArray());
			}
			long d = far(r, from.get(i));
			if (!sec.has("lastLocation") || d < sec.get("lastLocation").getAsLong())
				sec.addProperty("lastLocation", String.valueOf(d));
			sec.getAsJsonArray(list).add(rows.get(i));
		}
		List<JsonObject> out = new ArrayList<JsonObject>(by.values());
		out.sort(Comparator.comparingLong(x -> x.get("lastLocation").getAsLong()));
		return all(out);
	}

	static JsonArray all(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return a;
	}

	static long far(PetServer.Req r, JsonObject o) {
		return dist(num(r.sec("LBSInfo", "latitude")), num(r.sec("LBSInfo", "longitude")), num(str(o, "lat")),
				num(str(o, "lon")));
	}

	/** A filter value that limits something (not empty, not "no limit"). */
	boolean set(JsonObject f, String k) {
		return !str(f, k).isEmpty() && !noLimit.contains(f.get(k));
	}

	boolean is(JsonObject f, String k, JsonObject g, String gk) {
		return !set(f, k) || str(f, k).equals(str(g, gk));
	}

	private void index(JsonElement e, String type) {
		if (e.isJsonArray())
			for (JsonElement x : e.getAsJsonArray())
				index(x, type);
		else if (e.isJsonObject()) {
			if (e.getAsJsonObject().has("sortID"))
				sorts.put(str(e.getAsJsonObject(), "sortID"), new String[] { str(e.getAsJsonObject(), "sortName"), type });
			for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet())
				index(x.getValue(), type);
		}
	}
}
