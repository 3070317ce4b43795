package com.elnenix.library.util;

import android.app.Activity;

/**
 * Kept by the voice search screen for installing the speech service. The recogniser here needs
 * no separate service, so it holds only the screen it belongs to.
 */
public class ApkInstaller {
    private final Activity mActivity;

    public ApkInstaller(Activity activity) {
        mActivity = activity;
    }
}
