package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

public class PetBudBean {

	private List<BudPetBea> petList = new ArrayList<BudPetBea>();

	public List<BudPetBea> getPetList() {
		return petList;
	}

	public void setPetList(List<BudPetBea> petList) {
		this.petList = petList;
	}

}
