/*
 * Three read-only strings with no setters; a missing key leaves its field null, so adapter code
 * showing the name or image must allow for that.
 */
package com.syvilin.Bean;

/**
 * A group of a pet details reply (PetDetailPetBean.groupList), read into PetDetailGroupTeamAdapter rows.
 */
public class PetDeatilGroupBean {

	private String groupID;
	private String groupName;
	private String groupImageUrl;

	public String getGroupID() {
		return groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupImageUrl() {
		return groupImageUrl;
	}
}
