package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty rather than null, but the setter can store null.
 */
public class BakcListBean {

	private List<BakcListBea> petList =new ArrayList<BakcListBea>();

	public List<BakcListBea> getPetList() {
		return petList;
	}

	public void setPetList(List<BakcListBea> petList) {
		this.petList = petList;
	}

}
