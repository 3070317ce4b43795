package com.elnenix.library.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.galnefen.android.log.KLog;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Facts about the device and the app's processes.
 */
public final class ToolPhoneInfo {

    private ToolPhoneInfo() {
    }

    /** The device's ANDROID_ID, "" when it has none. */
    public static String getDeviceUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The system's build (display id). */
    public static String getSysVersion() {
        return Build.DISPLAY;
    }

    /** The hardware address of the Wi-Fi interface, "" when it has none. */
    public static String getMac(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            for (NetworkInterface ni : interfaces == null ? new ArrayList<NetworkInterface>() : Collections.list(interfaces)) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    text.append(text.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return text.toString();
            }
        } catch (SocketException e) {
            KLog.w(e);
        }
        return "";
    }

    /** The name of the app's process with this id, null when there is none. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** Logs the model, maker and system versions. */
    public static void printPhoneInfo() {
        KLog.i("model=" + Build.MODEL + ", manufacturer=" + Build.MANUFACTURER + ", android="
                + Build.VERSION.RELEASE + " (sdk " + Build.VERSION.SDK_INT + "), build=" + Build.DISPLAY);
    }
}
