/*
 * Plain holder for one roster entry, filled through its setters.
 */
package com.syvilin.entity;

import org.jivesoftware.smack.packet.RosterPacket;

/**
 * A roster contact: display name, JID, subscription type, group count and presence status.
 */
public class User {
	private String name;
	/**
	 * user holds the JID, while name holds the display name.
	 */
	private String user;
	private String status;
	/**
	 * type and size have setters only, and nothing in this class reads them back.
	 */
	private RosterPacket.ItemType type;
	private int size;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setType(RosterPacket.ItemType type) {
		this.type = type;
	}
	public void setSize(int size) {
		this.size = size;
	}
}
