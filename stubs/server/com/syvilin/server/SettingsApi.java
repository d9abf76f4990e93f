/* Backend replacement, part of PetServer: the endpoints of profile, photos, pets, privacy, feedback. */
package com.syvilin.server;

import static com.syvilin.server.PetServer.fail;
import static com.syvilin.server.PetServer.ok;
import static com.syvilin.server.PetServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvilin.server.PetServer.Req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A user's or a pet's pictures are its head picture (userImage / petImage, a file name) followed by the photos kept in
 * s.photos under its id; a picture's ID is its file name. A new pet's photos wait in `temp` under an id reserved for it
 * until info_Pet_Add stores the pet under that id.
 */
final class SettingsApi {

	static final String[] USER = { "userName", "userSign", "userSex", "userBirthday", "userDescription" };
	static final String[] PET = { "petName", "petNickName", "petType", "petSubType", "petSex", "petBirthday", "petSite", "petFavorite",
			"petWantedType", "petWantedType2", "petWantedType3", "petWantedType4" };

	private final PetServer s;
	/** userID -> the new pet being put together (petID, petImage) */
	private final Map<String, JsonObject> temp = new HashMap<String, JsonObject>();
	private final Set<String> invisible = new HashSet<String>();
	private final List<JsonObject> feedback = new ArrayList<JsonObject>();
	/** Apart from PetServer's numbering (registration), so the two never hand out the same id. */
	private int nextPet = 900001;

	SettingsApi(PetServer s) {
		this.s = s;
		s.api.put("info_main", r -> r.me == null ? fail("1")
				: ok("userName", str(r.me, "userName"), "userImageUrl", r.url(head(r.me, "userImage", id(r)))));
		s.api.put("list_userImages", r -> r.me == null ? fail("1") : ok("userImageList", images(r, r.me, "userImage", id(r))));
		s.api.put("info_list", this::info);
		s.api.put("infoUpdate", r -> update(r, false));
		s.api.put("info_Pet_Update", r -> update(r, true));
		s.api.put("add_userImages", r -> r.me == null || !add(r.me, "userImage", id(r), r.files.get("user_images")) ? fail("1")
				: ok("userImageList", images(r, r.me, "userImage", id(r))));
		s.api.put("delete_userImages", r -> r.me != null && remove(r.me, "userImage", id(r), r.sec("petInfo", "petImageID")) ? ok() : fail("1"));
		s.api.put("add_petImages", this::addPetImage);
		s.api.put("add_temp_petImages", this::addTempImage);
		s.api.put("delete_petImages", this::deletePetImage);
		s.api.put("info_Pet_Add", this::addPet);
		s.api.put("delete_pet", this::deletePet);
		s.api.put("is_disable", r -> r.me == null ? fail("1") : ok("status", hidden(id(r)) ? "1" : "0"));
		s.api.put("disableUserInfo", r -> r.me == null ? fail("1") : visible(id(r), false));
		s.api.put("enableUserInfo", r -> r.me == null ? fail("1") : visible(id(r), true));
		s.api.put("feedback_add", this::feedback);
	}

	/** True while the user has gone invisible: others' lists leave them out. */
	boolean hidden(String userID) {
		return invisible.contains(userID);
	}

	JsonObject visible(String userID, boolean on) {
		if (on)
			invisible.remove(userID);
		else
			invisible.add(userID);
		return ok();
	}

	/** The profile editor's load: owner fields and every pet with its pictures (SetInfoEditBean). */
	JsonObject info(Req r) {
		if (r.me == null)
			return fail("1");
		JsonObject o = ok("description", str(r.me, "userDescription"));
		for (String k : USER)
			if (!k.equals("userDescription"))
				o.addProperty(k, str(r.me, k));
		JsonArray list = new JsonArray();
		for (JsonObject p : s.pets.values())
			if (mine(r, p)) {
				JsonObject row = s.row(r, r.me, p, 0, 0), pet = new JsonObject();
				pet.addProperty("petID", str(p, "petID"));
				for (String k : PET)
					pet.addProperty(k, str(p, k));
				pet.add("petAge", row.get("petAge"));
				pet.add("petSubName", row.get("petSubName"));
				pet.add("petImageList", images(r, p, "petImage", str(p, "petID")));
				list.add(pet);
			}
		o.add("petsList", list);
		return o;
	}

	/** Saves the owner fields of userInfo that are sent and the pet of petInfo when it is one of mine (needed for a pet save). */
	JsonObject update(Req r, boolean petSave) {
		JsonObject pet = s.pets.get(r.sec("petInfo", "petID"));
		if (r.me == null || (petSave && !mine(r, pet)))
			return fail("1");
		copy(r.env.get("userInfo"), r.me, USER);
		if (mine(r, pet))
			copy(r.env.get("petInfo"), pet, PET);
		return ok();
	}

	JsonObject addPetImage(Req r) {
		JsonObject pet = s.pets.get(r.sec("petInfo", "petID"));
		if (!mine(r, pet) || !add(pet, "petImage", str(pet, "petID"), r.files.get("pet_images")))
			return fail("1");
		return ok("petImageList", images(r, pet, "petImage", str(pet, "petID")));
	}

	/** A photo for the pet not stored yet: replies the id the pet will get and the photo's address. */
	JsonObject addTempImage(Req r) {
		String f = r.files.get("temp_petImages");
		if (r.me == null || f == null)
			return fail("1");
		JsonObject t = temp.computeIfAbsent(id(r), k -> {
			JsonObject o = new JsonObject();
			o.addProperty("petID", String.valueOf(nextPet++));
			return o;
		});
		add(t, "petImage", str(t, "petID"), f);
		return ok("id", str(t, "petID"), "url", r.url(f));
	}

	JsonObject deletePetImage(Req r) {
		// A new pet's photo is named by its address (add_temp_petImages replies no picture ID).
		String f = r.sec("petInfo", "petImageID").replaceFirst("^.*/files/", "");
		List<JsonObject> own = new ArrayList<JsonObject>();
		for (JsonObject p : s.pets.values())
			if (mine(r, p))
				own.add(p);
		if (r.me != null && temp.containsKey(id(r)))
			own.add(temp.get(id(r)));
		for (JsonObject p : own)
			if (remove(p, "petImage", str(p, "petID"), f))
				return ok();
		return fail("1");
	}

	/** Stores the new pet of petInfo, under the id its photos were sent with (else a new one). */
	JsonObject addPet(Req r) {
		if (r.me == null)
			return fail("1");
		JsonObject t = temp.get(id(r)), p = new JsonObject();
		String pid = r.sec("petInfo", "petID");
		if (t != null && str(t, "petID").equals(pid))
			p = temp.remove(id(r));
		else
			p.addProperty("petID", String.valueOf(nextPet++));
		p.addProperty("userID", id(r));
		for (String k : PET)
			p.addProperty(k, k.startsWith("petWanted") ? "0" : "");
		if (!p.has("petImage"))
			p.addProperty("petImage", "");
		copy(r.env.get("petInfo"), p, PET);
		s.pets.put(str(p, "petID"), p);
		return ok("petID", str(p, "petID"));
	}

	JsonObject deletePet(Req r) {
		String pid = r.sec("petInfo", "id");
		if (!mine(r, s.pets.get(pid)))
			return fail("1");
		s.pets.remove(pid);
		s.photos.remove(pid);
		return ok();
	}

	JsonObject feedback(Req r) {
		String text = r.sec("feedbackInfo", "content").trim();
		if (text.isEmpty())
			return fail("1");
		JsonObject o = new JsonObject();
		o.addProperty("userID", r.me == null ? "" : id(r));
		o.addProperty("content", text);
		o.addProperty("platform", r.sec("platformInfo", "platform"));
		o.addProperty("time", System.currentTimeMillis());
		feedback.add(o);
		return ok();
	}

	// ---- helpers ----

	static String id(Req r) {
		return str(r.me, "userID");
	}

	boolean mine(Req r, JsonObject pet) {
		return pet != null && r.me != null && str(pet, "userID").equals(id(r));
	}

	/** The keys of `from` (a JSON object section) that were sent, as text. */
	static void copy(JsonElement from, JsonObject to, String[] keys) {
		if (from == null || !from.isJsonObject())
			return;
		for (String k : keys)
			if (from.getAsJsonObject().has(k) && from.getAsJsonObject().get(k).isJsonPrimitive())
				to.addProperty(k, str(from.getAsJsonObject(), k));
	}

	/** The head picture, else the first photo (a file name, "" for none). */
	String head(JsonObject o, String headKey, String id) {
		List<String> p = s.photos.get(id);
		return !str(o, headKey).isEmpty() ? str(o, headKey) : p == null || p.isEmpty() ? "" : p.get(0);
	}

	JsonArray images(Req r, JsonObject o, String headKey, String id) {
		List<String> files = new ArrayList<String>();
		if (!str(o, headKey).isEmpty())
			files.add(str(o, headKey));
		files.addAll(s.photos.getOrDefault(id, new ArrayList<String>()));
		JsonArray a = new JsonArray();
		for (String f : files) {
			JsonObject i = new JsonObject();
			i.addProperty("petOtherImageID", f);
			i.addProperty("petOtherImageUrl", r.url(f));
			a.add(i);
		}
		return a;
	}

	boolean add(JsonObject o, String headKey, String id, String file) {
		if (file == null)
			return false;
		if (str(o, headKey).isEmpty())
			o.addProperty(headKey, file);
		else
			s.photos.computeIfAbsent(id, k -> new ArrayList<String>()).add(file);
		return true;
	}

	/** Removes the picture; when it was the head one, the next photo takes its place. */
	boolean remove(JsonObject o, String headKey, String id, String file) {
		List<String> p = s.photos.get(id);
		if (file.isEmpty())
			return false;
		if (file.equals(str(o, headKey))) {
			o.addProperty(headKey, p == null || p.isEmpty() ? "" : p.remove(0));
			return true;
		}
		return p != null && p.remove(file);
	}
}
