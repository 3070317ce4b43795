package com.galnefen.android.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time texts. The server's times are strings in patterns such as yyyyMMddHHmmss; all
 * times are read and written in the default time zone.
 */
public final class DateUtil {
    public static final String SERVER_FORMAT = "yyyyMMddHHmmss";

    private DateUtil() {
    }

    /** The current time in the given pattern. */
    public static String getCurrentTimeSpecifyFormat(String format) {
        return formatMs2String(System.currentTimeMillis(), format);
    }

    /** Epoch milliseconds in the given pattern. */
    public static String formatMs2String(long ms, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(ms));
    }

    /** The date in the given pattern, or "" for a null date. */
    public static String formatDate2String(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /** The text read with the given pattern, or null when it is empty or does not match. */
    public static Date formatString2Date(String text, String format) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(format)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        sdf.setLenient(false);
        try {
            return sdf.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Rewrites a time from one pattern into another, e.g. "20200315083000" from yyyyMMddHHmmss to
     * yyyy-MM-dd gives "2020-03-15". Gives "" when the text does not match its pattern.
     */
    public static String getNewFormatDateString(String text, String fromFormat, String toFormat) {
        return formatDate2String(formatString2Date(text, fromFormat), toFormat);
    }

    /**
     * Whole seconds between two times, each read with its own pattern, whichever comes first.
     * 0 when either does not parse.
     */
    public static int getDiffSecTime(String time1, String format1, String time2, String format2) {
        Date d1 = formatString2Date(time1, format1);
        Date d2 = formatString2Date(time2, format2);
        if (d1 == null || d2 == null) {
            return 0;
        }
        return (int) (Math.abs(d1.getTime() - d2.getTime()) / 1000);
    }

    /**
     * Calendar days from the first date to the second: 0 on the same day, 1 when the second is
     * the next day, negative when it is earlier.
     */
    public static int realDateIntervalDay(Date from, Date to) {
        return (int) ((utcDay(to) - utcDay(from)) / (24L * 3600 * 1000));
    }

    /** Midnight UTC of the date's calendar day in the default zone, so DST changes no count. */
    private static long utcDay(Date date) {
        Calendar local = Calendar.getInstance();
        local.setTime(date);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }

    /**
     * A duration in seconds as "mm:ss", or "HH:mm:ss" from one hour on or when showHour is set:
     * 65 gives "01:05", 3725 gives "01:02:05", and 0 with showHour gives "00:00:00". A negative
     * duration counts as 0.
     */
    public static String formatSec2HHMMSS(long seconds, boolean showHour) {
        long sec = Math.max(0, seconds);
        long h = sec / 3600;
        long m = sec % 3600 / 60;
        long s = sec % 60;
        if (showHour || h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * How a server time (yyyyMMddHHmmss) shows in lists, against now: under a minute (or in the
     * future) "刚刚", under an hour "N分钟前", earlier today "N小时前", the day before "昨天",
     * this year "MM-dd", else "yyyy-MM-dd". "" when the time does not parse.
     */
    public static String getComDateTimeStr(String time) {
        Date date = formatString2Date(time, SERVER_FORMAT);
        if (date == null) {
            return "";
        }
        Date now = new Date();
        long diffSec = (now.getTime() - date.getTime()) / 1000;
        int days = realDateIntervalDay(date, now);
        if (diffSec < 60) {
            return "刚刚";
        } else if (diffSec < 3600) {
            return diffSec / 60 + "分钟前";
        } else if (days == 0) {
            return diffSec / 3600 + "小时前";
        } else if (days == 1) {
            return "昨天";
        }
        Calendar cal = Calendar.getInstance();
        int thisYear = cal.get(Calendar.YEAR);
        cal.setTime(date);
        return formatDate2String(date, cal.get(Calendar.YEAR) == thisYear ? "MM-dd" : "yyyy-MM-dd");
    }

    /** How long ago a record was made (yyyyMMddHHmmss), as getComDateTimeStr shows it. */
    public static String getInterval(String time) {
        return getComDateTimeStr(time);
    }
}
