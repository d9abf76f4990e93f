/*
 * A mutable record of one comment on a shout: the commenter's name and image, the comment text,
 * its image, ID and time, and the replies under it as CommentReplyBean objects. Every field has a
 * plain getter and setter with no checks. getReList returns the live list, so adding replies
 * through it changes this comment without calling setReList.
 */
package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

/***
 * 萌言内的萌言回复内容
 */
public class NearShoutCommentBean {

	/**
	 * time is stored as the raw string, unparsed.
	 */
	private String content;
	private String shoutCommentImageUrl;
	private String time;
	/**
	 * The comment ID is text; match it with equals.
	 */
	private String shoutCommentID;
	private String userImageUrl;
	private String shoutCommentName;
	/**
	 * Each reply carries its own reList, which starts empty. The setter replaces the list object
	 * wholesale and accepts null.
	 */
	private List<CommentReplyBean> reList = new ArrayList<CommentReplyBean>();

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getShoutCommentImageUrl() {
		return shoutCommentImageUrl;
	}
	public void setShoutCommentImageUrl(String shoutCommentImageUrl) {
		this.shoutCommentImageUrl = shoutCommentImageUrl;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getShoutCommentID() {
		return shoutCommentID;
	}
	public void setShoutCommentID(String shoutCommentID) {
		this.shoutCommentID = shoutCommentID;
	}
	public String getUserImageUrl() {
		return userImageUrl;
	}
	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}
	public String getShoutCommentName() {
		return shoutCommentName;
	}
	public void setShoutCommentName(String shoutCommentName) {
		this.shoutCommentName = shoutCommentName;
	}
	public List<CommentReplyBean> getReList() {
		return reList;
	}
	/**
	 * After setReList(null), getReList returns null, so code that iterates the replies must check
	 * for it.
	 */
	public void setReList(List<CommentReplyBean> reList) {
		this.reList = reList;
	}


}
