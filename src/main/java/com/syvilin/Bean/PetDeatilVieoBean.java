/*
 * Holds three string fields with plain getters and setters; count is a String, so any numeric use
 * needs parsing by the caller.
 */
package com.syvilin.Bean;

public class PetDeatilVieoBean {

	private String count;
	private String mainVideoUrl;
	private String videoName;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getMainVideoUrl() {
		return mainVideoUrl;
	}
	public void setMainVideoUrl(String mainVideoUrl) {
		this.mainVideoUrl = mainVideoUrl;
	}
	public String getVideoName() {
		return videoName;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	
}
