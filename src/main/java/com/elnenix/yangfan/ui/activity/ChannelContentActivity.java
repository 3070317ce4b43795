/*
 * Hosts a single ChannelManualFragment in a ViewPager for one channel menu. onCreate reads
 * channelId, menuId and title from the intent and passes the first two to the fragment as
 * arguments before the pager is built. The title bar shows the title, and its back button goes
 * through onBackPressed.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;

import java.util.ArrayList;

public class ChannelContentActivity extends BaseActivity {

    /**
     * Created with the activity and given its arguments in onCreate, before initViews adds it to
     * the pager.
     */
    private  ChannelManualFragment channelManualFragment=new ChannelManualFragment();

    private String channelId;
    private String menuId;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_manul_acivity_layoutt);
        Intent intent=getIntent();
        if(intent!=null){
            channelId = intent.getStringExtra("channelId");
            menuId =intent.getStringExtra("menuId");
            title=intent.getStringExtra("title");
        }
        Bundle bundle=new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putString("menuId", menuId);
        // Arguments are set before the fragment is attached by the pager adapter.
        channelManualFragment.setArguments(bundle);
        initTitle();
        initViews();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.d("msg.what=" + msg.what);
    }

    private void initTitle() {
        getTitleBar().setTitle(title);
        // The back action uses an empty label and calls onBackPressed, matching the hardware back
        // key.
        getTitleBar().setBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
    }

    private void initViews() {
        ArrayList<Fragment> listFragments = new ArrayList<>();
        // One fragment means one page, so only position 0 is ever asked for.
        listFragments.add(channelManualFragment);
        ((ViewPager)findViewById(R.id.vp_view)).setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), listFragments));
    }

    /**
     * Fragments are served by position from the given list, and the page title at the same index
     * comes from mTitles.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> listFragments;
        /**
         * Holds two titles; with one page only the first, "节目", is used.
         */
        private String[] mTitles = new String[] { "节目","资讯"};
        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> al) {
            super(fm);
            listFragments = al;
        }
        @Override
        public Fragment getItem(int position) {
            return listFragments.get(position);
        }

        @Override
        public int getCount() {
            return listFragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
