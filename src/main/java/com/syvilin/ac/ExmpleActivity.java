/*
 * Shows one ViewPager page holding a ListView of pet and owner rows, filled from home data.
 * onCreate first calls getServiceData, which builds the request body and asks for the cached data
 * as task 22. The views are built next, and the adapter wraps the same list instance. When task 22
 * succeeds, onTaskRequestSuccess passes the response to addListContentDate, which turns each
 * petList entry into a map of display strings and appends it to that list. It also keeps the
 * response in object, which addListContentDateCache later writes back to the cache table.
 */
package com.syvilin.ac;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seldanix.tool._Tool;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.adapter.MainListAdapter;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ExmpleActivity extends AbstractBaseActivity {

	private ViewPager viewPager;
	private List<View> viewList;
	private MainListAdapter adapter;
	private ListView mainListView;
	/**
	 * Last response passed to addListContentDate; addListContentDateCache serializes it, so it
	 * must be set before caching is called.
	 */
	JSONObject object;

	private String currentValue;
	private int pageInfo;
	
	/**
	 * Row data shared by reference with MainListAdapter: each map is one pet entry keyed by the
	 * names the adapter reads.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	StringBuffer value = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.index_viewpage);
		
		// Runs before the views exist; its success path only appends to list, which the adapter
		// created below wraps by reference.
		getServiceData();
		
		viewPager = (ViewPager)findViewById(R.id.viewpage);
		viewList = new ArrayList<View>();
		// One page: the cached home list, shown with the home list's row adapter.
		mainListView = new ListView(this);
		adapter = new MainListAdapter(this, list, bitmapUtils);
		mainListView.setAdapter(adapter);
		viewList.add(mainListView);
		viewPager.setAdapter(new BasePageAdapter(viewList));
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Serves a fixed list of prebuilt page views: a view is added to the pager when instantiated
	 * and removed when destroyed, and the view itself is returned as the page key.
	 */
	class BasePageAdapter extends PagerAdapter{

		private List<View> list;
		
		
		public BasePageAdapter(List<View> list) {
			this.list = list;
		}

		//返回页卡的数量
		@Override
		public int getCount() {
		
			return list.size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key object.
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}
		
	}
	
	/**获取用户最近登录时间*/
		private String userLastLoginTime(String userLastLogin) {
			// Input is a count of minutes. Under an hour it shows minutes, under a day whole
			// hours, and otherwise whole days, with leftovers dropped. For example 45 gives 45
			// plus the minutes string, 150 gives 2 hours, and 1500 gives 25 hours, shown as 1 day.
			// A non-numeric value throws NumberFormatException, which the JSONException catch in
			// addListContentDate does not handle.
			int time = Integer.parseInt(userLastLogin);
			int hours = time/60;
			int minute = time%60;
			String sHours = null;
			if (hours > 0) {
				
				if (hours < 24) {
					sHours = hours + getString(R.string.hourss);
				} else {
					sHours = hours / 24 + getString(R.string.tian);
				}
			}else {
				sHours = minute + getString(R.string.minutes);
			}
			return sHours;
		}
		
  	protected void getServiceData() {
  		RequestApi api = new RequestApi(this);
  		currentValue = api.getRequestValue();
  		
  		// Task 22 with the cache table name; onTaskRequestSuccess routes task 22 to
  		// addListContentDate.
  		onRequsetViewDateListCache(22, "slideTable");

  	}

	private void onLoadingMore() {
		pageInfo ++;
		// Reuses the request body saved by getServiceData, so that must have run first; pageInfo
		// is incremented before the request is made.
		onRequsetViewDateList(24, CommonConfig.mainPageUrl, "petList_homePage", currentValue);
	}

	@Override
	public void onTaskRequestStart(int TaskID) {

	}

	@Override
	public void onTaskRequestSuccess(int tastID, JSONObject value) {
		// Only task 22 is handled; every other task ID is ignored.
		switch (tastID) {
			case 22:
				addListContentDate(value);
				break;
	
			default:
				break;
		}
	}
  	
  	/**跟新首页数据*/
   	protected void addListContentDate(JSONObject value) {
   		try {
   			if (value != null) {
   				// Kept for addListContentDateCache, which writes this object to the cache table.
   				object = value;
   				
   				// A missing petList throws JSONException, so no rows are added. A missing required
   				// key in a later entry stops the loop but keeps the rows already appended.
   				JSONArray petLists = value.getJSONArray("petList");
   				for (int i = 0; i < petLists.length(); i++) {
   					
   					JSONObject jsonObject = petLists.getJSONObject(i);
   					String petID = jsonObject.getString("petID");
   					String petName = jsonObject.getString("petName");
   					
   					Map<String, String> map = new HashMap<String, String>();
   					
   					map.put("petName", petName);
   					map.put("petID", petID);
   					
   					map.put("textTitle", jsonObject.getString("petNickName"));
   					map.put("userName", jsonObject.getString("userName"));
   					map.put("miaoshu", jsonObject.getString("userSign"));
   					map.put("imageview", jsonObject.getString("petImageUrl"));
   					map.put("imageviewpeople", jsonObject.getString("userImageUrl"));
   					
   					map.put("petAge", jsonObject.getString("petAge") + getString(R.string.month));
   					map.put("userSex", jsonObject.getString("userSex"));
   					map.put("petType", jsonObject.getString("petType"));
   					map.put("petSex", jsonObject.getString("petSex"));
   					
   					map.put("petWantedType", jsonObject.getString("petWantedType"));
   					// The other keys MainListAdapter reads.
   					for (String k : new String[] { "isMember", "userStar", "petSubName", "userLocation", "petWantedType2", "petWantedType3", "petWantedType4" })
   						map.put(k, jsonObject.optString(k));
   					map.put("image", "lang_test");
   					
   					
   					String userLastLocation = jsonObject.getString("userLocation");
   					String userLastLogin = jsonObject.getString("userLastLogin");
   					
   					
   					map.put("userLastLocationHome", userLastLocation + "km");
   					
   					
   					userLastLogin = userLastLoginTime(userLastLogin);
   					map.put("userLastLogin", userLastLogin);
   					
   					
   					// Combines distance in km, a bar, the login age text and the "before" string;
   					// for location 3 and login 150 it reads "3km|2" followed by the hours and
   					// before strings.
   					userLastLocation = userLastLocation + "km|" + userLastLogin + getString(R.string.before);
   					
   					map.put("userLastLocation", userLastLocation);
   					
   					
   					String userBirthday = jsonObject.getString("userBirthday");
   					// A birthday without a four-digit year shows no age.
   					int userBirthyear = _Tool.birthYear(userBirthday);
   					long date = System.currentTimeMillis();
   					SimpleDateFormat format = new SimpleDateFormat("yyyy");
   					// The current year comes from the device clock formatted as yyyy. Age is that
   					// year minus the birth year, so it can be one too high before the birthday.
   					int userAge = Integer.parseInt(format.format(date));
   					
   					userAge = userAge - userBirthyear;
   					map.put("userAge", userBirthyear == 0 ? "" : userAge + "岁");
   					
   					map.put("userid", jsonObject.getString("userid"));
   					
   					// Appended to the same list instance the adapter holds.
   					list.add(map);
   				}
   			}
   		} catch (JSONException e) {
   			e.printStackTrace();
   		}

   	}
   	
   	/**缓存首页数据*/
    protected void addListContentDateCache(JSONTokener value) {
		// Delete then insert keeps a single cached row for slideTable; the parameter is not read,
		// and the content comes from object.
		CommonConfig.dbHelper.deleteTable_Cache("slideTable");
		CommonConfig.dbHelper.insertTable_Cache("slideTable", object.toString());
	}
   	
}
