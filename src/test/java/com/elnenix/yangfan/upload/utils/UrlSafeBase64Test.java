/*
 * Checks that UrlSafeBase64 writes the standard Base64 alphabet with padding, keeps long output on
 * one line, and turns UTF-8 text back into the same bytes.
 */
package com.elnenix.yangfan.upload.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UrlSafeBase64Test {

    /** HtmlPageHelper escapes '/', '+' and '=' itself, so the standard alphabet must come out. */
    @Test
    public void encodesStandardAlphabetWithPaddingOnOneLine() {
        // 0xfb 0xff splits into the 6-bit groups 62, 63 and 60 (with two zero bits added), plus
        // one padding character, so both special symbols and the padding are checked at once.
        assertEquals("+/8=", UrlSafeBase64.encodeToString(new byte[]{(byte) 0xfb, (byte) 0xff}));
        StringBuilder user = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            user.append("{\"userId\":\"用户").append(i).append("\"}");
        }
        // The string overload is compared with the UTF-8 bytes, so the Chinese characters must
        // survive the round trip.
        String encoded = UrlSafeBase64.encodeToString(user.toString());
        assertFalse(encoded.contains("\n"));
        assertArrayEquals(user.toString().getBytes(StandardCharsets.UTF_8), UrlSafeBase64.decode(encoded));
    }
}
