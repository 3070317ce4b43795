package com.elnenix.library.util;

import java.util.Calendar;

/**
 * Texts of the date picker's wheels. Index i of the year wheel is the year 1910 + i.
 */
public final class IwownUtil {
    public static final int FIRST_YEAR = 1910;

    private IwownUtil() {
    }

    /** 1910年 to the current year. */
    public static String[] getYearArray() {
        int last = Calendar.getInstance().get(Calendar.YEAR);
        String[] years = new String[last - FIRST_YEAR + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (FIRST_YEAR + i) + "年";
        }
        return years;
    }

    /** 1月 to 12月. */
    public static String[] getMonthArray() {
        return numbered(12, "月");
    }

    /** 1日 to the given number of days. */
    public static String[] getMonthDayArray(int days) {
        return numbered(days, "日");
    }

    private static String[] numbered(int count, String unit) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = (i + 1) + unit;
        }
        return items;
    }
}
