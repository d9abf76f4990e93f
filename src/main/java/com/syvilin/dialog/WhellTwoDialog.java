/*
 * Shows a bottom dialog that parses a JSON object of kinds into one or two wheels and returns the
 * picked name and ID through its own WhellDialogCallBack. getStringArray runs in the constructor
 * and chooses the mode. In two-level mode, groups go on the first wheel and each group's kinds on
 * the second. Otherwise a single flat list is shown. petName and petId hold the current choice and
 * are updated by the wheel listeners. OK sends that choice, or the first entry if none is set,
 * while cancel only closes the dialog.
 */
package com.syvilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.syvilin.ac.R;
import com.seldanix.tool._L;
import com.seldanix.tool._Tool;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类描述： 动态加载2个
 */
public class WhellTwoDialog extends Dialog{
	/**
	 * True when the JSON has no "sortMiddleList", so only one wheel is shown.
	 */
	private boolean is_one;
	/**
	 * group and groupId are parallel arrays; child[i] and chileId[i] hold the kinds of group i.
	 */
	private String group[],groupId[],child[][],chileId[][];
	private String petName,petId;
	private WheelView wv_one,wv_two;
	/**
	 * Current index of the first wheel; stale second-wheel listeners compare their index against
	 * it.
	 */
	private int postion = 0;
	private boolean is_train;
	private WhellDialogCallBack callBack;
	
	public WhellTwoDialog(Context context, JSONObject list, WhellDialogCallBack callBack) {
		this(context, list, callBack, false);
	}
	/**
	 * Parsing happens here, so is_one and the arrays are ready before onCreate.
	 */
	public WhellTwoDialog(Context context, JSONObject list, WhellDialogCallBack callBack, boolean is_train) {
		super(context,R.style.no_titlte_dialog);
		this.is_train = is_train;
		this.callBack = callBack;
		getStringArray(list);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_dialog_whell);
		wv_one = (WheelView) findViewById(R.id.wv_month);
		wv_two = (WheelView) findViewById(R.id.wv_day);
		// In one-level mode only the wheel in the month slot stays visible.
		if( is_one )
			wv_two.setVisibility(View.GONE);
		findViewById(R.id.wv_year).setVisibility(View.GONE);
		findViewById(R.id.btn_time_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WhellTwoDialog.this.cancel();
				// In one-level mode the choice is set only when the wheel moves, so without a move
				// this picks the first entry of the shown level.
				if( _Tool.isNull(petName,petId) ) {
					if( is_one )
					{
						petName = group[0];
						petId = groupId[0];
					} 
					else
					{
						petName = child[0][0];
						petId = chileId[0][0];
					}
				}
				callBack.onchang(petName, petId);
			}
		});
		findViewById(R.id.btn_time_cance).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Unlike WhellDialog, cancel sends no callback.
				WhellTwoDialog.this.cancel();
			}
		});
		wheellDialog();
		setShowLocation();
	}

	/**
	 * 得到动态显示所需要的String
	 * @param list
	 * @void
	 */
	private void getStringArray(JSONObject list) {
		if(list != null)
		{
			// Tests the whole JSON text, so the key appearing anywhere in it selects two-level
			// mode.
			if( list.toString().contains("sortMiddleList") )
			{
				is_one = false;
				// A JSONException stops parsing at that point and leaves the later array entries
				// null.
				try {
					JSONArray arry = list.getJSONArray("sortMiddleList");
					group = new String[arry.length()];
					groupId = new String[arry.length()];
					for(int i=0; i < arry.length(); i++)
					{
						JSONObject obj = (JSONObject) arry.get(i);
						final String sortMiddleID = obj.getString("sortMiddleID");
						final String sortMiddleName = obj.getString("sortMiddleName");
						JSONArray arry2 = obj.getJSONArray("sortList");
						//只创建一次
						if(child == null)
						{
							// Sized by the group count; each child[i] then gets the length of that
							// group's sortList, so a group with 3 kinds gets 3 slots.
							child = new String[arry.length()][];
							chileId = new String[arry.length()][];
						}
						child[i] = new String[arry2.length()];
						chileId[i] = new String[arry2.length()];
						for(int j=0; j < arry2.length(); j++)
						{
							JSONObject two = (JSONObject) arry2.get(j);
							child[i][j] = two.getString("sortName");
							chileId[i][j] = two.getString("sortID");
						}
						//每次加载group
						group[i] = sortMiddleName;
						groupId[i] = sortMiddleID;
					}
			} catch (JSONException e1) { e1.printStackTrace(); }
			}
			else{
				// Reads the top-level sortList straight into group and groupId.
				is_one = true;
				//没用二级分类
				try {
					JSONArray arry = list.getJSONArray("sortList");
					group = new String[arry.length()];
					groupId = new String[arry.length()];
					for(int j=0; j < arry.length(); j++)
					{
						JSONObject two = (JSONObject) arry.get(j);
						group[j] = two.getString("sortName");
						groupId[j] = two.getString("sortID");
					}
				} catch (JSONException e) { e.printStackTrace();}
			}
		}
	}

	private void wheellDialog() {
		if(group == null)
		{
			_L.e("------String[]  is  null--------");
			return;
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(group, group.length);
		if( is_one )
			adapter.settextLength(10);
		wv_one.setAdapter(adapter);
		wv_one.setVisibleItems(5);
		wv_one.setCyclic(is_train);
		// In two-level mode the second wheel starts with the first group's kinds.
		wv_one.setCurrentItem(0);
		if( !is_one )
			wheelDialog2(0);
		wv_one.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				postion = wheel.getCurrentItem();
				// In two-level mode the second wheel is refilled with the group's kinds.
				if( !is_one )
					wheelDialog2(postion);
				else{
					// One-level mode takes the choice directly from the group arrays.
					petName = group[postion];
					petId = groupId[postion];
				}
			}
		});
	}
	/**
	 * @param index 第一个轮盘滑动后的postion
	 * @void
	 */
	private void wheelDialog2(final int index)
	{
		// Replaces the second wheel's items with the kinds of group index.
		ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(child[index], 
				child[index].length);
		wv_two.setAdapter(adapter1);
		wv_two.setVisibleItems(5);
		wv_two.setCyclic(is_train);
		wv_two.setCurrentItem(0);
		// The choice is the kind the second wheel shows until it moves.
		petName = child[index][wv_two.getCurrentItem()];
		petId = chileId[index][wv_two.getCurrentItem()];
		// Listeners added by earlier calls stay registered, and each one keeps the index it was
		// created with.
		wv_two.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				//之前分组留下的监听不处理
				if( index != postion )
					return;
				// Indexes child[index], which is the adapter this listener was added with.
				final int currentItem = wheel.getCurrentItem(); //第二个轮盘滑动事件
				petName = child[index][currentItem];
				petId = chileId[index][currentItem];
			}
		});
	}

	
	public void setShowLocation()
	{
		// Anchors the window at the bottom with the mystyle animation.
		final Window window = WhellTwoDialog.this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
	}

	/**
	 * A separate type from WhellDialog's interface of the same name; it is never called on cancel.
	 */
	public interface WhellDialogCallBack{
		void onchang(String name,String id);
	}

}
