/* Backend replacement, part of PetServer: the endpoints of chat pictures and chat lookups. */
package com.syvilin.server;

import static com.syvilin.server.PetServer.fail;
import static com.syvilin.server.PetServer.ok;
import static com.syvilin.server.PetServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvilin.server.PetServer.Req;

final class ChatApi {

	private final PetServer s;

	ChatApi(PetServer s) {
		this.s = s;
		s.api.put("add_chattingImages", this::upload);
		s.api.put("images_chatting", this::partner);
		s.api.put("images_chattingGroup", this::rooms);
	}

	/** Multipart add_chattingImages (envelope) + file chatting_images: the picture's URL, which the sender then sends. */
	JsonObject upload(Req r) {
		String file = r.files.get("chatting_images");
		if (r.me == null || file == null)
			return fail("1");
		return ok("imageUrl", r.url(file));
	}

	/** chattingInfo{userID}: the chat partner's name, avatar and member flag. */
	JsonObject partner(Req r) {
		JsonObject u = s.users.get(r.sec("chattingInfo", "userID"));
		if (u == null)
			return fail("1");
		return ok("userName", str(u, "userName"), "userImageUrl", r.url(str(u, "userImage")), "isMember", str(u, "isMember"));
	}

	/** groupList[groupName, groupJID]: the chat rooms of the groups the caller belongs to (GroupApi's groups). */
	JsonObject rooms(Req r) {
		GroupApi g = s.group;
		if (r.me == null || g == null)
			return fail("1");
		JsonArray list = new JsonArray();
		for (JsonObject x : g.groups.values())
			if (g.role(str(x, "groupID"), str(r.me, "userID")) != null) {
				JsonObject o = new JsonObject();
				o.addProperty("groupName", str(x, "groupName"));
				o.addProperty("groupJID", str(x, "groupJID"));
				list.add(o);
			}
		return ok("groupList", list);
	}
}
