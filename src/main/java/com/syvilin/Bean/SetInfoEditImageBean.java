/*
 * Holds one extra pet image, its id and link. It is Serializable so it can travel inside
 * SetInfoEditPetBean's image list when that bean is serialized.
 */
package com.syvilin.Bean;

import java.io.Serializable;

public class SetInfoEditImageBean implements Serializable {
	/**
	 * Changing this value, or the fields in an incompatible way, stops earlier serialized copies
	 * from being read back.
	 */
	private static final long serialVersionUID = 1L;
	private String petOtherImageID;
	private String petOtherImageUrl;

	public String getPetOtherImageID() {
		return petOtherImageID;
	}

	public void setPetOtherImageID(String petOtherImageID) {
		this.petOtherImageID = petOtherImageID;
	}

	public String getPetOtherImageUrl() {
		return petOtherImageUrl;
	}

	public void setPetOtherImageUrl(String petOtherImageUrl) {
		this.petOtherImageUrl = petOtherImageUrl;
	}

}
