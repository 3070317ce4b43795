/*
 * Feeds a fixed string array to a wheel view, one row per element. Each row shows the element
 * followed by an optional suffix, while getSelectedValue hands back the bare element.
 */
package com.elnenix.yangfan.component.wheelview.adapter;

import android.content.Context;
import android.text.TextUtils;

/**
 * The simple Array wheel adapter
 */
public class StringWheelAdapter extends AbstractWheelTextAdapter {

    // items
    private String mData[] = null;
    /**
     * Never null; the constructor turns a null or empty suffix into "".
     */
    private String suffix = "";

    /**
     * Constructor
     *
     * @param context the current context
     * @param data    the items data
     */
    public StringWheelAdapter(Context context, String[] data, String suffix) {
        super(context);
        mData = data;
        if (TextUtils.isEmpty(suffix)) {
            this.suffix = "";
        } else {
            this.suffix = suffix;
        }
    }

    @Override
    public int getItemsCount() {
        // A null array counts as zero rows.
        return mData != null ? mData.length : 0;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Index 2 of {"1","2","3"} with suffix "kg" gives "3kg"; an out-of-range index gives null.
        return ((index >= 0) && (index < mData.length)) ? (mData[index] + suffix) : null;
    }


    public String getSelectedValue(int index) {
        // Returns the element without the suffix, or "" when the array is null or the index is out
        // of range.
        return (mData != null) && (index >= 0) && (index < mData.length) ? mData[index] : "";
    }
}
