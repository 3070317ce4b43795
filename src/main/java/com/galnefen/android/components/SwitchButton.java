/*
 * Draws an on/off switch whose whole state is one boolean field. A click inverts that field
 * through setChecked and then reports the new value to the listener, while a direct setChecked
 * call only redraws and never notifies. onMeasure asks for 50x28dp plus padding. onDraw derives
 * the track and knob from the padded bounds, so both scale with whatever size the parent grants.
 */
package com.galnefen.android.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off switch: a rounded track, green when on and grey when off, with a white knob at the
 * matching end. A tap flips it and tells the listener; setChecked only sets the state.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean isChecked);
    }

    private static final int COLOR_ON = Color.parseColor("#3DAA55");
    private static final int COLOR_OFF = Color.parseColor("#C4C4C4");
    private static final int COLOR_DISABLED = Color.parseColor("#E4E4E4");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    /**
     * Null until setOnCheckedChangeListener is called; a tap still flips the state with no
     * listener set.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener runs, so the listener receives the new
                // value, and isChecked inside the callback already matches it.
                setChecked(!checked);
                if (listener != null) {
                    listener.onCheckedChanged(SwitchButton.this, checked);
                }
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        // Redraws only when the value actually changes, so repeated calls with the same state cost
        // nothing.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps this wish unless the spec is EXACTLY or a smaller AT_MOST. For
        // example, at density 2 with no padding the view asks for 100x56 px.
        int w = resolveSize(dp(50) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(dp(28) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float h = bottom - top;
        // Padding larger than the view would give a negative track, so nothing is drawn.
        if (right - left <= 0 || h <= 0) {
            return;
        }
        rect.set(left, top, right, bottom);
        paint.setStyle(Paint.Style.FILL);
        // The disabled color wins over the checked color.
        paint.setColor(!isEnabled() ? COLOR_DISABLED : (checked ? COLOR_ON : COLOR_OFF));
        // A corner radius of half the height turns both ends into semicircles.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);

        // The knob is 2dp smaller than the track's half-height, which leaves a thin ring of track
        // color. A 56 px track at density 2 gives 28 - 4 = 24 px.
        float knobRadius = h / 2 - dp(2);
        // The knob's center sits half a height in from the chosen end, so it fills that end's
        // rounded cap.
        float cx = checked ? right - h / 2 : left + h / 2;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + h / 2, knobRadius, paint);
    }
}
