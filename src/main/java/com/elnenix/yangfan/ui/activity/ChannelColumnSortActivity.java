/*
 * Lets the user reorder a section's channel columns in a four-column grid and pick one of them.
 * The columns come from CategoryDao for the section type passed in KET_SECTION_TYPE. A long press
 * starts an ItemTouchHelper drag, and onFinishDrag clears the adapter's long-press flag. Tapping
 * an item returns RESULT_OK with the column position; the back button and the back key return
 * KEY_BACK_FLAG instead. Every result also carries KEY_SORT_CHANGE, read from the adapter callback
 * or from isSortChange.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.VibratorUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MyItemTouchCallback;
import com.elnenix.yangfan.component.OnRecyclerItemClickListener;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.ui.adapter.ChannelColumnSortAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChannelColumnSortActivity extends BaseActivity implements MyItemTouchCallback.OnDragListener{

	public final static String KET_SECTION_TYPE="section_type";
	public final static String KEY_BACK_FLAG="key_back_flag";
	public final static String KEY_COLUMN_POSITION="key_columnp_osition";
	public final static String KEY_SORT_CHANGE="key_sort_change";
	/**
	 * Set through the adapter's itemSetSortChange callback and reported as KEY_SORT_CHANGE when
	 * going back.
	 */
	public boolean isSortChange=false;
	private Intent mIntent;
	private ImageView backBtn;
	private RecyclerView recyclerView;
	private ItemTouchHelper itemTouchHelper;
	private ChannelColumnSortAdapter mRecycleAdapter;
	/**
	 * Cleared in initData for section type 4. That happens before the check in onCreate, so the
	 * drag listener and the onPause save are skipped for that type.
	 */
	private boolean supportLongClick = true;//是否支持长按，只横切不支持
	private List<ColumnBean> mCategoryList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		KLog.i("BEGIN::");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channelclassfy_layout);
		recyclerView=(RecyclerView) findViewById(R.id.recyclerview);
		backBtn=(ImageView) findViewById(R.id.back_btn);
		Intent intent=getIntent();
		// The item-click callback writes to intent and the back handlers write to mIntent; both
		// are the same launching Intent, which is returned as the result.
		this.mIntent=intent;
		initTitle();
		// Must run before the adapter is built, because it replaces mCategoryList with the DAO's
		// list, which the adapter and the listeners index into.
		initData();
		mRecycleAdapter = new ChannelColumnSortAdapter(this, R.layout.classify_grid_item, mCategoryList, new ChannelColumnSortAdapter.ItemOnClickInterface() {
			@Override
			public void itemOnclick(boolean isChange,int postion) {
				KLog.i("位置："+postion);
				// Marks the tapped column as no longer new, then returns its position and the
				// change flag from the adapter.
				CategoryDao.getDao().updateNewStatusById(mCategoryList.get(postion).getId());//栏目从新变为旧的
				intent.putExtra(KEY_COLUMN_POSITION,postion);
				if(isChange) {
					intent.putExtra(KEY_SORT_CHANGE,true);
				}
				else{
					intent.putExtra(KEY_SORT_CHANGE,false);
				}
				setResult(Activity.RESULT_OK,intent);
				finish();
			}

			@Override
			public void itemSetSortChange(boolean sortChange) {
				KLog.d("测试点击事件itemSetSortChange");
				isSortChange = sortChange;
			}
		});
		// Four columns per row, with items sized by WrapContentGridLayoutManager.
		GridLayoutManager manager = new WrapContentGridLayoutManager(this, 4);
		recyclerView.setLayoutManager(manager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(mRecycleAdapter);
		//长按拖动排序
		itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(mRecycleAdapter).setOnDragListener(this));
		itemTouchHelper.attachToRecyclerView(recyclerView);
		if(supportLongClick) {
			recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
				@Override
				public void onLongClick(RecyclerView.ViewHolder vh) {
					// A holder whose position equals the list size has no column behind it, so it
					// never starts a drag.
					if (vh.getLayoutPosition() != mCategoryList.size()) {
						mRecycleAdapter.setLongPressFlag(true);
						itemTouchHelper.startDrag(vh);
						// Vibrates for 70 ms as feedback that the drag has started.
						VibratorUtil.Vibrate(ChannelColumnSortActivity.this, 70);//震动70毫秒
					}
				}

				@Override
				public void onItemClick(RecyclerView.ViewHolder vh) {
					ColumnBean categoryBean = mCategoryList.get(vh.getLayoutPosition());
				}
			});
		}
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastDoubleClick filters rapid repeat taps so the result is set and finish runs
				// only once.
				if (!CommonUtil.isFastDoubleClick()) {
					mIntent.putExtra(KEY_BACK_FLAG, 1);
					if (isSortChange) {
						mIntent.putExtra(KEY_SORT_CHANGE, true);
					} else {
						mIntent.putExtra(KEY_SORT_CHANGE, false);
					}
					setResult(Activity.RESULT_OK, mIntent);
					finish();
				}
			}
		});
	}

	public void initTitle(){
	}
	private void initData() {
		// Defaults to type 1 when the extra is missing.
		int parentType = getIntent().getIntExtra(KET_SECTION_TYPE, 1);
		if (parentType == 4) {
			supportLongClick = false;//只能栏目横切不需要显示向下的箭头去拖动
			findViewById(R.id.drag_hint).setVisibility(View.INVISIBLE);
		}
		mCategoryList = CategoryDao.getDao().getAllColumnBeanByParentType(parentType);
		KLog.i(""+mCategoryList.size());
		for(int j=0;j<mCategoryList.size();j++){
			KLog.d("栏目数据："+mCategoryList.get(j).getId()+" 父类id："+mCategoryList.get(j).getParentId()+" 名字："+mCategoryList.get(j).getName());
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		KLog.i();
		super.onPause();
		// Calls the adapter's insertData on each pause, but only when dragging is enabled.
		if(supportLongClick) {
			mRecycleAdapter.insertData();
		}
	}

	@Override
	protected void onDestroy() {
		KLog.i();
		super.onDestroy();
	}

	@Override
	public void onFinishDrag() {
		// Clears the long-press state and redraws every item once a drag ends.
		mRecycleAdapter.setLongPressFlag(false);
		mRecycleAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// Same result as the back button, but with no double-click guard; setResult must come
		// before super.onBackPressed finishes the activity.
		mIntent.putExtra(KEY_BACK_FLAG,1);
		if(isSortChange) {
			mIntent.putExtra(KEY_SORT_CHANGE,true);
		}
		else{
			mIntent.putExtra(KEY_SORT_CHANGE,false);
		}
		setResult(Activity.RESULT_OK,mIntent);
		super.onBackPressed();
	}
}
