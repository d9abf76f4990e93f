/*
 * Shows a list of places with distances, filled at creation with ten sample entries built from a
 * string resource. The adapter wraps the same list object that the activity fills, so adding
 * entries and then calling notifyDataSetChanged refreshes the ListView. initParentView must run
 * before getData, because it creates the adapter that getData notifies.
 */
package com.syvilin.ac;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.syvilin.ac.R;
import com.syvilin.Bean.MyLocationBean;
import com.syvilin.abstractactivity.ParentActivity;
import com.syvilin.adapter.MyLoctionAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyLocationActivity extends ParentActivity {

	private EditText et_search;
	private ListView lv;
	private MyLoctionAdapter<MyLocationBean> adapter;
	private List<MyLocationBean> list = new ArrayList<MyLocationBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_location);
		
		initParentView();
		setHeadTitle(getString(R.string.my_loaction));
		getData();
		
	}
	
	@Override
	protected void initParentView() {
		super.initParentView();
		
		et_search = (EditText) findViewById(R.id.et_my_search);
		lv = (ListView) findViewById(R.id.lv_my_location);
		// The adapter is given the list reference itself, which getData fills afterwards.
		adapter = new MyLoctionAdapter<MyLocationBean>(getPContext(), list);
		lv.setAdapter(adapter);
		
	}


	private void getData() {
		for (int i = 0; i < 10; i++) {
			MyLocationBean bean = new MyLocationBean();
			bean.setAddrName(getString(R.string.ht_hotel)+i);
			// The index gives distances from "0.0km" for i = 0 up to "0.9km" for i = 9.
			bean.setDistance("0."+i+"km");
			list.add(bean);
		}
		adapter.notifyDataSetChanged();
	}

	
}
