/*
 * Column-tab fragment built on BaseSectionFragment. It supplies its layout, view pager and tab
 * layout ids, and uses the "columnId" argument as the parent column id. A column-management icon
 * opens ChannelColumnSortActivity with request code 111, and an OK result carrying a position
 * switches both pager and tabs to it. Resume, pause and view destruction are forwarded to a
 * BizColumnFragmt bound to this fragment's handler.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;

public class ScoopSectionFragment extends BaseSectionFragment {
	private Button isNewBtn;
	
	private BizColumnFragmt bizFragmt = null;
    private String columnId = "";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	KLog.d();
    	
    	Bundle args = getArguments();
    	if (args != null) {
    		// columnId stays "" only when there are no arguments at all; Bundle.getString gives
    		// null if the key is absent or was stored as null.
    		columnId = args.getString("columnId");
    	}
		
		// Created in onCreate so the lifecycle forwards in onResume, onPause and onDestroyView
		// always have an instance.
		bizFragmt = new BizColumnFragmt(mHandler);
    }
	@Override
	protected String getColumnParentId() {
		return columnId;
	}
	@Override
	protected int getLayoutRes() {
		return R.layout.scoop_content_main;
	}

	@Override
	protected int getViewPagerId() {
		return R.id.view_pager;
	}

	@Override
	protected int getTabLayoutId() {
		return R.id.tabLayout;
	}
	
	@Override
	protected int getTitileId() {
		return 0;
	}

    @Override
    public void initView(View view) {
    	KLog.d();
        initWidget(view);
    }
    

    public void initWidget(View view) {
    	KLog.d();
    	isNewBtn = (Button) view.findViewById(R.id.isnew_flag);
        view.findViewById(R.id.column_mgr_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), ChannelColumnSortActivity.class);
                    // section_type 4 and request code 111 go to the sort screen; 111 is the code
                    // onActivityResultNestedCompat checks.
                    intent.putExtra("section_type", 4);
                    startActivityForResult(intent, 111);
                }
            }
        });
    }
    private void setIsNewColum(){
    	if (CategoryDao.getDao().getIsnewColumnCount() == 0) {
			isNewBtn.setVisibility(View.GONE);
		} else {
			isNewBtn.setVisibility(View.VISIBLE);
		}
    }
    @Override
    protected void handleFragmentMessage(Message msg) {
    	super.handleFragmentMessage(msg);
        switch (msg.what) {
            default:
                break;
        }
	}
 
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	KLog.d("isVisibleToUser:"+isVisibleToUser);
    }

    @Override
    public void onResume() {
    	super.onResume();
    	KLog.d();
		// Each lifecycle step is forwarded after the base class has run its own.
		bizFragmt.onFragmtResume();
    }

    @Override
    public void onPause() {
    	super.onPause();
    	KLog.d();
		bizFragmt.onFragmtPause();
    }

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	KLog.d();
		bizFragmt.onFragmtDestroyed();
    }
    
    @Override
    public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data) {
    	super.onActivityResultNestedCompat(requestCode, resultCode, data);
		// Only an OK result for request 111 with non-null data is used; other results are ignored.
		if(Activity.RESULT_OK == resultCode){
			if(requestCode == 111 && null != data){
				// -1 is the default when the extra is missing, so no switch happens. A position
				// such as 2 selects page 2 and tab 2, keeping pager and tabs in step.
				int pos = data.getIntExtra("key_columnp_osition", -1);
				if(pos != -1){
					viewPager.setCurrentItem(pos);
			        tabLayout.setCurrentTab(pos);
				}
			}
		}
    }
}
