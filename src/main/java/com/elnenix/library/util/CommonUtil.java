package com.elnenix.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;

import com.elnenix.yangfan.AppApplication;
import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens: sizes, input checks, toasts, the keyboard, web views and files.
 */
public final class CommonUtil {
    /** Taps closer together than this count as one. */
    public static final long FAST_CLICK_INTERVAL_MS = 500;
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** 6 to 16 letters, digits or printable ASCII symbols, no spaces. */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,16}$");
    private static long lastClickTime;

    private CommonUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Point getDeviceSize(Context context) {
        return com.galnefen.android.util.CommonUtil.getDeviceSize(context);
    }

    public static String getResourceString(int resId) {
        return AppApplication.getApp().getResources().getString(resId);
    }

    /**
     * True when this tap follows the previous one within FAST_CLICK_INTERVAL_MS; the time of every
     * tap is kept, so a burst of taps stays ignored until a pause.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < FAST_CLICK_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }

    /** An 11-digit mobile number starting with 1. */
    public static boolean phonenumberCheck(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** 6 to 16 letters, digits or symbols. */
    public static boolean passwordCheck(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim());
    }

    public static void showToast(String text) {
        ToastUtil.showToast(text);
    }

    public static void hideSoftInputFromWindow(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** JavaScript, DOM storage, UTF-8 and pages fitted to the view's width. */
    public static void initWebviewSetting(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    /** Detaches the web view from its parent and destroys it. */
    public static void releaseWebView(WebView webView) {
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }

    /** Drops the web views' cookies, e.g. those of the last signed-in user. */
    public static void clearWebCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
    }

    /** One character shown as the drawable, for text that starts with an icon. */
    public static SpannableString getSpanString(Context context, int drawableId) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString span = new SpannableString(" ");
        span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The app's own package info. */
    public static PackageInfo getPackageInfo() {
        Context context = AppApplication.getApp();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies the app's database file into the external storage root, for inspection. */
    public static void copyDBFromRom2SDCard(Context context, String dbName) {
        File src = context.getDatabasePath(dbName);
        File dest = new File(Environment.getExternalStorageDirectory(), dbName);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            KLog.e(e);
        }
    }

    /** Tells the media scanner about a new file, so the gallery shows it. */
    public static void scanFileAsync(Context context, String filePath) {
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(scan);
    }

    /** Free space of external storage in MB, 0 when it is not mounted. */
    public static long getAvailaleSize() {
        if (!com.galnefen.android.util.CommonUtil.isHasSDCard()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() / (1024L * 1024L);
    }
}
