/*
 * Holds the text for one folder row: an image value, the folder name and its file count, all kept
 * as strings.
 */
package com.syvilin.Bean;

/**
 * A folder row of SelectFileActivity.
 */
public class SelectFileBean {

	private String image;
	private String fileName;
	private String fileNum;

	public void setImage(String image) {
		this.image = image;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileNum() {
		return fileNum;
	}
	public void setFileNum(String fileNum) {
		this.fileNum = fileNum;
	}
}
