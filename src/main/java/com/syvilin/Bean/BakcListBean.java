/*
 * Wraps a list of BakcListPetBean that starts empty, so the getter returns a non-null list until
 * setPetList replaces it.
 */
package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

public class BakcListBean {

	private List<BakcListPetBean> petList =new ArrayList<BakcListPetBean>();

	public List<BakcListPetBean> getPetList() {
		return petList;
	}

	public void setPetList(List<BakcListPetBean> petList) {
		this.petList = petList;
	}

}
