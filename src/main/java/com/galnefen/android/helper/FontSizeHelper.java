/*
 * Maps VariableSizeTextView's current text-size index to a display label, and applies a new index
 * while reporting whether anything changed.
 */
package com.galnefen.android.helper;

import android.app.Activity;
import android.content.Context;

import com.galnefen.android.R;
import com.galnefen.android.components.VariableSizeTextView;

public class FontSizeHelper {
    /**
     * Indexes 0 to 3 map to the four size-label string resources, and any other index yields an
     * empty string.
     */
    public static String getFontSizeString(Context context) {
        String fontSizePreview = "";
        switch (VariableSizeTextView.getCurFontSize(context)) {
            case 0:
                fontSizePreview = context.getResources().getString(R.string.font_size_small);
                break;
            case 1:
                fontSizePreview = context.getResources().getString(R.string.font_size_middle);
                break;
            case 2:
                fontSizePreview = context.getResources().getString(R.string.font_size_large);
                break;
            case 3:
                fontSizePreview = context.getResources().getString(R.string.font_size_larger);
                break;
            default:
                break;
        }
        return fontSizePreview;
    }

    /**
     * When fontSize equals the current index, returns false without touching any views; otherwise
     * it resets every text size through VariableSizeTextView and returns true.
     */
    public static boolean changeFontSize(Activity activity, int fontSize) {
        if (fontSize == VariableSizeTextView.getCurFontSize(activity)) {
            return false;
        }
        VariableSizeTextView.resetAllTextSize(activity, fontSize);
        return true;
    }
}
