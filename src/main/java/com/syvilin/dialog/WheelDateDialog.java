/*
 * Builds a year, month and day picker from three wheels inflated from a layout, and keeps the
 * picked date in the year, month and day fields that the getters return. The constructor records
 * today's date, then time() fills the year wheel with a range ending at the current year and sets
 * up the month and day wheels. When the year changes, setCurrentMonthAdapter rebuilds the month
 * range and sets is_chang_day. The month listener reads that flag to choose between capping days
 * at today's day and using the month's calendar length. The caller hosts the view returned by
 * getView.
 */
package com.syvilin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.syvilin.ac.R;
import com.seldanix.tool._Tool;

import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 类描述: 选择时间的轮盘对话框
 */
public class WheelDateDialog {
	private int year;
	/**
	 * Holds a 1-based month, while the wheel index is month-1.
	 */
	private int month = _Tool.getCurrMonth();
	private  int day = 1;	//默认1号
	private Context context; 
	private View view;
	private int old_year = 0;	//往前显示的年数, 不大于0时为200
	private boolean is_traing = true;	//控件循环滑动
	
	private WheelView wv_day, wv_month, wv_year;
	/**
	 * True when the chosen year is not before cuu_year, which means months and days are capped at
	 * today's values.
	 */
	private boolean is_chang_day = false;
	/**
	 * Today's year, month and day, read once in the constructor and used as upper bounds for the
	 * wheels.
	 */
	private int cuu_year, cuu_month, cuu_day;
	
	public WheelDateDialog(Context mcontext, int year_old, boolean iv) {
		this.old_year = year_old;
		this.is_traing = iv;
		this.context = mcontext;
		view  = LayoutInflater.from(context).inflate(R.layout.time_dialog_whell,
				null);
		wv_day = (WheelView) view.findViewById(R.id.wv_day);
		wv_month = (WheelView) view.findViewById(R.id.wv_month);
		wv_year = (WheelView) view.findViewById(R.id.wv_year);
		cuu_year = Integer.parseInt( _Tool.getCurrYear());
		cuu_month = _Tool.getCurrMonth();
		cuu_day = _Tool.getCurrDay();
		// Runs last because time() needs the wheels and the cuu_ values set above.
		time();
	}

	public WheelDateDialog(Context context)
	{
		this(context, 0, true);
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public View getView() {
		return view;
	}

	/**
	 * 初始化年 月 日轮盘
	 * @void
	 */
	private void time() {
		final int to_year = Integer.parseInt( _Tool.getCurrYear());
		year = to_year;
		//指定了年数则从那么多年前开始 否则从200年前到现在
		final int i = old_year > 0 ? to_year - old_year : to_year - 200;
		
		// Both ends are inclusive, so the wheel has to_year-i+1 items; with old_year 10 that is 11
		// items.
		NumericWheelAdapter yadapter = new NumericWheelAdapter(i, to_year);
		wv_year.setAdapter(yadapter);
		wv_year.setVisibleItems(5);
		wv_year.setCyclic(is_traing);
		wv_year.setLabel("年");
		// Selects the last item, the current year; with old_year 10 the index is 10.
		wv_year.setCurrentItem(to_year-i);
		wv_year.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Reverses the index mapping: index 0 is the oldest year i.
				year = i+newValue;
				// The month range (and is_chang_day, which the month listener reads) follows the
				// new year before the month and day are moved.
				setCurrentMonthAdapter(year);
				// Moves both wheels to their second item, value 2.
				wv_month.setCurrentItem(1);
				wv_day.setCurrentItem(1);
			}
		});
		
		// Because year equals cuu_year here, this takes the capped branch, offers months 1 to
		// cuu_month and sets is_chang_day to true.
		NumericWheelAdapter madapter = setCurrentMonthAdapter(year);
		wv_month.setAdapter(madapter);
		wv_month.setVisibleItems(5);
		wv_month.setCyclic(is_traing);
		wv_month.setLabel(context.getString(R.string.monthh));
		// Starts on the current month, which is the last item of the capped range.
		wv_month.setCurrentItem(month-1);
		wv_month.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				month = newValue +1;
				wv_day.setCurrentItem(1);
				// In the current year only months up to cuu_month exist, so this caps days at
				// cuu_day; any other case uses the real month length.
				if( is_chang_day && month >= cuu_month )
				{
					setCurrentDayAdapter();
				}
				else{
					setDayAdapter(year, month);
				}
				
			}
		});
		
		// is_chang_day is true at this point, so the day wheel starts capped at today's day.
		if( !is_chang_day && (month < cuu_month ) )
		{	
			setDayAdapter(year, month);
		}
		else{
			setCurrentDayAdapter();
		}
		wv_day.setVisibleItems(5);
		wv_day.setCyclic(is_traing);
		wv_day.setLabel("日");
		wv_day.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Index 0 is day 1.
				day =  newValue+1;
			}

		});
	}

	/**
	 * @param yea 选中的年份
	 * @void
	 */
	private NumericWheelAdapter setCurrentMonthAdapter(int yea) {
		// Besides setting wv_month's adapter and returning it, this sets is_chang_day, which the
		// month listener depends on.
		NumericWheelAdapter adapter ;
		if( yea < cuu_year)	//当前年之前随便选择
		{
			is_chang_day = false;
			adapter = new NumericWheelAdapter(1, 12);
		}
		else{	//当前年
			is_chang_day = true;
			adapter = new NumericWheelAdapter(1, cuu_month);	//最多到系统当前月
		}
		
		wv_month.setAdapter(adapter);
		return adapter;
	}
	//得到系统当月的日期
	private void setCurrentDayAdapter() {
		// Caps the days at today's day whatever month is chosen.
		wv_day.setAdapter(new NumericWheelAdapter(1,cuu_day));
	}

	private void setDayAdapter(int mYear, int mMonth) {
		 // The month is looked up as its decimal string, and any value in neither list, including
		 // 2, falls to the February branch.
		 String [] months_big = new String[]{"1","3","5","7","8","10","12"};  
	     String [] months_little = new String[]{"4","6","9","11"};  
	             
	     final List<String> list_big = Arrays.asList(months_big);  
	     final List<String> list_little = Arrays.asList(months_little);  
		if( list_big.contains( String.valueOf( mMonth ) ) )
		{
			wv_day.setAdapter(new NumericWheelAdapter(1,31));
		}
		else if( list_little.contains(String.valueOf( mMonth ) ) )
		{
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		}
		else {
			// 闰年
			if ((mYear % 4 == 0 && mYear % 100 != 0) || mYear % 400 == 0)
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
	}
}
