// Stand-in for NoHttp's URLConnectionNetworkExecutor (NoHttp is served by no registry).
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * Opens connections with java.net.HttpURLConnection.
 */
public class URLConnectionNetworkExecutor {

    /** Opens a connection with the method, headers and timeouts set; nothing is sent yet. */
    public HttpURLConnection open(String url, RequestMethod method, Headers headers, int connectTimeout,
                                  int readTimeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method.name());
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setInstanceFollowRedirects(true);
        conn.setUseCaches(false);
        for (Map.Entry<String, String> e : headers.toRequestHeaders().entrySet()) {
            conn.setRequestProperty(e.getKey(), e.getValue());
        }
        return conn;
    }

    /** The response headers of a connection that has answered. */
    public static Headers responseHeaders(HttpURLConnection conn) {
        Headers headers = new Headers();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            if (e.getKey() != null) {
                for (String v : e.getValue()) {
                    headers.add(e.getKey(), v);
                }
            }
        }
        return headers;
    }

    /** The response body stream, unpacked when the server gzipped or deflated it. */
    public static InputStream responseStream(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            return new java.io.ByteArrayInputStream(new byte[0]);
        }
        String encoding = conn.getContentEncoding();
        if ("gzip".equalsIgnoreCase(encoding)) {
            return new GZIPInputStream(in);
        } else if ("deflate".equalsIgnoreCase(encoding)) {
            return new InflaterInputStream(in);
        }
        return in;
    }
}
