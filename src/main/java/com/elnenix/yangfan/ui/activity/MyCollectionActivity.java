/*
 * Shows the user's collected or liked articles in a single-page ViewPager and keeps the title bar
 * in step with the list's edit mode. onCreate reads the liked flag first, then initViews wires the
 * fragment, then initTitle sets the title and the normal bar. The fragment reports its edit state
 * and counts through channgeTitleBar. The activity then swaps between an edit bar (cancel plus
 * delete with a count) and a normal bar (back plus edit), and those buttons call back into the
 * same fragment.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elnenix.library.base.BaseMineActvity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class MyCollectionActivity extends BaseMineActvity {
	/**
	 * Intent extra key: true lists liked articles; false or absent lists collected ones.
	 */
	public  static String KEY_IS_LIKED_ARTICLE = "isMyLikedArticles";
	
	
	/**
	 * Implemented by the activity; the fragment passes whether it is in edit mode, how many items
	 * are selected and how many items are listed.
	 */
	public interface channgeTitleBar{
		void onTitleBarChannged(boolean isEdit, int editCount, int allCount);
	}
	
	/**
	 * Replaced in initViews by a MyCollectionFragment the fragment manager already holds, so the
	 * title callbacks and button clicks reach the fragment on screen.
	 */
	private  MyCollectionFragment collectionFragment = new MyCollectionFragment();
	
	private boolean isMyLikedArticle = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		Intent intent = getIntent();
		// Read before initViews because the flag is handed to the fragment there.
		isMyLikedArticle = intent.getBooleanExtra(KEY_IS_LIKED_ARTICLE, false);
		initViews();
		initTitle();
	}

	private void initTitle(){
		if(isMyLikedArticle){
			getTitleBar().setTitle(getResources().getString(R.string.me_like));
		}else{
			getTitleBar().setTitle(getResources().getString(R.string.me_collection));
		}
		// Starts with a count of zero, so the edit button stays hidden until the fragment reports
		// items.
		normalTitle(0);
	}
	
	private void initViews(){
		ArrayList<Fragment> listFragments = new ArrayList<Fragment>();
		// After recreation the pager's fragment is restored by the fragment manager, so reuse it.
		if(getSupportFragmentManager().getFragments() != null){
			for(Fragment f : getSupportFragmentManager().getFragments()){
				if(f instanceof MyCollectionFragment){
					collectionFragment = (MyCollectionFragment)f;
				}
			}
		}
		// Set on every creation, because a reused fragment only gets the listener through this
		// setter.
		collectionFragment.setChanngeTitleBar(new channgeTitleBar() {
			@Override
			public void onTitleBarChannged(boolean isEdit, int editCount, int allCount) {
				if(isEdit){
					editTitle(editCount);
				}else{
					normalTitle(allCount);	
				}
			}
		});
		collectionFragment.setMyLikedArticle(isMyLikedArticle);
		listFragments.add(collectionFragment);
		ViewPager vpView = (ViewPager)findViewById(R.id.vp_view);
		vpView.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), listFragments));
	}
	
	private void editTitle(int editCount){
		getTitleBar().getBackBtn().setText(getResources().getString(R.string.string_cancel_btn));
		// The back button turns into a plain cancel text with no icon; its click leaves edit mode,
		// and the fragment's report then restores the normal bar.
		getTitleBar().getBackBtn().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		getTitleBar().getBackBtn().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				collectionFragment.editProgram(false);
			}
		});
		
		String delete = getResources().getString(R.string.string_delete_btn);
		// For example, 3 selected gives the delete label followed by "(3)"; with 0 the label has
		// no count.
		if(editCount > 0){
			delete += "(" + editCount + ")";
		}
		
		getTitleBar().enableRightBtn(delete, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collectionFragment.delete();
			}
		});
	}
	
	private void normalTitle(int allCount){
		getTitleBar().enableBack();
		// Undoes editTitle's changes: clears the cancel text and restores the back icon.
		getTitleBar().getBackBtn().setText("");
		getTitleBar().getBackBtn().setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_icon, 0, 0, 0);
		getTitleBar().enableRightBtn(getResources().getString(R.string.string_edit_btn), 0, getResources().getColor(R.color.color_title_righttv), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collectionFragment.editProgram(true);
			}
		});
		// The edit button is hidden when the list is empty, so there is nothing to enter edit mode
		// on.
		getTitleBar().setRightBtnVisibility((allCount<=0)?View.GONE:View.VISIBLE);
	}
	
	@Override
	protected String getColumnName() {
		return getResources().getString(R.string.title_activity_my_collection);
	}
}
