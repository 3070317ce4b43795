/*
 * Bottom menu with three cyclic wheels for year, month and day, used to pick a birth date.
 * selectCal holds the chosen date and starts 25 years before today. Each wheel change applies the
 * index difference to a clone of selectCal, and a year or month change rebuilds the day wheel when
 * the month length changes. The now button jumps to today. Confirm shows a toast for a date after
 * today; otherwise it dismisses the menu and reports the year, the month as 1-12 and the day.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.util.IwownUtil;
import com.elnenix.library.util.ToastUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.wheelview.OnWheelChangedListener;
import com.elnenix.yangfan.component.wheelview.WheelView;
import com.elnenix.yangfan.component.wheelview.adapter.StringWheelAdapter;

import java.util.Calendar;

/**
 * 日期控件
 */
public class BottomDatePicker extends BottomMenuWindow implements OnWheelChangedListener {
	private TextView titleTv = null;
	private WheelView yearPickerView = null;
	private WheelView monthPickerView = null;
	private WheelView dayPickerView = null;
	private OnDateSelectListener dateSelectListener = null;
	
	private StringWheelAdapter yearAdapter = null;
	private StringWheelAdapter monthAdapter = null;
	private StringWheelAdapter dayAdapter = null;
	/**
	 * After construction this is always replaced by a new Calendar, never changed in place, so
	 * refreshDay can compare the old date with the new one.
	 */
	private Calendar selectCal = null;
	
	public BottomDatePicker(Activity activity, String title) {
		super(activity);
		KLog.d("BEGIN:::");
		setContentView(R.layout.date_picker);
		initView();
		selectCal = Calendar.getInstance();
		selectCal.add(Calendar.YEAR, -25);
		yearAdapter = new StringWheelAdapter(activity,IwownUtil.getYearArray(),null);
		
		yearPickerView.setViewAdapter(yearAdapter);
		// The year wheel index is year minus 1910, so 1999 selects item 89.
		yearPickerView.setCurrentItem(selectCal.get(Calendar.YEAR) - 1910);
		yearPickerView.setVisibleItems(3);
		yearPickerView.setCyclic(true);
		
		monthAdapter = new StringWheelAdapter(activity,IwownUtil.getMonthArray(),null);
		monthPickerView.setViewAdapter(monthAdapter);
		// Calendar.MONTH is 0-based, so it serves directly as the month wheel index.
		monthPickerView.setCurrentItem(selectCal.get(Calendar.MONTH));
		monthPickerView.setVisibleItems(3);
		monthPickerView.setCyclic(true);
		// The day list length matches the starting month, e.g. 28 or 29 items for February.
		int actualDay = selectCal.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayAdapter = new StringWheelAdapter(activity,IwownUtil.getMonthDayArray(actualDay),null);
		
		dayPickerView.setViewAdapter(dayAdapter);
		// Days are 1-based and wheel items are 0-based, so day 15 is item 14.
		dayPickerView.setCurrentItem(selectCal.get(Calendar.DAY_OF_MONTH)-1);
		dayPickerView.setVisibleItems(3);
		dayPickerView.setCyclic(true);
		
		setTitle(title);
		
		// Listeners are added only after the initial setCurrentItem calls, so those calls cannot
		// reach onChanged.
		yearPickerView.addChangingListener(this);
		monthPickerView.addChangingListener(this);
		dayPickerView.addChangingListener(this);
	}
	
	/**
	 * 设置标题
	 * @param title 
	 */
	public void setTitle(String title){
		titleTv.setText(title);
	}
	
	/**
	 * 添加日期选择回调
	 * @param listener
	 */
	public void setOnDateSelectListener(OnDateSelectListener listener){
		dateSelectListener = listener;
	}
	
	/**
	 * 初始化布局
	 */
	private void initView(){
		titleTv = (TextView)getContentView().findViewById(R.id.picker_title_tv);
		yearPickerView = (WheelView) getContentView().findViewById(R.id.year_picker);
		monthPickerView = (WheelView) getContentView().findViewById(R.id.month_picker);
		dayPickerView = (WheelView) getContentView().findViewById(R.id.day_picker);
		
		//当前日期
		getContentView().findViewById(R.id.btn_now).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshDate(Calendar.getInstance());		
			}
		});
		//确定按钮
		getContentView().findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.d("选择日期:" + selectCal.get(Calendar.YEAR)+ "-" + (selectCal.get(Calendar.MONTH)+1)+"-"+selectCal.get(Calendar.DAY_OF_MONTH));
				// The month stays 0-based here, matching the 0-based values that isIlleagalBirth
				// reads from today's Calendar.
				if(isIlleagalBirth(selectCal.get(Calendar.YEAR), selectCal.get(Calendar.MONTH), selectCal.get(Calendar.DAY_OF_MONTH))){
					ToastUtil.showToast("出生时间不能大于当前时间");
				}
				else{
					dismiss();
					if(dateSelectListener !=null){
						// The 0-based Calendar month becomes 1-12 for the listener.
						dateSelectListener.onSelected(selectCal.get(Calendar.YEAR), 
								selectCal.get(Calendar.MONTH)+1, 
								selectCal.get(Calendar.DAY_OF_MONTH));
					}
				}
			}
		});
		//取消按钮
		getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * 判断选择日期是否合法 不允许大于今天
	 * @return 大于今天时为true
	 */
	private boolean isIlleagalBirth(int selectYear,int selectMonth,int selectDay){
		Calendar calendar = Calendar.getInstance();
		int thisYear = calendar.get(Calendar.YEAR);
		int thisMonth = calendar.get(Calendar.MONTH);
		int thisDay = calendar.get(Calendar.DAY_OF_MONTH);
		KLog.d("当前日期:" + thisYear+ "-" + (thisMonth + 1)+"-"+thisDay);
		//年
		if(selectYear > thisYear){
			return true;
		}
		else if(selectYear == thisYear && selectMonth > thisMonth){
			return true;
		}
		else if(selectYear == thisYear && selectMonth == thisMonth && selectDay > thisDay){
			return true;
		}
		return false;
	}
	
	/**
	 * 日期控件项变化回调
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Wheels are told apart by their view id.
		if(wheel.getId() == R.id.year_picker){
			//年
			Calendar newCal = (Calendar) selectCal.clone();
			// The date moves by the index difference: going from item 2 to item 3 adds one year.
			// Calendar.add clamps the day, so 29 February plus one year becomes 28 February.
			newCal.add(Calendar.YEAR, newValue-oldValue);
			refreshDay(newCal);
		}else if(wheel.getId() == R.id.month_picker){
			//月份
			Calendar newCal = (Calendar) selectCal.clone();
			// Adding months also clamps the day, e.g. 31 January plus one month gives the last day
			// of February, and refreshDay then shows that day on the day wheel.
			newCal.add(Calendar.MONTH, newValue-oldValue);
			refreshDay(newCal);
		}else if(wheel.getId() == R.id.day_picker){
			//日
			Calendar newCal = (Calendar) selectCal.clone();
			// A day change needs no wheel refresh, so only the new date is stored.
			newCal.add(Calendar.DATE, newValue-oldValue);
			selectCal = newCal;
		}
	}
	
	/**
	 * 刷新日期（年、月、日）
	 * @param newCal
	 */
	private void refreshDate(Calendar newCal){
		// Each wheel is moved only when its value differs. This listener is detached during the
		// move so the move does not reach onChanged and apply the difference a second time.
		if(newCal.get(Calendar.YEAR) != selectCal.get(Calendar.YEAR)){
			yearPickerView.removeChangingListener(this);
			yearPickerView.setCurrentItem(newCal.get(Calendar.YEAR)-1910);
			yearPickerView.addChangingListener(this);
		}
		
		if(newCal.get(Calendar.MONTH) != selectCal.get(Calendar.MONTH)){
			monthPickerView.removeChangingListener(this);
			monthPickerView.setCurrentItem(newCal.get(Calendar.MONTH));
			monthPickerView.addChangingListener(this);
		}
		
		// refreshDay also stores newCal as the selection.
		refreshDay(newCal);
	}
	
	/**
	 * 刷新日
	 * @param newCal
	 */
	private void refreshDay(Calendar newCal){
		// The month lengths of the old and new dates decide whether the day list must be rebuilt.
		int oldDays = selectCal.getActualMaximum(Calendar.DAY_OF_MONTH);
		int newDays = newCal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		// When the length differs, e.g. 31 against 30, the day wheel gets a new adapter sized to
		// the new month and is placed on newCal's day, which Calendar.add has already clamped to
		// fit.
		if(oldDays != newDays){
			dayPickerView.removeChangingListener(this);
			
			dayAdapter = new StringWheelAdapter(mActivity,IwownUtil.getMonthDayArray(newDays),null);
			dayPickerView.setViewAdapter(dayAdapter);
			int newIdx = newCal.get(Calendar.DAY_OF_MONTH) - 1;
			dayPickerView.setCurrentItem(newIdx);
			dayPickerView.addChangingListener(this);
		} else if(newCal.get(Calendar.DAY_OF_MONTH) != selectCal.get(Calendar.DAY_OF_MONTH)){
			dayPickerView.removeChangingListener(this);
			dayPickerView.setCurrentItem(newCal.get(Calendar.DAY_OF_MONTH) - 1);
			dayPickerView.addChangingListener(this);
		}
		
		// The selection is replaced last because the comparisons above need the old value.
		selectCal = newCal;
	}
	
	
	
	/**
	 * 日期选择回调
	 */
	public interface OnDateSelectListener{
		/**
		 * 选择事件回调
		 * @param year 年
		 * @param month 月
		 * @param day 日
		 */
		public void onSelected(int year,int month,int day);
	}
}
