/*
 * Only getters exist, so the fields are set from outside or stay null. petsList starts empty, so
 * it is not null unless something overwrites it with null.
 */
package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Owner profile reply with the owner's pets (petsList); Gson fills the fields by JSON key.
 */
public class SetInfoEditBean {

	private String description;
	private String userName;
	private String userSign;
	private String userBirthday;
	private String userSex;
	private List<SetInfoEditPetBean> petsList = new ArrayList<SetInfoEditPetBean>();

	public String getDescription() {
		return description;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserSign() {
		return userSign;
	}
	public String getUserBirthday() {
		return userBirthday;
	}
	public String getUserSex() {
		return userSex;
	}
	public List<SetInfoEditPetBean> getPetsList() {
		return petsList;
	}
}
