/*
 * Wraps a list of MyGameItemBean; getGameList and setGameList read and replace it through the
 * field named electionList.
 */
package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

public class MyGamebean {
	
	private List<MyGameItemBean> electionList = new ArrayList<MyGameItemBean>();

	public List<MyGameItemBean> getGameList() {
		return electionList;
	}


	public void setGameList(List<MyGameItemBean> gameList) {
		this.electionList = gameList;
	}

}
