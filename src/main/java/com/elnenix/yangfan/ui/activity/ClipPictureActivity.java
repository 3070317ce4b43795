/*
 * Lets the user crop a picture to a fixed size. decodePicture reads the file at a reduced sample
 * size, and ClipImageView shows it under a centred frame while the user drags and pinches it,
 * keeping the frame covered. On confirm, clip maps the frame back into picture pixels and scales
 * that part to the requested size, and saveClip writes it to the output path. setPicture must be
 * called before any touch or clip has an effect, because until then the view ignores touches and
 * clip returns null.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picture. The picture at image_path_original is shown under a frame of the proportions
 * clip_width : clip_height; the user moves and zooms it, and on confirm the part inside the frame
 * is scaled to clip_width x clip_height pixels and written to image_path_after_crop (PNG when that
 * path ends in .png, JPEG otherwise). The result is RESULT_OK with the same extra; cancel, a
 * picture that can't be read or a file that can't be written gives RESULT_CANCELED.
 */
public class ClipPictureActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra: path of the picture to crop.
     */
    public static final String KEY_IMAGE_PATH_ORIGINAL = "image_path_original";
    /**
     * Intent extras: output size in pixels, which also sets the frame's proportions; 0 or less
     * makes onCreate give up.
     */
    public static final String KEY_CLIP_WIDTH = "clip_width";
    public static final String KEY_CLIP_HEIGHT = "clip_height";
    /**
     * Read from the starting intent as the output path and put back into the result intent with
     * the same value.
     */
    public static final String KEY_IMAGE_PATH_AFTER_CROP = "image_path_after_crop";
    /** Longest side a picture is decoded at, to keep big photos within memory. */
    private static final int MAX_DECODE_SIDE = 2048;

    /**
     * The view that holds the picture, the frame and the gesture state.
     */
    private ClipImageView clipImageView;
    private int clipWidth;
    private int clipHeight;
    private String outputPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_picture);
        Intent intent = getIntent();
        String originalPath = intent.getStringExtra(KEY_IMAGE_PATH_ORIGINAL);
        // A missing extra defaults to 0, which the check below rejects.
        clipWidth = intent.getIntExtra(KEY_CLIP_WIDTH, 0);
        clipHeight = intent.getIntExtra(KEY_CLIP_HEIGHT, 0);
        outputPath = intent.getStringExtra(KEY_IMAGE_PATH_AFTER_CROP);
        KLog.i("original=" + originalPath + " | clip=" + clipWidth + "x" + clipHeight + " | output=" + outputPath);

        clipImageView = (ClipImageView) findViewById(R.id.clip_image_view);
        findViewById(R.id.clip_cancel_btn).setOnClickListener(this);
        findViewById(R.id.clip_ok_btn).setOnClickListener(this);

        // Any of the four missing inputs ends the screen with a toast and RESULT_CANCELED before
        // any view state is set.
        Bitmap bitmap = decodePicture(originalPath);
        if (bitmap == null || clipWidth <= 0 || clipHeight <= 0 || TextUtils.isEmpty(outputPath)) {
            KLog.w("nothing to clip");
            Toast.makeText(this, R.string.clipping_photos_failure, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clipImageView.setPicture(bitmap, clipWidth, clipHeight);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clip_cancel_btn) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.clip_ok_btn) {
            // Both outcomes finish the screen; only a successful write returns the path.
            if (saveClip()) {
                Intent data = new Intent();
                data.putExtra(KEY_IMAGE_PATH_AFTER_CROP, outputPath);
                setResult(RESULT_OK, data);
            } else {
                Toast.makeText(this, R.string.clipping_photos_failure, Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    private static Bitmap decodePicture(String path) {
        // A missing path or a path that is not a regular file gives null, which onCreate turns
        // into RESULT_CANCELED.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size, so no pixels are held in memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the longest side fits. For 5000x3000: 5000 > 2048, so the
        // sample becomes 2; 2500 > 2048, so it becomes 4; 1250 fits, so the picture is decoded at
        // about 1250x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the part of the picture inside the frame, at clip_width x clip_height.
     */
    private boolean saveClip() {
        // Null when the frame isn't laid out or misses the picture; no file is written.
        Bitmap clipped = clipImageView.clip(clipWidth, clipHeight);
        if (clipped == null) {
            return false;
        }
        File file = new File(outputPath);
        File dir = file.getParentFile();
        // A failed mkdirs is only logged; opening the file then throws, and the catch returns
        // false.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            KLog.w("can't make " + dir);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The extension decides the format, in any letter case; the quality of 90 matters for
            // JPEG only.
            boolean png = outputPath.toLowerCase().endsWith(".png");
            // compress returns false when it can't encode, and that becomes the result.
            return clipped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            KLog.e("clip not written", e);
            return false;
        } finally {
            // Closes the stream on every path, including a failed compress.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    KLog.e(e);
                }
            }
        }
    }

    /**
     * The picture under the clip frame. The frame is centred, of the clip's proportions, as large
     * as the view allows less a margin; outside it the view is dimmed. The picture starts just
     * covering the frame and can be dragged and pinched, never so far that the frame leaves it.
     */
    public static class ClipImageView extends ImageView {
        /**
         * Pixels kept clear on every side between the view's edges and the largest frame.
         */
        private static final int FRAME_MARGIN = 24;
        /**
         * Maps picture pixels to view coordinates; drawing, gestures and clip all share it.
         */
        private final Matrix matrix = new Matrix();
        /**
         * The crop frame in view coordinates; it stays empty until layoutFrame sees a usable size,
         * and onDraw and clip do nothing while it is empty.
         */
        private final RectF frame = new RectF();
        private final Paint dimPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ScaleGestureDetector scaleDetector;
        private Bitmap picture;
        private int clipWidth;
        private int clipHeight;
        /**
         * Last pointer position, used to turn each move into a drag distance.
         */
        private float lastX;
        private float lastY;

        public ClipImageView(Context context) {
            this(context, null);
        }

        public ClipImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // With MATRIX, the image is drawn exactly as setImageMatrix places it.
            setScaleType(ScaleType.MATRIX);
            // Translucent black that dims the area outside the frame.
            dimPaint.setColor(Color.argb(160, 0, 0, 0));
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(3);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Zooms about the point between the fingers, then undoes any zoom-out that
                    // would leave the frame partly uncovered.
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                            detector.getFocusX(), detector.getFocusY());
                    keepFrameCovered();
                    return true;
                }
            });
        }

        public void setPicture(Bitmap bitmap, int clipWidth, int clipHeight) {
            picture = bitmap;
            this.clipWidth = clipWidth;
            this.clipHeight = clipHeight;
            setImageBitmap(bitmap);
            // Before the view is measured its size is 0, so layoutFrame returns and onSizeChanged
            // lays the frame out later.
            layoutFrame(getWidth(), getHeight());
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // A new size recomputes the frame and resets any zoom or drag.
            layoutFrame(w, h);
        }

        private void layoutFrame(int w, int h) {
            // Needs a picture and a view larger than both margins together.
            if (picture == null || w <= 2 * FRAME_MARGIN || h <= 2 * FRAME_MARGIN) {
                return;
            }
            // For a 1080x1920 view and a 400x300 clip: min(1032/400, 1872/300) = 2.58, so the
            // frame is 1032x774, with its left edge at 24 and its top at 573.
            float scale = Math.min((w - 2f * FRAME_MARGIN) / clipWidth, (h - 2f * FRAME_MARGIN) / clipHeight);
            float fw = clipWidth * scale;
            float fh = clipHeight * scale;
            frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
            // The picture starts centred on the frame, just covering it.
            float cover = Math.max(fw / picture.getWidth(), fh / picture.getHeight());
            matrix.reset();
            matrix.postScale(cover, cover);
            matrix.postTranslate(frame.centerX() - picture.getWidth() * cover / 2,
                    frame.centerY() - picture.getHeight() * cover / 2);
            setImageMatrix(matrix);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With no picture, touches are left to other views.
            if (picture == null) {
                return false;
            }
            // The scale detector sees every event so it can tell when a pinch starts and ends.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Drags only with one finger and no pinch under way; the position is stored
                    // either way, so the next drag doesn't jump.
                    if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        keepFrameCovered();
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // When a finger lifts, tracking moves to a finger still down (index 1 if
                    // finger 0 lifted, else 0), so the drag goes on from there.
                    lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                    lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                    break;
                default:
                    break;
            }
            return true;
        }

        /**
         * Scales up and moves the picture back where the frame would show past its edges.
         */
        private void keepFrameCovered() {
            // First scales up about the frame's centre if the picture has become smaller than the
            // frame, then shifts it so no edge lies inside the frame.
            RectF shown = shownPicture();
            if (shown.width() < frame.width() || shown.height() < frame.height()) {
                float up = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
                matrix.postScale(up, up, frame.centerX(), frame.centerY());
                shown = shownPicture();
            }
            float dx = 0;
            float dy = 0;
            // For example, if the picture's left edge is at 100 and the frame's at 24, dx is -76
            // and the edge moves back to the frame's.
            if (shown.left > frame.left) {
                dx = frame.left - shown.left;
            } else if (shown.right < frame.right) {
                dx = frame.right - shown.right;
            }
            if (shown.top > frame.top) {
                dy = frame.top - shown.top;
            } else if (shown.bottom < frame.bottom) {
                dy = frame.bottom - shown.bottom;
            }
            matrix.postTranslate(dx, dy);
            setImageMatrix(matrix);
        }

        private RectF shownPicture() {
            // The picture's full bounds in view coordinates, under the current matrix.
            RectF rect = new RectF(0, 0, picture.getWidth(), picture.getHeight());
            matrix.mapRect(rect);
            return rect;
        }

        /**
         * The part of the picture inside the frame, scaled to width x height; null before the
         * frame is laid out.
         */
        public Bitmap clip(int width, int height) {
            // Maps the frame back through the inverse matrix to picture pixels; with the starting
            // scale of 1.032, a 1032x774 frame covers a 1000x750 area of the picture.
            if (picture == null || frame.isEmpty()) {
                return null;
            }
            Matrix inverse = new Matrix();
            if (!matrix.invert(inverse)) {
                return null;
            }
            RectF source = new RectF(frame);
            inverse.mapRect(source);
            // Rounded and clamped to the picture, so float error can't reach past its edges.
            Rect area = new Rect(Math.max(0, Math.round(source.left)), Math.max(0, Math.round(source.top)),
                    Math.min(picture.getWidth(), Math.round(source.right)),
                    Math.min(picture.getHeight(), Math.round(source.bottom)));
            if (area.width() <= 0 || area.height() <= 0) {
                return null;
            }
            Bitmap part = Bitmap.createBitmap(picture, area.left, area.top, area.width(), area.height());
            // Scaled with filtering to the exact output size.
            return Bitmap.createScaledBitmap(part, width, height, true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (frame.isEmpty()) {
                return;
            }
            int w = getWidth();
            int h = getHeight();
            // Four dim bands around the frame (above, below, and the two side strips between
            // them), then the white outline on top.
            canvas.drawRect(0, 0, w, frame.top, dimPaint);
            canvas.drawRect(0, frame.bottom, w, h, dimPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
            canvas.drawRect(frame.right, frame.top, w, frame.bottom, dimPaint);
            canvas.drawRect(frame, framePaint);
        }
    }
}
