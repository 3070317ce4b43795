/*
 * Shows the newest items of one channel: onCreate reads the channel id and title from the
 * launching intent, and initView sets the title, falling back to a default when it is empty. It
 * puts a single ChannelNewInfomationFragment, given the channel id in its arguments, into a
 * ViewPager through the inner adapter. The other lifecycle overrides only call the base class.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.adapter.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**最新资讯 */
public class NewInfomationActivity extends BaseActivity{
	/**
	 * Used both as intent extra keys and, for the channel id, as the fragment's argument key.
	 */
	public static final String KEY_CHANNEL_ID = "key_channel_id" ;
	public static final String KEY_CHANNEL_TITLE = "key_channel_title" ;
	private String channelId ;
	private String titleName ;
	private ViewPager mViewPager ;
	
	 
	private ChannelNewInfoFragmentAdapter adapter ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_infomation_layout);
		// Missing extras leave channelId or titleName null; a null title falls back to the
		// default.
		if(getIntent()!=null){
			channelId = getIntent().getStringExtra(KEY_CHANNEL_ID) ;
			KLog.d("channelId="+channelId);
			titleName = getIntent().getStringExtra(KEY_CHANNEL_TITLE) ;
			KLog.d("channelId="+titleName);
		} 
		initView();
	}
	
	public void initView(){
		if(TextUtils.isEmpty(titleName)){
			getTitleBar().setTitle("最新资讯");
		}else{
			getTitleBar().setTitle(titleName);
		}
		getTitleBar().enableBack(); 
		mViewPager =(ViewPager) findViewById(R.id.new_info_view) ; 
		List<Fragment> fragmentList = new ArrayList<Fragment>() ;
		ChannelNewInfomationFragment fragment = new ChannelNewInfomationFragment() ;
		Bundle bundle = new Bundle() ;
		// The same key that was used for the intent extra carries the id into the fragment.
		bundle.putString(KEY_CHANNEL_ID, channelId) ;
		fragment.setArguments(bundle);
		fragmentList.add(fragment); 
		adapter = new ChannelNewInfoFragmentAdapter(getSupportFragmentManager(), fragmentList) ;
		mViewPager.setAdapter(adapter); 
	}
	
	/**
	 * Pages come from the list passed in; getItem with a tag name is the signature of this app's
	 * own FragmentPagerAdapter, and here getCount is always 1.
	 */
	class ChannelNewInfoFragmentAdapter extends FragmentPagerAdapter{
		List<Fragment> fragments = new ArrayList<Fragment>()  ;
		
		
		ChannelNewInfoFragmentAdapter(FragmentManager fm,List<Fragment> list) {
			super(fm);  
			// Keeps the caller's list, replacing the empty list the field started with.
			fragments = list ; 
		}
		
		@Override  
		public Fragment getItem(int position, String tagName) { 
			return fragments.get(position);
		}
 
		@Override
		public int getCount() {
			return fragments.size();
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy(); 
	}
	
	@Override
	protected void onResume() {
		super.onResume(); 
	}
	@Override
	protected void onPause() {
		super.onPause(); 
	}
	
}
