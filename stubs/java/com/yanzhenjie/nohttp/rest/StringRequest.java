// Stand-in for NoHttp's StringRequest (NoHttp is served by no registry).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.Charset;

/**
 * A request answered as text.
 */
public class StringRequest extends RestRequest<String> {
    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(Headers responseHeaders, byte[] responseBody) {
        return parseResponseString(responseHeaders, responseBody);
    }

    /** The body decoded in the charset of its Content-Type, UTF-8 when none is named. */
    public static String parseResponseString(Headers responseHeaders, byte[] responseBody) {
        if (responseBody == null || responseBody.length == 0) {
            return "";
        }
        Charset charset = Charset.forName("UTF-8");
        String type = responseHeaders == null ? null : responseHeaders.getValue("Content-Type");
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    try {
                        charset = Charset.forName(part.substring(8).replace("\"", ""));
                    } catch (RuntimeException ignored) {
                        // an unknown charset keeps UTF-8
                    }
                }
            }
        }
        return new String(responseBody, charset);
    }
}
