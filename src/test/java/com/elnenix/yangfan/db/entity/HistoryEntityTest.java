/*
 * Checks the duration that HistoryEntity derives from a program's start and end times, and its
 * round trip through ContentValues and a cursor. programHistory builds the entity from a
 * ProgramBean that carries only the two times, with type 2.
 */
package com.elnenix.yangfan.db.entity;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.MatrixCursor;

import com.elnenix.yangfan.http.bean.ProgramBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HistoryEntityTest {

    private static HistoryEntity programHistory(String start, String end) {
        ProgramBean program = new ProgramBean();
        program.setStartTime(start);
        program.setEndTime(end);
        // The second argument becomes the type, which is checked as 2 after the round trip.
        return new HistoryEntity(program, 2);
    }

    /** The history list shows this duration as the program's length. */
    @Test
    public void programHistoryRecordsSecondsBetweenStartAndEnd() {
        // 10:00:00 to 11:30:00 is 90 minutes, which is 5400 seconds.
        assertEquals("5400", programHistory("20200101100000", "20200101113000").getDuration());
        // across midnight and a month end
        assertEquals("7200", programHistory("20200131230000", "20200201010000").getDuration());
        // a time the server did not send in yyyyMMddHHmmss gives no length
        assertEquals("0", programHistory("2020-01-01 10:00:00", "20200101113000").getDuration());
    }

    @Test
    public void storedRowReadsBackWithTheEndTimeColumn() {
        ContentValues values = programHistory("20200101100000", "20200101113000").toContentValue();
        // A MatrixCursor that uses the ContentValues keys as its columns and their values as its
        // one row, so new HistoryEntity(cursor) reads the same column names that toContentValue
        // wrote.
        MatrixCursor cursor = new MatrixCursor(values.keySet().toArray(new String[0]));
        Object[] row = new Object[values.size()];
        int i = 0;
        for (Map.Entry<String, Object> column : values.valueSet()) {
            row[i++] = column.getValue();
        }
        cursor.addRow(row);
        cursor.moveToFirst();
        HistoryEntity read = new HistoryEntity(cursor);
        assertEquals("20200101113000", read.getEndtime());
        // The duration read back from the cursor matches the one written, 5400 for the 90 minutes.
        assertEquals("5400", read.getDuration());
        assertEquals(2, read.getType());
    }
}
