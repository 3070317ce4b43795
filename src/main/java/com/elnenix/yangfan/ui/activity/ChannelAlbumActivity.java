/*
 * Shows channel albums in a ViewPager whose only page is a ChannelAlbumFragment. onCreate reads
 * the channel id and title from the launching intent, and initView then sets the title bar and
 * builds the pager. The fragment receives the channel id through its arguments Bundle under
 * KEY_CHANNEL_ID.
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

public class ChannelAlbumActivity extends BaseActivity {
	public static final String KEY_TITLE = "key_title";
	public static final String KEY_CHANNEL_ID = "key_channel_id";
	private ViewPager mViewPager;
	/**
	 * Keeps "1" only when no intent is present; otherwise it is overwritten with the
	 * KEY_CHANNEL_ID extra in onCreate.
	 */
	private String channelId="1";//区分其他栏目的专辑
	private ChannelAlbumFragAdapter adapter;
	private String titleName="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		KLog.d();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_layout);

		if(getIntent() != null){
			channelId =getIntent().getStringExtra(KEY_CHANNEL_ID);
			KLog.d("channelId="+channelId);
			titleName =getIntent().getStringExtra(KEY_TITLE);
		}

		// Runs after the extras are read, so the title and the fragment arguments use the intent's
		// values.
		initView();
	}

	private void initView() {
		KLog.i();
		// An empty or null title extra falls back to the fixed title.
		if(TextUtils.isEmpty(titleName)){//标题为空
			getTitleBar().setTitle("专辑");
		}else{
			getTitleBar().setTitle(titleName);
		}

		getTitleBar().enableBack();

		mViewPager = (ViewPager) findViewById(R.id.album_view);
		List<Fragment> fragments = new ArrayList<Fragment>();
		ChannelAlbumFragment albumFragment = new ChannelAlbumFragment();
		Bundle data = new Bundle();
		// Uses the same key the fragment reads in its onCreate.
		data.putString(KEY_CHANNEL_ID, channelId);
		albumFragment.setArguments(data);
		fragments.add(albumFragment);//TODO 其他栏目的专辑
		adapter = new ChannelAlbumFragAdapter(getSupportFragmentManager(),fragments);
		mViewPager.setAdapter(adapter);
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


	/**
	 * Serves the fragments list by position and passes no tag name through; getCount equals the
	 * list size, so the pager has one page here.
	 */
	class ChannelAlbumFragAdapter extends FragmentPagerAdapter{

		List<Fragment> fragments = new ArrayList<Fragment>();

		ChannelAlbumFragAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			fragments = list;
		}

		@Override
		public Fragment getItem(int position, String tagName) {
			KLog.i("position="+position);
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
