/*
 * Wraps a list of BudPetItemBean that stays empty until setPetList replaces it with the caller's
 * own list.
 */
package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

public class PetBudBean {

	private List<BudPetItemBean> petList = new ArrayList<BudPetItemBean>();

	public List<BudPetItemBean> getPetList() {
		return petList;
	}

	public void setPetList(List<BudPetItemBean> petList) {
		this.petList = petList;
	}

}
