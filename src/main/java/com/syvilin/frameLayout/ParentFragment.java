/*
 * Base fragment for the shake screens: it sends form requests and hands the replies back to
 * subclasses. onCreateView delegates to the abstract onCreatView. Subclasses call getServiceData
 * with a tag, and the reply returns through backData carrying that tag. The two image getters
 * share one lazily created BitmapUtils.
 */
package com.syvilin.frameLayout;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.lidroid.xutils.BitmapUtils;
import com.syvilin.ac.R;
import com.syvilin.utils.CommonConfig;
import com.seldanix.tool._T;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 摇 获取数据的父类,Fragment
 */
public abstract class ParentFragment extends Fragment{
	
	/**
	 * Created on first use by either getter with the application context. Both getters then
	 * reconfigure this same instance, so the settings of the last call win.
	 */
	private BitmapUtils  bitmapUtils = null;
	private InternetConfig config;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return onCreatView(inflater);
	}
	
	/**
	 * 创建View
	 */
	protected abstract View  onCreatView(LayoutInflater inflater);
	
	
	/**
	 * 获取图片 圆角
	 * @return
	 */
	protected BitmapUtils getLoadingCircleImage(){
		if (bitmapUtils==null) {
			bitmapUtils = new BitmapUtils(getActivity().getApplicationContext());
		}
		bitmapUtils.configDefaultLoadingImage(R.drawable.mypet_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.mypet_icon);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);//减少内存占用
		// This 100 by 100 cap stays on the shared instance, because getloadingSquareImage does not
		// reset it.
		bitmapUtils.configDefaultBitmapMaxSize(100,100);
		return bitmapUtils;
	}
	protected BitmapUtils getloadingSquareImage(){
		if (bitmapUtils==null) {
			bitmapUtils = new BitmapUtils(getActivity().getApplicationContext());
		}
		bitmapUtils.configDefaultLoadingImage(R.drawable.pet_loading_fial);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.pet_loading_fial);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);//减少内存占用
		return bitmapUtils;
	}
	
	/**
	 *  向服务器发送数据
	 * @param tag
	 * @param url
	 * @param key
	 * @param value
	 */
	protected void getServiceData(int tag ,String url ,String key ,String value ){
		// The request carries exactly one form field, with key mapped to value.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		// One config is created lazily and reused by every request from this fragment.
		if (config==null) {
			config = new InternetConfig();
		}
		// The tag is carried in config; the reply carries it back to choose the backData case.
		config.setKey(tag);
		// The full address is the base from CommonConfig.getUrl() followed by the given path.
		FastHttp.ajax(CommonConfig.getUrl()+url, map, config, new AjaxCallBack() {
			
			@Override
			public void callBack(ResponseEntity responseEntity) {
				
				try {
					backData(responseEntity.getKey(),responseEntity.getContentAsString());
				} catch (Exception e) {
					// Any exception from backData, including a subclass's JSON parse errors, ends
					// in this error message instead of reaching the caller.
					_T.show(getActivity(), getString(R.string.service_happen_error));
				}
			}

			@Override
			public boolean stop() {
				// A reply that comes after the fragment left its activity is dropped.
				return !isAdded();
			}

		
		});
	}
	/**
	 * 服务器返回的 数据
	 * @param tag
	 * @param date
	 * @throws JSONException 
	 */
	protected void backData(int tag,String date) throws JSONException{
		
	}
}
