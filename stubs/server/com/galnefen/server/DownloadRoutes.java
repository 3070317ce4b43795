// Stand-in for the app's backend: the upgrade check and the files it names for download.
package com.galnefen.server;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

/**
 * Stand-in for the app's backend: the version check ("/api/system/upgrade", asked with the app's
 * "version" and "appName") and the files it hands out, from seed/download.json. "upgrade" holds
 * the newest version; "files" maps each download path to its bytes (base64), served unsigned as
 * they are in memory at the time of the request. The check answers UpgradeBean's fields with the
 * file's address on this server and the SHA-1 of its bytes, or 3901 (unknown app), 3903 (no
 * version given) or 3902 (already the newest).
 */
final class DownloadRoutes {

    private DownloadRoutes() {
    }

    static void register(BackendServer server) {
        server.route("/api/system/upgrade", DownloadRoutes::upgrade);
        JSONObject files = server.data("download").getJSONObject("files");
        for (String path : files == null ? Collections.<String>emptySet() : files.keySet()) {
            server.routeUnsigned(path, DownloadRoutes::file);
        }
    }

    private static Reply upgrade(Call call) throws Exception {
        JSONObject data = call.server().data("download");
        JSONObject upgrade;
        byte[] apk;
        synchronized (data) {
            upgrade = (JSONObject) data.getJSONObject("upgrade").clone();
            apk = bytes(data, upgrade.getString("file"));
        }
        if (!upgrade.getString("appName").equals(call.param("appName"))) {
            return Reply.fail(3901, "客户端软件包名不存在");
        }
        String version = call.param("version");
        if (version == null || version.isEmpty()) {
            return Reply.fail(3903, "客户端软件版本不存在");
        }
        if (!newer(upgrade.getString("version"), version)) {
            return Reply.fail(3902, "当前已是最新版本");
        }
        JSONObject bean = new JSONObject(true);
        bean.put("version", upgrade.getString("version"));
        bean.put("url", call.server().baseUrl() + upgrade.getString("file"));
        bean.put("content", upgrade.getString("content"));
        bean.put("sha1", sha1(apk));
        bean.put("isForce", upgrade.getString("isForce"));
        return Reply.ok(bean);
    }

    private static Reply file(Call call) {
        JSONObject data = call.server().data("download");
        byte[] body;
        synchronized (data) {
            body = bytes(data, call.path());
        }
        if (body == null) {
            return Reply.status(404, "no file " + call.path());
        }
        // A download resumed with "Range: bytes=N-" gets the bytes from N on (206).
        String range = call.header("Range");
        int from = range != null && range.matches("bytes=\\d+-")
                ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        return from > 0 && from < body.length
                ? Reply.partial("application/vnd.android.package-archive",
                        Arrays.copyOfRange(body, from, body.length))
                : Reply.bytes("application/vnd.android.package-archive", body);
    }

    private static byte[] bytes(JSONObject data, String path) {
        String base64 = data.getJSONObject("files").getString(path);
        return base64 == null ? null : Base64.getDecoder().decode(base64);
    }

    /** Whether version a is above b, dot-separated parts compared as numbers (a missing part is 0). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = part(x, i);
            int q = part(y, i);
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    /** The leading digits of part i, 0 when there are none. */
    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].trim().replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String sha1(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
