package com.elnenix.library.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.smtt.sdk.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Talks to the page in a web view: calls its JavaScript functions and reads share texts out of its
 * HTML.
 */
public final class WebviewJSUtil {
    /** What of the message that fetchShareInfo sends, with "title" and "desc" in its data. */
    public static final int MSG_SHARE_INFO_FETCHED = 3856;
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern NAME_DESCRIPTION = Pattern.compile("name\\s*=\\s*[\"']description[\"']",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern CONTENT = Pattern.compile("content\\s*=\\s*(\"([^\"]*)\"|'([^']*)')",
            Pattern.CASE_INSENSITIVE);

    private WebviewJSUtil() {
    }

    /** Calls the page's function with one string argument, e.g. fontAdjust('18'). */
    public static void callJS(WebView webView, String function, String param) {
        String arg = param == null ? "" : param.replace("\\", "\\\\").replace("'", "\\'");
        webView.loadUrl("javascript:" + function + "('" + arg + "')");
    }

    /**
     * Sends the page's title and its meta description ("" where absent) to the handler, as
     * MSG_SHARE_INFO_FETCHED.
     */
    public static void fetchShareInfo(String html, Handler handler) {
        String title = "";
        String desc = "";
        if (html != null) {
            Matcher t = TITLE.matcher(html);
            if (t.find()) {
                title = t.group(1).trim();
            }
            Matcher meta = META.matcher(html);
            while (meta.find()) {
                String tag = meta.group();
                Matcher content = CONTENT.matcher(tag);
                if (NAME_DESCRIPTION.matcher(tag).find() && content.find()) {
                    desc = (content.group(2) != null ? content.group(2) : content.group(3)).trim();
                    break;
                }
            }
        }
        Message msg = handler.obtainMessage(MSG_SHARE_INFO_FETCHED);
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("desc", desc);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
