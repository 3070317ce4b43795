/*
 * Feeds NV21 frames to CaptureActivity.decodeFrame and checks what the screen does with each
 * result. A PC login code opens PCLoginActivity with the code and finishes the screen. Any other
 * web address opens InformationYfHtmlActivity with that address. Plain text starts nothing and
 * scanning goes on, and a frame with no code returns false. After each decode, the test idles the
 * main looper so that work posted there runs before the next started intent is checked.
 */
package com.elnenix.yangfan.scancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.elnenix.yangfan.ui.activity.InformationYfHtmlActivity;
import com.elnenix.yangfan.ui.activity.PCLoginActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The scan screen's decode-and-act path: a camera frame (NV21) holding a QR code made with zxing is
 * handed to the screen as the camera would hand it.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** An NV21 frame showing text as a QR code: luminance 0 for dark modules, 255 for light. */
    private static byte[] qrFrame(String text, int size) throws Exception {
        // The matrix is size by size pixels, and matrix.get takes x first, then y.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // An NV21 frame is a full-size luminance plane followed by a chroma plane half that size,
        // so a size of 240 gives 57600 + 28800 = 86400 bytes.
        byte[] frame = new byte[size * size * 3 / 2];
        // 128 is neutral chroma; the loop below overwrites the luminance plane, so only the chroma
        // bytes keep this value.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Only the first size*size bytes, the luminance plane, carry the code, stored row
                // by row at y*size+x.
                frame[y * size + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    private static CaptureActivity startCapture() {
        // Camera permission is granted before the activity is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(CaptureActivity.class).setup().get();
    }

    @Test
    public void pcLoginCodeOpensPCLoginWithTheCode() throws Exception {
        CaptureActivity activity = startCapture();

        // true means a code was found in the frame; the value of the id query parameter, ab12, is
        // expected as the code extra.
        assertTrue(activity.decodeFrame(qrFrame("https://pc.example/yf/pclogin?id=ab12", 240), 240, 240));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PCLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ab12", next.getStringExtra("code"));
        // After handing over the code, the scan screen finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherWebAddressOpensAsWebPage() throws Exception {
        CaptureActivity activity = startCapture();

        assertTrue(activity.decodeFrame(qrFrame("http://news.example/a.html?id=7", 240), 240, 240));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationYfHtmlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://news.example/a.html?id=7", next.getStringExtra("yang_fan_url"));
    }

    @Test
    public void plainTextIsShownAndScanningGoesOn() throws Exception {
        CaptureActivity activity = startCapture();

        assertTrue(activity.decodeFrame(qrFrame("hello 123", 240), 240, 240));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // The next code is acted on.
        assertTrue(activity.decodeFrame(qrFrame("yangfan://pclogin?code=zz9", 240), 240, 240));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zz9", shadowOf(activity).getNextStartedActivity().getStringExtra("code"));
    }

    @Test
    public void frameWithoutCodeDoesNothing() {
        CaptureActivity activity = startCapture();
        // A full-size frame of one grey level holds no code.
        byte[] blank = new byte[240 * 240 * 3 / 2];
        Arrays.fill(blank, (byte) 200);

        assertFalse(activity.decodeFrame(blank, 240, 240));
        // A buffer far smaller than a 240 by 240 frame returns false rather than throwing.
        assertFalse(activity.decodeFrame(new byte[10], 240, 240));
        shadowOf(Looper.getMainLooper()).idle();

        // Neither frame starts a screen or finishes this one.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
