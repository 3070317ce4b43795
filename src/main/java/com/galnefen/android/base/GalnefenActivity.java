package com.galnefen.android.base;

import android.support.v4.app.FragmentActivity;

/**
 * Root of the app's activities: the support-library FragmentActivity, so that screens can host
 * support fragments through getSupportFragmentManager.
 */
public class GalnefenActivity extends FragmentActivity {
}
