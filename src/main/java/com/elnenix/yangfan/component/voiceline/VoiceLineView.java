/*
 * Animation runs on a Runnable that posts itself again. While running, it advances the phase,
 * eases amplitude toward targetAmplitude, invalidates, and reposts every FRAME_MS. setVolume only
 * changes the target. startVoice and stopVoice switch the running flag. Attach and detach repost
 * or remove the frame, so it does not run while the view is off the window. onDraw traces three
 * phase-shifted sine paths scaled by amplitude.
 */
package com.elnenix.yangfan.component.voiceline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Recording level shown as moving waves across the view. While started the waves run and their
 * height follows the last volume given, in dB (60 and above is full height); stopped, a flat line
 * shows.
 */
public class VoiceLineView extends View {
    private static final float MAX_VOLUME = 60f;
    private static final int FRAME_MS = 40;
    private static final int[] WAVE_COLORS = {
            Color.parseColor("#2E7DD7"), Color.parseColor("#7FB2EA"), Color.parseColor("#C9DDF5")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running = false;
    private float phase = 0f;
    private float amplitude = 0f;
    private float targetAmplitude = 0f;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            phase += 0.35f;
            // Each frame closes 30% of the remaining gap; going from 0 toward 1 gives 0.3, 0.51,
            // 0.657, which smooths sudden volume jumps.
            amplitude += (targetAmplitude - amplitude) * 0.3f;
            invalidate();
            // The frame reposts itself only while running, so stopVoice's flag plus
            // removeCallbacks ends the loop.
            postDelayed(this, FRAME_MS);
        }
    };

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * @param volume the current level in dB
     */
    public void setVolume(int volume) {
        // Example: 30 dB gives level 0.5 and a target of 0.54; a negative volume clamps to level 0
        // and a target of 0.08.
        float level = Math.max(0f, Math.min(1f, volume / MAX_VOLUME));
        // a little motion even in silence, so a running recorder never looks stopped
        targetAmplitude = 0.08f + 0.92f * level;
    }

    public void startVoice() {
        // A repeated start is ignored, so only one frame loop is ever posted.
        if (running) {
            return;
        }
        running = true;
        targetAmplitude = 0.08f;
        removeCallbacks(frame);
        post(frame);
    }

    public void stopVoice() {
        running = false;
        removeCallbacks(frame);
        // With amplitude at zero every wave's scale is zero, so onDraw draws a flat line through
        // the middle.
        amplitude = 0f;
        targetAmplitude = 0f;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending frame, so a view still marked running restarts its loop on
        // reattach.
        if (running) {
            removeCallbacks(frame);
            post(frame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float mid = h / 2f;
        // Waves are drawn from the last to the first, so wave 0 ends up painted on top.
        for (int wave = WAVE_COLORS.length - 1; wave >= 0; wave--) {
            // Wave 0 spans the full half height less the stroke width, wave 1 spans 0.7 of it and
            // wave 2 spans 0.4.
            float scale = amplitude * (1f - wave * 0.3f) * (mid - paint.getStrokeWidth());
            path.reset();
            // The path is sampled every 4px and stops at the last multiple of 4 not beyond w.
            for (int x = 0; x <= w; x += 4) {
                float t = (float) x / w;
                // the waves fade toward both ends
                float envelope = (float) Math.sin(Math.PI * t);
                float y = mid + scale * envelope
                        * (float) Math.sin(2 * Math.PI * 2.5 * t + phase + wave * 0.8f);
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setColor(WAVE_COLORS[wave]);
            canvas.drawPath(path, paint);
        }
    }
}
