package com.elnenix.yangfan.http;

import android.content.Context;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * What the screens do with a request that failed, and with the server's refusals they share.
 */
public class HttpResponseHandler {

    /** One log line: the HTTP status and the exception of a response. */
    public static String getResponseLog(Response response) {
        if (response == null) {
            return "response:null";
        }
        Exception e = response.getException();
        return "responseCode:" + response.responseCode() + " | exception:"
                + (e == null ? "null" : e.getClass().getSimpleName() + ": " + e.getMessage());
    }

    /**
     * Shows a toast for a failed request (network, timeout or unknown error, the same texts the
     * screens use) and returns its text. Runs on the main thread, where the listener is called.
     */
    public static String dealOnFail(Context context, int what, Response response) {
        KLog.d("http request " + what + " failed, " + getResponseLog(response));
        Exception e = response == null ? null : response.getException();
        String exceptionStr = e == null ? null : e.getMessage();
        int textId;
        if (e instanceof NetworkError) {
            textId = R.string.http_network_error;
        } else if (e instanceof TimeoutError
                || (exceptionStr != null && exceptionStr.toLowerCase().contains("timeout"))) {
            textId = R.string.http_timeout_error;
        } else {
            textId = R.string.http_unknown_error;
        }
        String text = context.getString(textId);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        return text;
    }

    /** Whether the server refused the user as black-listed (state 81001). */
    public static boolean checkInBlackList(Context context, int state) {
        boolean inBlackList = state == ValueConstant.HTTP_RESP_CODE_IN_BLACKLIST;
        if (inBlackList) {
            KLog.i("user is in the black list");
        }
        return inBlackList;
    }
}
