/*
 * Ties the camera to the screen's lifecycle and decodes in a loop of one frame at a time. The
 * camera opens only once the surface exists and the camera permission is granted; whichever of
 * surfaceCreated, onResume or the permission reply comes last opens it. It closes on onPause or
 * surfaceDestroyed. Each frame arrives through a one-shot callback and is decoded on decodeThread,
 * and only a failed decode asks for the next frame. The volatile handled flag stops the loop once
 * a code is acted on.
 */
package com.elnenix.yangfan.scancode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.galnefen.android.log.KLog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import java.util.Locale;

/**
 * The scan screen opened by the home's scan button. It shows the back camera's preview, decodes
 * each preview frame (NV21, whose first width x height bytes are the luminance) with zxing on a
 * worker thread, and acts on the first code found:
 * <ul>
 * <li>a PC-login code, an address whose path or scheme names "pclogin" and whose query carries the
 * code as "id" or "code" (for example {@code http://host/pclogin?id=ab12}), opens the PC-login
 * screen with that code;</li>
 * <li>any other http(s) address opens as a web page;</li>
 * <li>any other text is shown, and scanning goes on.</li>
 * </ul>
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Tags the camera permission request so onRequestPermissionsResult can pick out its reply.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 0x5C01;
    /**
     * Matched as a substring of the lowercased scheme, host and path in getPCLoginCode.
     */
    private static final String PC_LOGIN_MARK = "pclogin";

    /**
     * Used from the decode thread through decode and reset after every frame in its finally block.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceHolder surfaceHolder;
    /**
     * Tracks whether the preview surface exists, since setPreviewDisplay needs it; onResume and
     * the permission reply open the camera only while it is true.
     */
    private boolean hasSurface = false;
    private Camera camera;
    private HandlerThread decodeThread;
    /**
     * Runs frame decodes one at a time, in order, on decodeThread's looper and off the main
     * thread.
     */
    private Handler decodeHandler;
    /** Set once a code was acted on; later frames are ignored. */
    private volatile boolean handled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        SurfaceView preview = (SurfaceView) findViewById(R.id.capture_preview);
        surfaceHolder = preview.getHolder();
        surfaceHolder.addCallback(this);
        findViewById(R.id.capture_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Started here and quit in onDestroy, so it outlives pauses and lasts as long as the
        // activity.
        decodeThread = new HandlerThread("capture-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume because the permission can be revoked while the screen is in the
        // background; the reply arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // Releases the camera before the pause completes; onResume reopens it if the surface is
        // still there.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the looper drops any frame still waiting to be decoded.
        decodeThread.quit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty result, as when the request is cancelled, counts as a denial and closes the
            // screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (hasSurface) {
                    openCamera();
                }
            } else {
                showToast("无法使用相机，请检查应用相机权限是否允许");
                finish();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera() {
        // Both surfaceCreated and onResume can call this, so a call while the camera is open does
        // nothing.
        if (camera != null) {
            return;
        }
        try {
            // Opens the first back-facing camera and returns null when there is none; the null is
            // turned into an exception so the catch block handles it.
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no back camera");
            }
            // Rotates only what the screen shows; the bytes given to onPreviewFrame keep the
            // sensor's orientation, so decode sees them unrotated.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // The supported list may be null; continuous focus is set only when offered, and
            // otherwise the default mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Requests a single frame; the next is requested only after this one fails to decode,
            // so frames never pile up on the decode thread.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            KLog.e("camera not opened", e);
            // Releases a camera that opened but failed a later step, and leaves camera null so a
            // later openCamera tries again.
            closeCamera();
            showToast("无法打开相机，请检查相机是否可用");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Clears the pending one-shot callback first so no frame is delivered for a released
            // camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (data == null || cam == null) {
            return;
        }
        // The size is read here on the main thread while cam is still open, because the camera may
        // be released before the decode runs.
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                // false means no code was found and nothing is handled yet, so the loop continues
                // with another frame.
                if (!decodeFrame(data, width, height)) {
                    requestNextFrame();
                }
            }
        });
    }

    private void requestNextFrame() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread, where camera is set and cleared, because the camera
                // may have closed or a code may have been found since the request was posted.
                if (camera != null && !handled) {
                    camera.setOneShotPreviewCallback(CaptureActivity.this);
                }
            }
        });
    }

    /**
     * Decodes a frame whose first width x height bytes are its luminance (NV21, as the camera
     * gives it) and, when it holds a code, acts on the code's text on the main thread.
     *
     * @return whether a code was found
     */
    public boolean decodeFrame(byte[] data, int width, int height) {
        // A frame queued before an earlier hit returns true here, so it neither decodes nor asks
        // for more frames.
        if (handled) {
            return true;
        }
        String text = decode(data, width, height);
        if (text == null) {
            return false;
        }
        // Set on the decode thread before the hand-off, so frames decoded meanwhile stop at the
        // check above.
        handled = true;
        final String result = text;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleDecode(result);
            }
        });
        return true;
    }

    private String decode(byte[] data, int width, int height) {
        // The luminance plane must fit: a 1280x720 frame needs at least 921600 bytes, and its NV21
        // buffer holds 1382400.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        // Uses the whole frame as the crop, without mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            KLog.d("decoded " + result.getBarcodeFormat() + ": " + result.getText());
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } catch (ReaderException e) {
            KLog.d("code not read: " + e);
            return null;
        } finally {
            // Clears the reader's state so nothing carries over to the next frame.
            reader.reset();
        }
    }

    /**
     * Acts on a decoded text (see the class comment).
     */
    private void handleDecode(String text) {
        KLog.i("scan result: " + text);
        // Checked before isWebAddress, because an http PC-login address would otherwise open as a
        // web page.
        String pcLoginCode = getPCLoginCode(text);
        if (!TextUtils.isEmpty(pcLoginCode)) {
            GotoActivityHelper.gotoPCLoginActivity(this, pcLoginCode);
            // handled stays true, so frames still queued do nothing while the screen closes.
            finish();
        } else if (isWebAddress(text)) {
            GotoActivityHelper.gotoComWebPage(this, text.trim(), true);
            finish();
        } else {
            showToast(text);
            // Other texts are only shown; the next code can be scanned.
            handled = false;
            // The decode thread stopped asking for frames after the hit, so the one-shot chain is
            // restarted here.
            requestNextFrame();
        }
    }

    /**
     * The code of a PC-login address, or null when text is none.
     */
    static String getPCLoginCode(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Uri uri = Uri.parse(text.trim());
        // Opaque forms such as "mailto:x" are rejected here, since getQueryParameter throws on a
        // non-hierarchical Uri.
        if (!uri.isHierarchical()) {
            return null;
        }
        // Missing parts become empty strings, so the contains checks need no null tests; only
        // these parts are lowercased, and the query parameter names are not.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.US);
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.US);
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.US);
        if (!scheme.contains(PC_LOGIN_MARK) && !host.contains(PC_LOGIN_MARK) && !path.contains(PC_LOGIN_MARK)) {
            return null;
        }
        String code = uri.getQueryParameter("id");
        if (TextUtils.isEmpty(code)) {
            code = uri.getQueryParameter("code");
        }
        return TextUtils.isEmpty(code) ? null : code;
    }

    private static boolean isWebAddress(String text) {
        String lower = text.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
