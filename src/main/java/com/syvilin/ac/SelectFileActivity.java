/*
 * Shows a titled list of folder rows. The title comes from the boolean extra "is_photo" (photo
 * when true, video otherwise). The list is filled with ten generated entries: the folder string
 * with a suffix of 0 to 9, a count of "(0)" to "(9)" and an empty image.
 */
package com.syvilin.ac;

import android.os.Bundle;
import android.widget.ListView;

import com.syvilin.Bean.SelectFileBean;
import com.syvilin.abstractactivity.ParentActivity;
import com.syvilin.adapter.SelectFileAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明:选择文件夹
 */
public class SelectFileActivity extends ParentActivity {

	private ListView lv;
	private List<SelectFileBean> list = new ArrayList<SelectFileBean>();
	private SelectFileAdapter<SelectFileBean> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		initParentView();
		getIntentInfo();
		getData();

	}

	@Override
	protected void initParentView() {
		super.initParentView();
		lv = (ListView) findViewById(R.id.listview);
		// The adapter wraps the same list object that getData later adds to, so notifying it is
		// enough to show the new rows.
		adapter = new SelectFileAdapter<SelectFileBean>(getPContext(), list);
		lv.setAdapter(adapter);

	}

	private void getIntentInfo() {
		boolean is_photo = getIntent().getBooleanExtra("is_photo", false);
		if (is_photo) {
			setHeadTitle(getString(R.string.select_photo));
		} else {
			setHeadTitle(getString(R.string.select_video));
		}
	}

	private void getData() {
		for (int i = 0; i < 10; i++) {
			SelectFileBean bean = new SelectFileBean();
			bean.setFileName(getString(R.string.folder) + i);
			bean.setFileNum("(" + i + ")");
			bean.setImage("");
			list.add(bean);
		}
		adapter.notifyDataSetChanged();
	}
}
