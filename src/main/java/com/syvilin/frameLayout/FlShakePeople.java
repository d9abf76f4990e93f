/*
 * Shows pets found by shaking and opens a pet's detail screen when a row is tapped. Creating the
 * view requests the shake history under tag 0. backData turns each entry of petList into a map of
 * text fields through addMapDate, including a computed owner age, and then refreshes the adapter.
 * onItemClick and clearP read and reset that same shakeList.
 */
package com.syvilin.frameLayout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvilin.ac.PetDetailsActivity;
import com.syvilin.ac.R;
import com.syvilin.adapter.ShakeAdapter;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.seldanix.tool._L;
import com.seldanix.tool._Tool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FlShakePeople extends ParentFragment implements AdapterView.OnItemClickListener{
	
	private ListView lv;
	private ShakeAdapter adapter;
	private List<Map<String, String>> shakeList = new ArrayList<Map<String,String>>();

	@Override
	protected View onCreatView(LayoutInflater inflater) {
		lv = (ListView) inflater.inflate(R.layout.lv, null);
		// Both image helpers return the one shared BitmapUtils from ParentFragment, so the adapter
		// receives it twice, with the circle settings applied last.
		adapter = new ShakeAdapter(getActivity(),shakeList,getloadingSquareImage(),getLoadingCircleImage());
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		getServiceData(0,CommonConfig.petShakeHistoryUrl, "shaking_info", new RequestApi(getActivity()).getRequestValue());
		
		return lv;
	}

	@Override
	protected void backData(int tag ,String date) throws JSONException {
		_L.d("---backData-------"+date);
		switch (tag) {
		case 0:
			// The list is cleared before parsing, so a JSONException partway through keeps only
			// the rows added so far, and the adapter is not notified.
			shakeList.clear();
			JSONObject  jObject = new JSONObject(date);
			JSONArray array = jObject.getJSONArray("petList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				addMapDate(map, json);
				// Every row stores the total entry count; for example, three pets give each row
				// "3".
				map.put("number", array.length()+"");
				shakeList.add(map);
			}
			adapter.setList(shakeList);
			adapter.notifyDataSetChanged();
			break;
		
		}
	}
	/**
	 * 添加数据
	 * @param map
	 * @param json
	 * @throws JSONException 
	 */
	private void addMapDate(Map<String, String> map ,JSONObject json ) throws JSONException{
		map.put("petID",json.getString("petID"));
		map.put("petName",json.getString("petName"));
		map.put("petNickName",json.getString("petNickName"));
		map.put("petImageUrl",json.getString("petImageUrl"));
		map.put("petSex",json.getString("petSex"));
		// petSubType and subName are both filled from subName.
		map.put("petSubType",json.getString("subName"));
		map.put("petAge",json.getString("petAge"));
		map.put("userSign",json.getString("userSign"));
		map.put("userName",json.getString("userName"));
		map.put("userImageUrl",json.getString("userImageUrl"));
		String birthday = json.getString("userBirthday");
		// Year starts at the current year, so a birthday of four characters or fewer gives an age
		// of 0.
		int currYear =  Integer.parseInt(_Tool.getCurrYear());
		int Year = currYear;
		if (birthday.length()>4) {//判断是否获取的时间格式错（ 时间格式为0000-00-00）
			// Only the first four characters are parsed; a non-numeric prefix throws
			// NumberFormatException, which the base callback reports as an error.
			Year =	Integer.parseInt(birthday.substring(0, 4));
		}
		
		long time = System.currentTimeMillis();
		SimpleDateFormat sd = new SimpleDateFormat("yyyy");
		// currYear is recomputed from the system clock; the earlier value only served as the
		// fallback for Year.
		currYear = Integer.parseInt(sd.format(time));
		int i = currYear - Year;
		// The age is a plain difference of years with the annum string appended; a birth year 30
		// below the current year gives 30 plus that suffix.
		map.put("userBirthday",i+getString(R.string.annum));
		map.put("userSex",json.getString("userSex"));
		map.put("petWantedType",json.getString("petWantedType"));//征友类型
		map.put("petType",json.getString("petType"));//宠物主主类型
		map.put("userid",json.getString("userid"));
		map.put("subName",json.getString("subName"));
		map.put("petBirthday",json.getString("petBirthday"));
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent  = new Intent(getActivity(),PetDetailsActivity.class);
		// The detail screen gets the tapped row's userName, its petID under the extra name petId,
		// and its userid.
		intent.putExtra("userName", shakeList.get(arg2).get("userName"));
		intent.putExtra("petId", shakeList.get(arg2).get("petID"));
		intent.putExtra("userid", shakeList.get(arg2).get("userid"));
		startActivity(intent);
	}
	
	/**
	 * 清除并网络请求
	 */
	public void clearP(){
		shakeList.clear();
		getServiceData(0,CommonConfig.petShakeHistoryUrl, "shaking_info", new RequestApi(getActivity()).getRequestValue());
	}

}
