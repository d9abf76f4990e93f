/*
 * Lets the user pick a nearby place name for a new group and returns it to the caller. onCreate
 * prepares the shared map manager, reads the "stype" keyword, builds the views and then
 * initManage, which centres the map on saved coordinates or a fresh location fix and runs a 2000 m
 * nearby POI search. Each search reply is turned into MyLocationBean rows appended to list, which
 * backs the adapter; pageIndex and the "load more" footer track paging, and a keyword typed in
 * et_search restarts the search. Tapping a row returns its name with result code 1 and finishes.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.syvilin.Bean.MyLocationBean;
import com.syvilin.abstractactivity.ParentActivity;
import com.syvilin.adapter.MyLoctionAdapter;
import com.syvilin.utils.MyLocation;
import com.syvilin.utils.SaveData;
import com.syvilin.utils.Tools;
import com.seldanix.tool._Tool;

import java.util.ArrayList;
import java.util.List;

public class CreatGroupSelectAddActivity extends ParentActivity
{

	private MapView mapView;
	private BaseApplication app;
	private MKSearch mkSearch;
	private MapController mapController;
	/**
	 * cen_lat and cen_lon are degrees; cenPoint stores them as integer microdegrees, e.g. 31.2304
	 * becomes 31230400.
	 */
	private Double cen_lat, cen_lon;
	private GeoPoint cenPoint;
	private OverlayItem item;
	private MyOverlay overlay;
	private ListView lv;
	/**
	 * Shared with the adapter: search replies append to it and a new keyword search clears it,
	 * each followed by notifyDataSetChanged.
	 */
	private List<MyLocationBean> list = new ArrayList<MyLocationBean>();
	private MyLoctionAdapter<MyLocationBean> adapter;
	private EditText et_search;
	/**
	 * Page number the footer button asks for next; each non-empty reply advances it by one.
	 */
	private int pageIndex = 0;
	private String search;
	private Button btn_more;
	/**
	 * Tracks whether the footer is attached, so a new keyword search re-adds it only after
	 * removeFootView dropped it.
	 */
	private boolean has_foot_view = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The map manager is prepared before setContentView so it exists when the layout holding
		// the MapView is inflated.
		initMap();
		this.setContentView(R.layout.ac_creat_gr_select_add);
		search = this.getIntent().getStringExtra("stype");
		initParentView();
		this.setHeadTitle(this.getString(R.string.create_group));
		initManage();
	}

	//初始化老的地图
	private void initMap(){
		app = (BaseApplication) this.getApplication();
		// A manager is created only when none exists; onDestroy nulls this field, so the next
		// visit builds a fresh one.
		if(app.mBMapManager == null)
		{
			app.mBMapManager = new BMapManager(BaseApplication.mContext);
			app.initEngineManager();
		}
	}
	
	@Override
	protected void initParentView()
	{
		super.initParentView();
		mapView = (MapView) this.findViewById(R.id.mv_create);
		lv = (ListView) this.findViewById(R.id.lv_creat_addr);
		et_search = (EditText) this.findViewById(R.id.et_creat_search);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// New keyword search within 2000 m of cenPoint. Page 0 comes from this search and its
				// reply moves pageIndex to 1 for "load more"; the footer is re-added if an earlier
				// empty page removed it.
				mkSearch.poiSearchNearBy(et_search.getText().toString(), cenPoint, 2000);
				list.clear();
				adapter.notifyDataSetChanged();
				//重新开始查询
				pageIndex = 0;
				if(!has_foot_view)
				{
					addFootView();
				}
				return false;
			}
		});
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to appear.
		addFootView();
		adapter = new MyLoctionAdapter<MyLocationBean>(CreatGroupSelectAddActivity.this.getPContext(), list);
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				//获取当前地址名称
				Intent intent =  new Intent(CreatGroupSelectAddActivity.this,CreatGroupActivity.class);
				// The row position indexes list directly; the footer sits after all rows and
				// handles its own clicks.
				intent.putExtra("name", list.get(arg2).getAddrName());
				// Result code 1 is the value CreatGroupActivity.onActivityResult accepts.
				CreatGroupSelectAddActivity.this.setResult(1, intent);
				
				finish();
				backActivity();
			}
		});
	}
	
	//添加加载更多页数的footview
	private void addFootView(){
		// Each call builds a new button and points btn_more at it, so removeFootView always
		// removes the latest footer.
		btn_more = new Button(this);
		btn_more.setText(this.getString(R.string.loading_more));
		btn_more.setTextColor(this.getResources().getColor(R.color.white));
		btn_more.setGravity(Gravity.CENTER);
		btn_more.setBackgroundColor(this.getResources().getColor(R.color.creat_group_textview));
		
		btn_more.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Asks for page pageIndex of the last search; the reply arrives in onGetPoiResult
				// and is appended to the rows already shown.
				mkSearch.goToPoiPage(pageIndex);
			}
		});
		lv.addFooterView(btn_more);
	}
	
	//删除加载更多页数的fonview
	private void removeFootView(){
		// Removal only happens when a footer is attached, so repeated empty replies are harmless.
		if(btn_more != null && lv.getFooterViewsCount() > 0){
			lv.removeFooterView(btn_more);
			has_foot_view = false;
		}
	}

	//初始化引擎
	private void initManage()
	{
		
		
		//初始化中心点,中心点可以控制 地址范围
		this.setCententPoint();
		this.mapController = this.mapView.getController();
		//设置当前中心点---必须设置定位中心点
		if(cenPoint != null)
		{
			mapController.setCenter(cenPoint);
		}else{
			//定位到当前地址
			MyLocation.getInstance(getPContext()).startLocation(new MyLocation.BackLocation()
			{
				
				@Override
				public void backLocation(BDLocation location)
				{
					
					// On a fix the callback centres the map, runs the first nearby search and
					// places the centre marker; without a fix only a toast is shown and the list
					// stays empty.
					if(location != null)
					{
						//获取经度和纬度
						cen_lat = location.getLatitude();
						cen_lon = location.getLongitude();
						//获取中心点
						cenPoint = new GeoPoint((int) (cen_lat * 1E6), (int)(cen_lon * 1E6));
						mapController.setCenter(cenPoint);
						mkSearch.poiSearchNearBy(search, cenPoint, 2000);
						// The centre's marker, as the saved-centre path below adds it.
						overlay = new MyOverlay(getResources().getDrawable(
								R.drawable.address_icon_press), mapView);
						item = new OverlayItem(cenPoint, "", "");
						overlay.addItem(item);
						mapView.getOverlays().add(overlay);
						mapView.refresh();
					}else{
						toast(R.string.locate_failure);
					}
				}
			});
		}
			// Zoom level 16 is applied on both the saved-centre and location-fix paths.
			mapController.setZoom(16);
			//初始化搜索引擎，用于周边地址搜索
			mkSearch = new MKSearch();
			mkSearch.init(app.mBMapManager,new MKSearchListener()
			{
				
				@Override
				public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1)
				{
				}
				
				@Override
				public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1)
				{
				}
				
				@Override
				public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1)
				{
				}
				
				// Both the initial search and "load more" replies arrive here; a null result drops
				// the footer, while a null POI list changes nothing.
				@Override
				public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2)
				{
					if (arg0 != null)
					{
						List<MKPoiInfo> list_info = arg0.getAllPoi();
						
						if (list_info != null)
						{
							// Each POI becomes a row with its name and its distance from cenPoint.
							List<MyLocationBean> list_bean = new ArrayList<MyLocationBean>();
							for (int i = 0; i < list_info.size(); i++)
							{
								MKPoiInfo info = list_info.get(i);
								MyLocationBean bean = new MyLocationBean();
								bean.setAddrName(info.name);
								//获取距离
								bean.setDistance(getTwoGeopointDistance(info.pt));
								list_bean.add(bean);
							}
							// An empty page removes the footer because no further pages are
							// expected; a non-empty page keeps "load more" available.
							if(list_bean.size() > 0){
								pageIndex++;
								has_foot_view = true;
							}else{
								removeFootView();
							}
							// Rows are appended rather than replaced, so successive pages
							// accumulate in one list.
							list.addAll(list_bean);
							adapter.notifyDataSetChanged();
						}
					}
			      else{
			    	  removeFootView();
				  }
					
				}
				
				@Override
				public void onGetPoiDetailSearchResult(int arg0, int error)
				{
					// A non-zero error code shows the no-results toast; zero shows the success
					// toast.
					if (error != 0)
					{
						Toast.makeText(CreatGroupSelectAddActivity.this,
								getString(R.string.sorry_no_results), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(CreatGroupSelectAddActivity.this,
								getString(R.string.success_see_details), Toast.LENGTH_SHORT).show();
						
					}
				}
				
				@Override
				public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1)
				{
				}
				
				@Override
				public void onGetBusDetailResult(MKBusLineResult arg0, int arg1)
				{
				}
				
				@Override
				public void onGetAddrResult(MKAddrInfo arg0, int arg1)
				{
				}
			});
		// On the saved-centre path the search starts here, after mkSearch has been created above.
		if(cenPoint != null)
		{
			
			mkSearch.poiSearchNearBy(search, cenPoint, 2000);
			overlay = new MyOverlay(getResources().getDrawable(
					R.drawable.address_icon_press), mapView);
			item = new OverlayItem(cenPoint, "", "");
			overlay.addItem(item);
			mapView.getOverlays().add(overlay);
		}
		
		mapView.refresh();
	}
	
	//设置中心点
	private void setCententPoint(){
		String lat = SaveData.getLat(getPContext());
		String lon = SaveData.getLon(getPContext());
		// Either coordinate empty, or containing a lowercase "e", leaves cenPoint null, which
		// sends initManage to the location fix.
		if (!_Tool.isNull(lat) && !_Tool.isNull(lon)
				&& !lat.contains("e") && !lon.contains("e"))
		{
			cen_lat = Double.parseDouble(lat);
			cen_lon = Double.parseDouble(lon);
			cenPoint = new GeoPoint((int) (cen_lat * 1E6), (int) (cen_lon * 1E6));
		}
	}
	
	//获取当前跟地址的距离
	private String getTwoGeopointDistance(GeoPoint end_gp){
		// Distances are measured from cenPoint, the same centre the search used.
		String dis = null;
		if(end_gp == null){
			dis = "0" + "km";
		}else{
			// Whole metres: 523 gives "523m", 1500 gives "1.5km". A null point gives "0km".
			dis = Tools.mToKm(String.valueOf((int) DistanceUtil.getDistance(cenPoint, end_gp)));
		}
		return dis;
	}
	/**
	 * Adds nothing to ItemizedOverlay beyond its constructor; it draws the centre marker.
	 */
	private class MyOverlay extends ItemizedOverlay
	{
		public MyOverlay(Drawable arg0, MapView arg1)
		{
			super(arg0, arg1);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Map view state is saved and restored alongside the activity's own state.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		// Guarded because onResume and onPause can be reached while mapView is still unset.
		if (mapView != null)
		{
			mapView.onResume();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		if (mapView != null)
		{
			mapView.onPause();
		}
		super.onPause();
	}
	@Override
	protected void onDestroy()
	{
		if (mapView != null)
		{
			mapView.destroy();
		}
		// Destroys the map manager shared through the application and clears the field, so initMap
		// creates a new one next time.
		if (app.mBMapManager != null)
		{
			app.mBMapManager.destroy();
			app.mBMapManager = null;
		}
		super.onDestroy();
	}
}
