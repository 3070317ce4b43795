/*
 * Screen that hosts a ScoopSectionFragment for one column, passing on the column id it receives as
 * an Intent extra, with a back action that finishes and a button that opens the scoop editor for
 * logged-in users.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;

public class ScoopActivity extends BaseActivity implements View.OnClickListener {
    public static final String SCOOP_COLUMNID = "scoop_columnid";

    private String COLUMNID;

    private ImageView scoopBtn = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.i("BEGIN::");
        // Runs before initView because initView copies COLUMNID into the fragment's arguments.
        initData();
        setContentView(R.layout.scoop_activity_layout);
        initView();
    }

    private void initView() {
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_scoop));
        getTitleBar().enableBack();
        getTitleBar().setBack("", backListener);
        
        Fragment f = new ScoopSectionFragment();
        Bundle bundle = new Bundle();
        // The "columnId" key must match the key ScoopSectionFragment reads. The value is null if
        // the Intent carried no SCOOP_COLUMNID extra.
        bundle.putString("columnId", COLUMNID);
        f.setArguments(bundle);
        
        getSupportFragmentManager().beginTransaction().replace(R.id.scoop_fragment, f).commit();
        
        scoopBtn = (ImageView) findViewById(R.id.scoop_btn);
        scoopBtn.setOnClickListener(this);
    }

    private void initData() {
        COLUMNID = getIntent().getStringExtra(SCOOP_COLUMNID);
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

	View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.scoop_btn:
			// The editor opens only when checkLogin returns true.
			if(GotoActivityHelper.checkLogin(this)){
				GotoActivityHelper.gotoScoopEditActivity(this);	
			}
			break;
		default:
			break;
		}
	}
}
