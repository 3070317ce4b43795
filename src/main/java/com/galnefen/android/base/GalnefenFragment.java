package com.galnefen.android.base;

import android.support.v4.app.Fragment;

/**
 * Root of the app's fragments: the support-library Fragment.
 */
public class GalnefenFragment extends Fragment {
}
