/*
 * Pins the text StringHelper shows to users: file sizes in M or K, upload progress against a
 * total, counts in w from ten thousand, cover URLs with a scheme, and behaviour text with other
 * characters dropped.
 */
package com.galnefen.android.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringHelperTest {

    @Test
    public void fileSizesShowMegabytesOrFallBackToKilobytes() {
        // 1572864 is 1.5 × 1048576, so it shows in megabytes. 40960 is below one megabyte, so it
        // falls back to 40 × 1024 = 40K.
        assertEquals("1.5M", StringHelper.getFileSize(1572864, StringHelper.SIZE_FORMAT1));
        assertEquals("40K", StringHelper.getFileSize(40960, StringHelper.SIZE_FORMAT1));
        assertEquals("2M", StringHelper.getFileSize(2097152, StringHelper.SIZE_FORMAT2));
        // upload progress is a percentage of the whole size, computed without int overflow
        assertEquals("1M/2M", StringHelper.getUploadSize(50, 2097152));
        // 3000 × 1048576 is about 3.1 billion, which is past the int range, so the total is a
        // long. Half of it gives 1500M.
        assertEquals("1500M/3000M", StringHelper.getUploadSize(50, 3000L * 1048576));
    }

    @Test
    public void countsFromTenThousandShowInWan() {
        assertEquals("9999", StringHelper.getUIFormatCount(9999));
        assertEquals("1w", StringHelper.getUIFormatCount(10000));
        assertEquals("1.2w", StringHelper.getUIFormatCount(12345));
    }

    @Test
    public void coverUrlGetsSchemeOnlyWhenMissing() {
        assertEquals("http://img/a.jpg", StringHelper.formatPlayerCoverUrl("//img/a.jpg"));
        assertEquals("http://img/a.jpg", StringHelper.formatPlayerCoverUrl("http://img/a.jpg"));
        assertEquals("https://img/a.jpg", StringHelper.formatPlayerCoverUrl("https://img/a.jpg"));
        assertEquals("", StringHelper.formatPlayerCoverUrl(""));
    }

    @Test
    public void behaviourTextKeepsLettersDigitsChineseAndPunctuationOnly() {
        // The space, the emoji surrogate pair and '$' are dropped. The full-width comma and '!'
        // are kept.
        assertEquals("频道A1，好!", StringHelper.formatIllegalUserBehaviorStr("频道 A1\uD83D\uDE00，好!$"));
    }
}
