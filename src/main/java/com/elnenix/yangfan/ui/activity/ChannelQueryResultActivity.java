package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.adapter.ChannelQueryAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search results. channel_query_flag picks the tabs: 0 gives one tab per kind of result (channels
 * 1, programs 2, information 3, albums 4, videos 5, subjects 6, the ids ChannelQueryAdapter
 * builds pages from); another flag gives the single tab of that kind. channel_query_searchstr is the
 * query; without one (the flag 1 entry) the screen waits for the query typed in its search bar.
 * Every new search rebuilds the tabs' pages.
 */
public class ChannelQueryResultActivity extends BaseActivity implements View.OnClickListener {
    private static final List<String> KIND_NAMES = Arrays.asList("频道", "节目", "资讯", "专辑", "视频", "专题");
    private static final List<Integer> KIND_IDS = Arrays.asList(1, 2, 3, 4, 5, 6);

    private int queryFlag = 0;
    private String searchStr;
    private EditText queryEdit;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ChannelQueryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_query_result);
        queryFlag = getIntent().getIntExtra(ChannelQueryActivity.KEY_QUERY_FLAG, 0);
        searchStr = getIntent().getStringExtra(ChannelQueryActivity.KEY_QUERY_SEARCHSTR);
        KLog.d("flag=" + queryFlag + " | searchStr=" + searchStr);

        queryEdit = (EditText) findViewById(R.id.query_edit);
        tabLayout = (SlidingTabLayout) findViewById(R.id.query_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.query_view_pager);
        findViewById(R.id.query_back_btn).setOnClickListener(this);
        findViewById(R.id.query_search_btn).setOnClickListener(this);
        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchClicked();
                    return true;
                }
                return false;
            }
        });
        // A single kind of result needs no tab row.
        tabLayout.setVisibility(queryFlag == 0 ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(searchStr)) {
            queryEdit.setText(searchStr);
            queryEdit.setSelection(searchStr.length());
            showResults(searchStr);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.query_back_btn) {
            onBackPressed();
        } else if (id == R.id.query_search_btn) {
            onSearchClicked();
        }
    }

    private void onSearchClicked() {
        String str = queryEdit.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            showToast("请输入搜索内容");
            return;
        }
        ChannelQueryActivity.hideKeyboard(this, queryEdit);
        showResults(str);
    }

    /**
     * Replaces the pages of the last search with new ones for str.
     */
    private void showResults(String str) {
        searchStr = str;
        if (adapter != null) {
            viewPager.setAdapter(null);
            adapter.clearFragmentsByTags();
        }
        adapter = new ChannelQueryAdapter(getSupportFragmentManager(), queryFlag, searchStr);
        List<String> names = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        if (queryFlag == 0) {
            names.addAll(KIND_NAMES);
            ids.addAll(KIND_IDS);
        } else {
            int index = KIND_IDS.indexOf(queryFlag);
            // Flags without a kind of their own get ChannelQueryAdapter's information page.
            names.add(KIND_NAMES.get(index < 0 ? 2 : index));
            ids.add(queryFlag);
        }
        adapter.setData(names, ids);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setViewPager(viewPager);
    }
}
