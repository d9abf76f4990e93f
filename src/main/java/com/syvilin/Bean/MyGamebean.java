package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

public class MyGamebean {
	
	private List<MyGamebea> electionList = new ArrayList<MyGamebea>();

	/**
	 * The getter and setter are named for gameList but read and write the electionList field.
	 */
	public List<MyGamebea> getGameList() {
		return electionList;
	}


	public void setGameList(List<MyGamebea> gameList) {
		this.electionList = gameList;
	}

}
