/*
 * Activity base that times how long the user stays in a column and reports that time when the
 * activity is destroyed, using a duration bean fetched from CollectBehaviorManager in onCreate.
 */
package com.elnenix.library.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;

/**
 * 基础MineActivity
 * @ClassName: BaseMineActvity
 */
public class BaseMineActvity extends BaseActivity{
	
	/**
	 * 我的-栏目停留时长统计数据
	 */
	protected CollectColumnDurationBean mineColumnDurationBean = new CollectColumnDurationBean();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取我的页面的时长统计数据
		mineColumnDurationBean = CollectBehaviorManager.getInstance().getMineFragmentDurationBean();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Nothing is reported unless a subclass returns a non-empty column name; the default
		// returns null.
		if(mineColumnDurationBean != null && !TextUtils.isEmpty(getColumnName())){
			long starttime = mineColumnDurationBean.getStarttime();
			long duration = System.currentTimeMillis() - starttime;
			// The start time and the clock are both in milliseconds, so dividing gives whole
			// seconds, truncated: a start 12,750 ms earlier gives 12.
			mineColumnDurationBean.setDuration(duration / 1000);
			mineColumnDurationBean.setColumnname(getColumnName());
			mineColumnDurationBean.setColumnid(TAG);
			CollectBehaviorManager.getInstance().collectColumnDurationAction(mineColumnDurationBean);
		}
		
	}
	
	/**
	 * 收集用户行为栏目名称，子activity需重写
	 * @return
	 */
	protected String getColumnName(){
		return null;
	}

}
