/*
 * Loads the game list once in onCreate under PET_GAME_TASK and, when the answer arrives, copies
 * each entry's name and members strings into a map that PetGameAdapter shows as one row.
 */
package com.syvilin.ac;

import android.os.Bundle;
import android.widget.ListView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.adapter.PetGameAdapter;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏: the games and how many friends play each.
 */
public class PetGameActivity extends AbstractBaseActivity {

	private ListView gameListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pet_game);
		initParentView();
		setHeadTitle(R.string.find_row_game);
		gameListView = (ListView) findViewById(R.id.game_listview);
		showLoadingDialog();
		// The loading dialog shown just before stays up until the PET_GAME_TASK answer reaches
		// onTaskRequestSuccess.
		onRequsetViewDateList(CommonConfig.PET_GAME_TASK, CommonConfig.petGameUrl, "gameMgr",
				new RequestApi(getPContext()).getRequestValue());
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject json) {
		// Answers for other task ids are ignored and leave the loading dialog as it is.
		if (taskId != CommonConfig.PET_GAME_TASK) {
			return;
		}
		hideLoadingDialog();
		List<Map<String, String>> games = new ArrayList<Map<String, String>>();
		// A JSONException ends the loop, so entries read before the bad one are still shown.
		try {
			JSONArray list = json.getJSONArray("gameList");
			for (int i = 0; i < list.length(); i++) {
				Map<String, String> game = new HashMap<String, String>();
				game.put("name", list.getJSONObject(i).getString("name"));
				game.put("members", list.getJSONObject(i).getString("members"));
				games.add(game);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		gameListView.setAdapter(new PetGameAdapter(getPContext(), games));
		// The adapter is set even when there are no games, so the list is replaced, and only then
		// does the toast report no data.
		if (games.isEmpty()) {
			toast(R.string.no_data);
		}
	}
}
