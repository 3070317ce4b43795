/*
 * Opens a screen that only inflates the circle_main layout.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;

public class CircleMainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.d("BEGIN::");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_main);
    }



}
