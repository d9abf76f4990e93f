/* Backend replacement, part of PetServer: the nearby filter's five feature gates and the owner fields it filters on (SelectionActivity). */
package com.syvilin.server;

import static com.syvilin.server.PetServer.fail;
import static com.syvilin.server.PetServer.num;
import static com.syvilin.server.PetServer.str;

import com.google.gson.JsonObject;
import com.syvilin.server.PetServer.Req;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;

/**
 * Each gate replies its code in "result": "0" unlocked, "8" not logged in; pet sex: 2-6 the missing profile item
 * (SelectionActivity.lookPetSexPrompt); pet age: "7" fewer than six photos; owner sign / age: "2" below level 5 / 6;
 * pet user: "15" profile incomplete, "17" fewer than six photos, "16" fewer than two videos.
 */
final class FilterApi {

	/** The star signs as the app's picker sends them (R.string), from January; a month's second sign starts on START. */
	static final String[] SIGNS = { "Capricorn", "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
			"Libra", "Scorpius", "Sagittarius", "Capricorn" };
	static final int[] START = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
	static final String[][] ITEMS = { { "2", "userName" }, { "3", "userBirthday" }, { "5", "userSign" }, { "6", "userDescription" } };

	private final PetServer s;

	FilterApi(PetServer s) {
		this.s = s;
		s.api.put("filterAdCheck1", r -> fail(r.me == null ? "8" : profile(r.me)));
		s.api.put("filterAdCheck2", r -> fail(r.me == null ? "8" : photos(r.me) >= 6 ? "0" : "7"));
		s.api.put("filterAdCheck3", r -> fail(r.me == null ? "8" : !profile(r.me).equals("0") ? "15" : photos(r.me) < 6 ? "17" : videos(r.me) < 2 ? "16" : "0"));
		s.api.put("filterAdCheck4", r -> fail(r.me == null ? "8" : level(r) >= 5 ? "0" : "2"));
		s.api.put("filterAdCheck5", r -> fail(r.me == null ? "8" : level(r) >= 6 ? "0" : "2"));
	}

	String profile(JsonObject u) {
		for (String[] i : ITEMS)
			if (str(u, i[1]).isEmpty())
				return i[0];
		return "0";
	}

	/** The owner's and their pets' pictures (head picture and photos). */
	int photos(JsonObject u) {
		String id = str(u, "userID");
		int n = (str(u, "userImage").isEmpty() ? 0 : 1) + s.photos.getOrDefault(id, new ArrayList<String>()).size();
		for (JsonObject p : s.pets.values())
			if (str(p, "userID").equals(id))
				n += (str(p, "petImage").isEmpty() ? 0 : 1) + s.photos.getOrDefault(str(p, "petID"), new ArrayList<String>()).size();
		return n;
	}

	int videos(JsonObject u) {
		return (int) s.videos.stream().filter(v -> str(v, "userID").equals(str(u, "userID"))).count();
	}

	/** The level the points page shows (SocialApi's mypoints_list). */
	int level(Req r) throws Exception {
		return (int) num(str(s.api.get("mypoints_list").call(r), "myLevel"));
	}

	/** A copy of a home row with the owner's age in years and star sign, the filter's userAge and userConstellation. */
	static JsonObject owner(JsonObject row) {
		JsonObject o = row.deepCopy();
		try {
			LocalDate b = LocalDate.parse(str(row, "userBirthday"));
			o.addProperty("userAge", String.valueOf(Period.between(b, LocalDate.now()).getYears()));
			int m = b.getMonthValue();
			o.addProperty("userConstellation", b.getDayOfMonth() < START[m - 1] ? SIGNS[m - 1] : SIGNS[m]);
		} catch (RuntimeException e) {
		}
		return o;
	}
}
