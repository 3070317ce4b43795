/*
 * Draws a dimmed overlay with a transparent circle cut around a target rectangle and a tip bitmap
 * placed just below that circle. setCircleRect stores the rectangle and invalidates. onDraw
 * darkens the view, clears the circle with a CLEAR transfer mode, then draws home_channeltips_bg.
 * Until a rectangle is set, only the dim layers are drawn.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;

public class TipsView extends FrameLayout {
    private Rect mRect;
	private final Context mContext;

	public TipsView(Context context) {
		this(context, null);
	}

	public TipsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TipsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;

		initView();
	}

	private void initView() {
        setBackgroundColor(Color.parseColor("#7f000000"));
        // The cut-out clears within this view's own layer, so the content beneath shows through.
        setLayerType(LAYER_TYPE_HARDWARE, null);
	}

    /**
     * The rectangle must be in this view's own coordinates; passing null brings back the plain
     * dimmed overlay.
     */
    public void setCircleRect(Rect rect) {
        mRect = rect;
        invalidate();
    }

    /**
     * Returns center x, center y and radius, with the radius set to half the rectangle's diagonal
     * so the circle passes through its corners. For example, rect (100,200,160,280) has sides 60
     * and 80, center (130,240), diagonal 100 and radius 50.
     */
    private int[] getCircle_CX(){
        int[] params = new int[3];

        int left = mRect.left;
        int top = mRect.top;
        int right = mRect.right;
        int bottom = mRect.bottom;

        int x_diff = right-left;
        int y_diff = bottom-top;
        params[0] = x_diff/2+left;
        params[1] = y_diff/2+top;
        params[2] = (int)Math.sqrt(x_diff*x_diff+y_diff*y_diff)/2;

        return params;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Painted over the #7f000000 background, deepening the dim.
        canvas.drawColor(Color.parseColor("#2f000000"));
        if (mRect != null) {
            Paint paintarc = new Paint();
            PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(
                    PorterDuff.Mode.CLEAR);
            paintarc.setXfermode(porterDuffXfermode);
            paintarc.setAntiAlias(true);
            int[] params = getCircle_CX();
            // Adds a 2dp margin so the hole does not end exactly at the rectangle's corners.
            int circle = params[2] + CommonUtil.dp2px(mContext,2.0F);
            canvas.drawCircle(params[0],params[1], circle, paintarc);
            paintarc.setXfermode(null);

            int diff = CommonUtil.dp2px(mContext,9.0F);
            int littlecircle = CommonUtil.dp2px(mContext,2.0F);
            Paint paintImage = new Paint(Paint.ANTI_ALIAS_FLAG);
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_channeltips_bg);
            int width = bitmap.getWidth();
            // Places the bitmap with its right edge 9dp right of the circle's center and its top
            // 2dp above the circle's bottom, so it slightly overlaps the edge of the hole.
            int left = params[0] + diff - width;
            int top = params[1] + circle - littlecircle;
            canvas.drawBitmap(bitmap, left, top, paintImage);
        }
    }
}
