package com.galnefen.android.components;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * TextView that follows the reading font size the user picked in the settings: 0 small,
 * 1 middle (the default), 2 large, 3 larger. Each view keeps the size its layout gave it and
 * scales that by the chosen level, so changing the level back and forth never drifts.
 */
public class VariableSizeTextView extends TextView {
    private static final String PREF_NAME = "variable_text_size";
    private static final String KEY_FONT_SIZE = "font_size";
    private static final int DEFAULT_FONT_SIZE = 1;
    private static final float[] SCALES = {0.875f, 1.0f, 1.125f, 1.25f};

    private float baseTextSizePx;

    public VariableSizeTextView(Context context) {
        this(context, null);
    }

    public VariableSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public VariableSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseTextSizePx = getTextSize();
        applyFontSize(getCurFontSize(context));
    }

    private void applyFontSize(int fontSize) {
        float scale = (fontSize >= 0 && fontSize < SCALES.length) ? SCALES[fontSize] : 1.0f;
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizePx * scale);
    }

    @Override
    public void setTextSize(int unit, float size) {
        baseTextSizePx = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        applyFontSize(getCurFontSize(getContext()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored font size level, 1 (middle) when none was chosen.
     */
    public static int getCurFontSize(Context context) {
        return prefs(context).getInt(KEY_FONT_SIZE, DEFAULT_FONT_SIZE);
    }

    /**
     * Stores the level and resizes every VariableSizeTextView on the activity's screen; views
     * made later read the stored level themselves.
     */
    public static void resetAllTextSize(Activity activity, int fontSize) {
        prefs(activity).edit().putInt(KEY_FONT_SIZE, fontSize).apply();
        if (activity.getWindow() != null) {
            resize(activity.getWindow().getDecorView(), fontSize);
        }
    }

    private static void resize(View view, int fontSize) {
        if (view instanceof VariableSizeTextView) {
            ((VariableSizeTextView) view).applyFontSize(fontSize);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                resize(group.getChildAt(i), fontSize);
            }
        }
    }
}
