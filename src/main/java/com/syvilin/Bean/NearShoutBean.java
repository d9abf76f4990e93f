/*
 * A read-only reply header plus the list of shouts. The list starts as an empty ArrayList, so
 * getPetList returns an empty list when the reply has no petList key.
 */
package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shouts reply: the user header and the shouts (petList); Gson fills the fields by JSON key.
 */
public class NearShoutBean {

	private String userID;
	private String userName;
	private String userImage;
	private String isMember;
	private String newTime;
	/**
	 * getPetList hands back this live list, so a caller that adds items changes the bean.
	 */
	private List<NearShoutItemBean> petList = new ArrayList<NearShoutItemBean>();

	public String getUserID() {
		return userID;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserImage() {
		return userImage;
	}
	public String getIsMember() {
		return isMember;
	}
	public String getNewTime() {
		return newTime;
	}
	public List<NearShoutItemBean> getPetList() {
		return petList;
	}
}
