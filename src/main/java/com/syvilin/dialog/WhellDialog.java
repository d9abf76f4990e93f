/*
 * Shows a bottom-anchored dialog with one wheel of sort names taken from a PetKindBean list, and
 * reports the chosen entry's name and ID through WhellDialogCallBack. The constructor copies the
 * names into string. onCreate reuses the date layout, hides its month and year wheels, wires the
 * two buttons and fills the remaining wheel. The wheel listener keeps postion, and the OK button
 * reads it to pick the list entry.
 */
package com.syvilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.syvilin.Bean.PetKindBean;
import com.syvilin.ac.R;
import com.seldanix.tool._L;

import java.util.List;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 类描述: 一定要想好了在创建这个对象 别忘了关闭
 * 				Dont forget close it  e.g:cancel()
 */
public class WhellDialog extends Dialog {
	/**
	 * Makes the wheel wrap around when true.
	 */
	private boolean is_train;
	private List<PetKindBean> list;
	/**
	 * Index of the selected list entry; it starts at 0 to match setCurrentItem(0).
	 */
	private int postion = 0;
	private String string[];
	private WhellDialogCallBack callBack;
	
	public WhellDialog(final Context context, List<PetKindBean> list, WhellDialogCallBack callBack) {
		this(context, list, callBack, false);
	}
	
	public WhellDialog(final Context context, List<PetKindBean> list,
			WhellDialogCallBack callBack, boolean is_train) {
		super(context,R.style.no_titlte_dialog);
		// On bad input the fields stay null, and the list check in onCreate then cancels the
		// dialog before the wheel is filled.
		if( context == null || list == null || callBack == null 
				|| list.size() == 0)
			return;
		this.list = list;
		this.is_train = is_train;
		this.callBack = callBack;
		// string is parallel to list, so a wheel index equals the list index.
		string = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			string[i] = list.get(i).getSortName();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_dialog_whell);
		WheelView wv = (WheelView) findViewById(R.id.wv_day);
		findViewById(R.id.wv_month).setVisibility(View.GONE);
		findViewById(R.id.wv_year).setVisibility(View.GONE);
		findViewById(R.id.btn_time_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog closes first, then the callback gets the name and ID at postion.
				WhellDialog.this.cancel();
				callBack.onchang(list.get(postion).getSortName(), 
						list.get(postion).getSortID());
			}
		});
		findViewById(R.id.btn_time_cance).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel reports (null, null), so callbacks must accept nulls.
				callBack.onchang(null,null);
				WhellDialog.this.cancel();
			}
		});
		if(list == null || list.size() == 0) 
			{cancel(); return;}
		wheellDialog(wv,string);
		setShowLocation();
	}
	
	private void wheellDialog(WheelView wv,String [] string) {
		if(string == null)
		{
			_L.e("------String[]  is  null--------");
			return;
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(string, string.length);
		wv.setAdapter(adapter);
		wv.setVisibleItems(5);
		wv.setCyclic(is_train);
		wv.setCurrentItem(0);
		wv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Uses the wheel's current index, which equals newValue.
				postion = wheel.getCurrentItem();
			}
		});
	}

	/**
	 * Receives the chosen name and ID, or null for both when the user cancels.
	 */
	public interface WhellDialogCallBack{
		void onchang(String name,String id);
	}
	
	public void setShowLocation()
	{
		// Anchors the window at the bottom with the mystyle animation; onCreate calls this.
		final Window window = WhellDialog.this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
	}
}
