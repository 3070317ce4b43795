/*
 * Static logger whose public level methods all go through print. print finds the calling frame on
 * the stack, builds a "[File:line#method]" prefix, and uses the caller's simple class name as the
 * default tag. It writes to logcat and then, if init created one, to the LogFileManager. Logging
 * works before init but reaches logcat only, because sShowLog starts true and sFileManager starts
 * null.
 */
package com.galnefen.android.log;

import android.content.Context;
import android.os.Process;
import android.util.Log;

/**
 * The app's logger: writes through android.util.Log and, once init has given it a directory, to
 * the daily files of LogFileManager.
 */
public final class KLog {
    public static final String DEFAULT_TAG = "KLog";
    private static boolean sShowLog = true;
    private static LogFileManager sFileManager;

    private KLog() {
    }

    /**
     * showLog false silences both logcat and file output. A null or empty logDir leaves any
     * earlier file manager in place.
     */
    public static void init(boolean showLog, Context context, String logDir) {
        sShowLog = showLog;
        if (logDir != null && logDir.length() > 0) {
            LogFileManager.init(context, logDir);
            sFileManager = new LogFileManager();
        }
    }

    /**
     * The no-argument variants log the word "execute" together with the caller prefix, marking
     * that a line was reached.
     */
    public static void d() {
        print(Log.DEBUG, null, "execute");
    }

    public static void d(Object msg) {
        print(Log.DEBUG, null, msg);
    }

    public static void d(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i() {
        print(Log.INFO, null, "execute");
    }

    public static void i(Object msg) {
        print(Log.INFO, null, msg);
    }

    public static void i(String tag, Object msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(Object msg) {
        print(Log.WARN, null, msg);
    }

    public static void w(String tag, Object msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e() {
        print(Log.ERROR, null, "execute");
    }

    public static void e(Object msg) {
        print(Log.ERROR, null, msg);
    }

    public static void e(String tag, Object msg) {
        print(Log.ERROR, tag, msg);
    }

    /**
     * The JSON is logged as plain text at debug level, with no reformatting.
     */
    public static void json(String json) {
        print(Log.DEBUG, null, json);
    }

    private static void print(int priority, String tag, Object msg) {
        if (!sShowLog) {
            return;
        }
        StackTraceElement caller = findCaller();
        // For example "[Foo.java:42#bar]"; with no caller frame the prefix is empty.
        String callerStr = caller == null ? "" : "[" + caller.getFileName() + ":" + caller.getLineNumber() + "#" + caller.getMethodName() + "]";
        if (tag == null) {
            tag = caller == null ? DEFAULT_TAG : simpleName(caller.getClassName());
        }
        String text;
        if (msg instanceof Throwable) {
            // A Throwable is logged as its full stack trace rather than its toString.
            text = Log.getStackTraceString((Throwable) msg);
        } else {
            text = String.valueOf(msg);
        }
        Log.println(priority, tag, callerStr + " " + text);
        // The static field is read once into a local, so the null check and the call use the same
        // instance even if init replaces it meanwhile.
        LogFileManager fileManager = sFileManager;
        if (fileManager != null) {
            fileManager.saveLog(Process.myPid(), Process.myTid(), priorityName(priority), tag, callerStr, text);
        }
    }

    private static StackTraceElement findCaller() {
        // The top frames belong to findCaller, print and the public method, all in KLog. The first
        // frame from another class is therefore the code that called the logger. Null only if
        // every frame is KLog's.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            if (!element.getClassName().equals(KLog.class.getName())) {
                return element;
            }
        }
        return null;
    }

    private static String simpleName(String className) {
        // "com.x.Foo$1" becomes "Foo", so anonymous and inner classes log under their outer class.
        int dot = className.lastIndexOf('.');
        String name = dot < 0 ? className : className.substring(dot + 1);
        int inner = name.indexOf('$');
        return inner < 0 ? name : name.substring(0, inner);
    }

    private static String priorityName(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            // ERROR, ASSERT and any unknown priority all map to "E".
            default:
                return "E";
        }
    }
}
