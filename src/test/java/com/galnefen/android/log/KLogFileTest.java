/*
 * Checks that KLog.init deletes the oldest dated log files in the folder it is given, keeping the
 * two newest. It also checks that later debug and error entries go into the file named after
 * today's date.
 */
package com.galnefen.android.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class KLogFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The log upload sends these daily files; the cleanup at init keeps only the two newest. */
    @Test
    public void logsGoToTodaysFileAndOldFilesAreCleanedAtInit() throws Exception {
        File dir = tmp.newFolder("appLog");
        // Three empty dated files are made, so the cleanup should remove exactly one of them.
        for (String day : new String[]{"20200101", "20200102", "20200103"}) {
            assertTrue(new File(dir, "Log" + day + ".txt").createNewFile());
        }
        KLog.init(true, RuntimeEnvironment.getApplication(), dir.getAbsolutePath());
        File oldest = new File(dir, "Log20200101.txt");
        // Polls up to 50 × 100 ms = 5 s for the oldest file to disappear before asserting.
        for (int i = 0; i < 50 && oldest.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(oldest.exists());
        assertTrue(new File(dir, "Log20200102.txt").exists());
        assertTrue(new File(dir, "Log20200103.txt").exists());

        KLog.d("MyTag", "first entry");
        KLog.e(new IllegalStateException("broken"));

        // Today's name uses the same yyyyMMdd pattern as the seeded files.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        List<String> lines = Files.readAllLines(new File(dir, "Log" + today + ".txt").toPath(), StandardCharsets.UTF_8);
        // The file begins with an empty line. Each entry line starts with the date, followed by
        // the level and tag, such as D/MyTag.
        assertEquals("", lines.get(0));
        // The line itself is the failure message, so a mismatch shows what was written.
        assertTrue(lines.get(1), lines.get(1).startsWith(today + " "));
        assertTrue(lines.get(1), lines.get(1).contains(" D/MyTag ") && lines.get(1).endsWith("first entry"));
        // An exception logged without a tag is tagged with the calling class's simple name, and
        // its line holds the exception class and message.
        assertTrue(lines.get(2), lines.get(2).contains(" E/KLogFileTest ") && lines.get(2).contains("IllegalStateException: broken"));
    }
}
