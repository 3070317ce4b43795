/*
 * Spawns one heart image at a time inside a parent ViewGroup and flies it along a random
 * two-segment cubic Bézier path. start picks a random drawable and size, adds the ImageView to the
 * parent, builds the path from the parent's current width and height for the chosen Orientation,
 * and runs a FloatAnimation on the child. FloatAnimation moves the child along the path by arc
 * length, rotates it, scales it in and fades it out over 3500 ms. When the animation ends, the
 * child is removed from the parent through a main-looper Handler. The parent must already have a
 * nonzero width and height, since a zero size makes Random.nextInt throw.
 */
package com.elnenix.yangfan.component.Love;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.elnenix.yangfan.R;

import java.util.Random;

/**
 * 漂浮 动画管理
 */
@TargetApi(11)
public class LoveAnimator {

    /**
     * Nine heart drawables; getLoveView picks one uniformly with nextInt(length), so entries can
     * be added or removed with no other change.
     */
    private static final int[] drawableIds = new int[]{//心型图片id数组
            R.drawable.heart0,
            R.drawable.heart1,
            R.drawable.heart2,R.drawable.heart3,
            R.drawable.heart4, R.drawable.heart5,
            R.drawable.heart6, R.drawable.heart7, R.drawable.heart8};

    /**
     * Cached pixel size of the 22dp dimension; 0 means it has not been read yet, and getSize fills
     * it on first use.
     */
    private int size22dp = 0;

    private Random mRandom;

    /**
     * Bound to the main looper so the child removal in onAnimationEnd runs on the UI thread as a
     * separate message.
     */
    private Handler mHandler;

    public LoveAnimator() {
        mRandom = new Random();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 动画方向
     */
    public enum Orientation {
        up,
        down,
        left,
        right
    }

    /**
     * 获取尺寸
     *
     * @param context
     * @return 22dp的px值
     */
    private int getSize(Context context) {
        // getDimension returns a float and the cast truncates, e.g. 22dp at density 2.75 gives
        // 60.5, stored as 60; the value must be positive because start passes it to nextInt.
        if (size22dp == 0) {
            size22dp = (int) (context.getResources().getDimension(R.dimen.length_22dp));
        }
        return size22dp;
    }

    /**
     * 开始跑动画
     *
     * @param parent
     */
    public void start(final ViewGroup parent, Orientation orientation) {
        final ImageView child = getLoveView(parent.getContext());
        // Side length in pixels from s to 2s-1, where s is the 22dp size; with s = 60 the heart is
        // 60 to 119 px square.
        int size = mRandom.nextInt(getSize(parent.getContext())) + getSize(parent.getContext());
        parent.addView(child, new ViewGroup.LayoutParams(size, size));
        // The path is built from the parent's size at this moment, so a heart started after a
        // resize follows the new dimensions.
        FloatAnimation anim = new FloatAnimation(createPath(parent, orientation), randomRotation(), parent, child);
        anim.setDuration(3500);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done inline, so the child is detached after this
                // end callback returns instead of inside the animation pass that delivered it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(child);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anim.setInterpolator(new LinearInterpolator());
        child.startAnimation(anim);
    }

    private ImageView getLoveView(Context context) {
        ImageView heartView = new ImageView(context);
        heartView.setImageResource(drawableIds[mRandom.nextInt(drawableIds.length)]);
        return heartView;
    }

    private float randomRotation() {
        // Uniform angle in degrees in [-14.3, 14.3): nextFloat in [0,1) times 28.6, minus 14.3;
        // e.g. 0.25 gives -7.15.
        return (mRandom.nextFloat() * (10f + 18.6f)) - 14.3F;
    }

    private Path createPath(View view, Orientation orientation) {
        Path path;
        int width = view.getWidth();
        int height = view.getHeight();
        // The default branch cannot be reached with the four enum values but keeps path definitely
        // assigned.
        switch (orientation) {
            case up:
                path = upPath(width, height);
                break;
            case down:
                path = downPath(width, height);
                break;
            case left:
                path = leftPath(width, height);
                break;
            case right:
                path = rightPath(width, height);
                break;
            default:
                path = upPath(width, height);
                break;
        }
        return path;
    }

    /**
     * 向上飘的路径
     * @param width
     * @param height
     * @return
     */
    private Path upPath(int width, int height) {
        // Starts at bottom centre and climbs to y = 0 through the 3/4, 1/2 and 1/4 heights with
        // random x; for a 400x800 parent the y values are 800, 600, 400, 200, 0.
        return getPath(width / 2, height, getRandom(width), height * 3 / 4, getRandom(width), height / 2, getRandom(width), height / 4, getRandom(width), 0);
    }

    /**
     * 向下飘的路径
     * @param width
     * @param height
     * @return
     */
    private Path downPath(int width, int height) {
        return getPath(width / 2, 0, getRandom(width), height / 4, getRandom(width), height / 2, getRandom(width), height * 3 / 4, getRandom(width), height);
    }

    /**
     * 向左飘的路径
     * @param width
     * @param height
     * @return
     */
    private Path leftPath(int width, int height) {
        // Runs from x = 0 at mid-height to x = width in fixed quarter steps of x, with random y at
        // each of the other points.
        return getPath(0, height / 2, width / 4, getRandom(height), width / 2, getRandom(height), width * 3 / 4, getRandom(height), width, getRandom(height));
    }

    /**
     * 向右飘的路径
     * @param width
     * @param height
     * @return
     */
    private Path rightPath(int width, int height) {
        // Mirror of leftPath: x goes from width down to 0 in quarter steps while the y values are
        // random.
        return getPath(width, height / 2, width * 3 / 4, getRandom(height), width / 2, getRandom(height), width / 4, getRandom(height), 0, getRandom(height));
    }

    private int getRandom(int param) {
        // Returns 0 to param-1; param must be positive or nextInt throws IllegalArgumentException.
        return mRandom.nextInt(param);
    }

    /**
     * 由五个点确定的两段三阶贝塞尔曲线路径
     *
     * @param startX 起点X坐标
     * @param startY 起点Y坐标
     * @param cx1    第一个控制点X坐标
     * @param cy1    第一个控制点Y坐标
     * @param midx   中间点X坐标
     * @param midy   中间点Y坐标
     * @param cx2    第二个控制点X坐标
     * @param cy2    第二个控制点Y坐标
     * @param endX   终点X坐标
     * @param endY   终点Y坐标
     * @return
     */
    private Path getPath(int startX, int startY, int cx1, int cy1,int midx, int midy, int cx2, int cy2,int endX, int endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        // The first control point keeps the start x at height cy1, so the curve leaves the start
        // moving straight along the y axis before bending towards (cx1, cy1).
        path.cubicTo(startX, cy1, cx1, cy1, midx, midy);
        // The second segment uses the midpoint as its first control point, so its direction out of
        // the midpoint is set by (cx2, cy2).
        path.cubicTo(midx, midy, cx2, cy2, endX, endY);
        return path;
    }

    private class FloatAnimation extends Animation {

        /**
         * 沿路径漂浮的动画
         *
         * @param path
         * @param rotation
         * @param parent
         */
        public FloatAnimation(Path path, float rotation, View parent, View child) {
            // forceClosed is false, so the open path is measured as drawn and mDistance is the
            // total length of both segments.
            mPm = new PathMeasure(path, false);
            mDistance = mPm.getLength();
            mView = child;
            mRotation = rotation;
            // Switches the parent to a hardware layer each time an animation is created; nothing
            // in these classes sets it back.
            parent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        private PathMeasure mPm;
        private float mDistance;
        private View mView;
        private float mRotation;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            // POSITION_MATRIX_FLAG writes only a translation to the point at that fraction of the
            // length, so the child's top-left corner rides the path and no tangent rotation is
            // applied.
            mPm.getMatrix(mDistance * interpolatedTime, matrix, PathMeasure.POSITION_MATRIX_FLAG);
            // Rotation grows linearly from 0 to mRotation on the view property itself, separate
            // from the transformation matrix.
            mView.setRotation(mRotation * interpolatedTime);
            //开始阶段由小变大
            float scale = 1;
            // Thresholds on t*3000: below 200 means t < 1/15 and scale = t/50, e.g. t = 0.05 gives
            // 0.001; below 300 means t < 0.1 and scale = t/25, e.g. t = 0.08 gives 0.0032; from t
            // = 0.1, 350 ms into the 3500 ms run, scale is 1.
            if (interpolatedTime * 3000 < 200) {
                scale *= interpolatedTime / 50;
            } else if (interpolatedTime * 3000 < 300) {
                scale *= interpolatedTime / 25;
            }
            mView.setScaleX(scale);
            mView.setScaleY(scale);

            //逐渐消失
            t.setAlpha(1 - interpolatedTime);
        }
    }
}
