/*
 * Read-only header strings plus the list of posts. The list starts as an empty ArrayList, so
 * getNewsDetail returns an empty list when the reply lacks newsDetail.
 */
package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends news reply: the user header and the posts (newsDetail); Gson fills the fields by JSON key.
 */
public class PetFriendBean {

	private String userID;
	private String userName;
	private String userImage;
	private String isMember;
	private String newTime;
	private List<PetFriendNewsBean> newsDetail = new ArrayList<PetFriendNewsBean>();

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
	/**
	 * Returns the live list, so edits through it change this bean.
	 */
	public List<PetFriendNewsBean> getNewsDetail() {
		return newsDetail;
	}
}
