/*
 * Draws a ring whose look depends on two fields, progress and state. Each setter stores its value
 * and calls invalidate so that onDraw repaints. onDraw picks a colour and a label from the state,
 * strokes a full background ring, lays a clockwise arc sized by progress over it unless the state
 * is error, and centres the label inside. The preferred size is 40dp per side, and the parent's
 * measure spec can override it.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.elnenix.yangfan.upload.common.UploadConstans;

/**
 * Ring showing an upload's progress (0 to 100) and its state, which a tap on it usually toggles:
 * uploading draws a blue arc with the percentage inside, paused an orange arc with "继续",
 * failed a red ring with "重试".
 */
public class RoundProgressBar extends View {
    private static final int COLOR_RING = Color.parseColor("#DDDDDD");
    private static final int COLOR_UPLOADING = Color.parseColor("#2E7DD7");
    private static final int COLOR_PAUSE = Color.parseColor("#F08C00");
    private static final int COLOR_ERROR = Color.parseColor("#D03030");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress = 0;
    private int state = UploadConstans.UPLOAD_STATE_UPLOADING;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(int progress) {
        // Clamping to 0..100 keeps the arc sweep between 0 and 360 degrees; for example 130
        // becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * @param state one of UploadConstans.UPLOAD_STATE_*
     */
    public void setState(int state) {
        // Any int is stored; a value that is neither pause nor error draws as uploading.
        this.state = state;
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 40dp when the spec allows it, replaces it under EXACTLY and caps it
        // under AT_MOST.
        int size = (int) dp(40);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = dp(3);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by a full stroke width so the stroke, centred on the circle, stays
        // inside the view; a view smaller than twice the stroke gives a radius of zero or less and
        // nothing is drawn.
        float radius = Math.min(cx, cy) - stroke;
        if (radius <= 0) {
            return;
        }
        int color;
        String text;
        if (state == UploadConstans.UPLOAD_STATE_PAUSE) {
            color = COLOR_PAUSE;
            text = "继续";
        } else if (state == UploadConstans.UPLOAD_STATE_ERROR) {
            color = COLOR_ERROR;
            text = "重试";
        } else {
            color = COLOR_UPLOADING;
            text = progress + "%";
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // In the error state the background ring itself is red and no arc follows; in other states
        // a grey track lies behind the arc.
        paint.setColor(state == UploadConstans.UPLOAD_STATE_ERROR ? COLOR_ERROR : COLOR_RING);
        canvas.drawCircle(cx, cy, radius, paint);

        if (state != UploadConstans.UPLOAD_STATE_ERROR) {
            paint.setColor(color);
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // The arc starts at -90 degrees (twelve o'clock) and sweeps clockwise; progress 25
            // gives 90 degrees, a quarter ring.
            canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // The text size scales with the radius, so the label grows with the view.
        paint.setTextSize(radius * 0.55f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the glyphs sit centred on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, paint);
    }
}
