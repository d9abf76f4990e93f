/*
 * Lists every folder on external storage that directly holds .png or .jpg files. A background
 * thread walks the directory tree recursively and appends one map per folder to imageListOb,
 * holding its image paths under "images" and its name under "filename". It then messages a
 * Handler, which builds the adapter on the UI thread. Because the list is written only by that
 * thread before the message and read by the handler after it, the adapter sees the finished list.
 * Tapping any row opens the system content picker for images with request code 1.
 */
package com.syvilin.ac;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.adapter.SelectImageAdapter;
import com.seldanix.tool._L;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明：选择图片
 */
@SuppressLint("HandlerLeak")
public class SelectImageActivity extends AbstractBaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView image_list = null;
	public SelectImageAdapter adapter = null;

	private HashMap<String, Object> mapObj = null;

	private List<Map<String, Object>> imageListOb = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		initParentView();
		initView();
	}

	private void initView() {
		image_list = (ListView) findViewById(R.id.listview);
		image_list.setOnItemClickListener(this);
		
		Thread thread = new Thread(new GetImageFilePathThread());
		thread.start();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 
		// The picker opens the same way whichever row is tapped; position is not used.
		Intent intentChose = new Intent(Intent.ACTION_GET_CONTENT);
		intentChose.addCategory(Intent.CATEGORY_OPENABLE);
		
		intentChose.setType("image/*");
		intentChose.putExtra("return-data", true);
		startActivityForResult(intentChose, 1);
	}
	
	
	/**
	 * Created while the activity is constructed on the UI thread, so the handler is tied to its
	 * looper and handleMessage may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter = new SelectImageAdapter(SelectImageActivity.this,imageListOb);
			image_list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			super.handleMessage(msg);
		}
	};

	private class GetImageFilePathThread implements Runnable {
		@Override
		public void run() {
			File sdDir = new File("" + Environment.getExternalStorageDirectory());
			getFileList(sdDir);
			
			// Logs only the last folder entry built, or null if no folder held matching images.
			_L.d(String.valueOf(mapObj));
			Message msg = handler.obtainMessage();
			handler.sendMessage(msg);
		}
	}

	/**
	 * 遍历取得的SD卡目录列表
	 * Each folder's own .png / .jpg files (case-sensitive) make one entry named after the folder;
	 * subfolders are scanned first and make their own entries.
	 * 
	 * @param file
	 */
	private void getFileList(File file) {
		File[] files = file.listFiles();
		// listFiles returns null for a non-directory or a directory that can't be read; that
		// branch of the walk simply ends.
		if (files == null) {	
			return;
		}
		List<String> list = new ArrayList<String>();
		for (File f : files) {
			if (f.isFile()) {
				if (".png".equals(getFileEx(f)) || ".jpg".equals(getFileEx(f))) {
					list.add(f.getAbsolutePath());
				}
			} else {
				getFileList(f);
			}
		}
		if (list.size() > 0) {
			mapObj = new HashMap<String, Object>();
			mapObj.put("images", list);
			mapObj.put("filename", file.getName());
			imageListOb.add(mapObj);
		}
	}

	/**
	 * Returns the name from its last dot onward, including the dot. For example, "a.b.JPG" gives
	 * ".JPG", which fails the lowercase check, and "README" gives "".
	 */
	public String getFileEx(File file) {
		String myfile = file.getName();
		String filename = "";
		int lastIndex = myfile.lastIndexOf('.');
		int length = myfile.length();
		if (lastIndex != -1) {
			filename = myfile.substring(lastIndex, length);
		}
		return filename;
	}

	
	
}
