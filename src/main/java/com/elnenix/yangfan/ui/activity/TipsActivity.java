/*
 * Untitled activity that lays a full-size TipsView over its root layout, highlighting the Rect
 * passed in the "rect" extra. Tapping the root layout or pressing back closes it with no
 * transition animation.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.TipsView;

public class TipsActivity extends Activity {

    Rect rect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tipsview);
        // The caller supplies this Rect parcelable under the "rect" key; it is read once and
        // handed to the TipsView.
        rect = getIntent().getParcelableExtra("rect");
        initView();
    }

    private void initView() {
        TipsView tipsView = new TipsView(this);
        tipsView.setCircleRect(rect);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout rootlayout = (RelativeLayout) findViewById(R.id.tips_rootview);
        rootlayout.addView(tipsView, layoutParams);
        rootlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish, this turns off the exit animation.
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consummed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, 0);
                consummed = true;
                break;
        }
        // Only BACK is consumed; every other key goes to the default handling.
        return consummed || super.onKeyDown(keyCode, event);
    }
}
