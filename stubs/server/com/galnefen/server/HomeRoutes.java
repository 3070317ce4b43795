// Stand-in for the app's backend server (not available): part of the HTTP stand-in on 127.0.0.1.
package com.galnefen.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's backend: the main screen's periodical home (seed/home.json) and the
 * boot picture files the start-up downloads. Its three tabs ask for "/api/periodical/recommended"
 * (recommended articles, newest first), "/api/periodical/newest" (periodicals, newest issue first)
 * and "/api/periodical/activities" (activities, newest first), each a page from offset "idx" of
 * "size" rows: {"totalCount", "more", "style", "rows"}. "files" maps each boot picture path of
 * seed/system.json to its bytes (base64), served unsigned, as are the pages the rows lead to:
 * /pages/periodical.html, /pages/article.html and /pages/activity.html, each "?id=ID". "{host}" in
 * the seed stands for this server's "127.0.0.1:port".
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(BackendServer server) {
        server.route("/api/periodical/recommended", c -> page(c, "recommended", "sorttime"));
        server.route("/api/periodical/newest", c -> page(c, "periodicals", "publishDate"));
        server.route("/api/periodical/activities", c -> page(c, "activities", "sorttime"));
        for (String path : server.data("home").getJSONObject("files").keySet()) {
            server.routeUnsigned(path, HomeRoutes::file);
        }
        server.routeUnsigned("/pages/periodical.html", c -> htmlPage(c, "periodicals", "id", "pname", "pdesc"));
        server.routeUnsigned("/pages/article.html", c -> htmlPage(c, "recommended", "contentid", "title", "description"));
        server.routeUnsigned("/pages/activity.html", c -> htmlPage(c, "activities", "contentid", "title", "description"));
    }

    /** The page of the list's row whose idKey is the "id" parameter (404 for an unknown id). */
    private static Reply htmlPage(Call call, String list, String idKey, String titleKey, String textKey) {
        JSONObject found = null;
        for (Object o : seed(call).getJSONArray(list)) {
            if (((JSONObject) o).getString(idKey).equals(call.param("id"))) {
                found = (JSONObject) o;
            }
        }
        return ContentRoutes.htmlPage(call, found, titleKey, textKey);
    }

    /** The rows of the list, sorted on the key newest first, from "idx" ("size" rows, default 16). */
    private static Reply page(Call call, String list, final String sortKey) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : seed(call).getJSONArray(list)) {
            all.add((JSONObject) o);
        }
        // "publishDate" is "yyyyMMddHHmmss" text, "sorttime" seconds.
        Comparator<JSONObject> order = sortKey.equals("publishDate")
                ? Comparator.comparing((JSONObject o) -> o.getString(sortKey))
                : Comparator.comparingLong((JSONObject o) -> o.getLongValue(sortKey));
        all.sort(order.reversed());
        int idx = Math.max(0, call.intParam("idx", 0));
        int size = Math.max(0, call.intParam("size", 16));
        JSONArray rows = new JSONArray();
        for (int i = idx; i < all.size() && i < idx + size; i++) {
            rows.add(all.get(i));
        }
        JSONObject data = new JSONObject(true);
        data.put("totalCount", all.size());
        data.put("more", idx + size < all.size());
        data.put("style", 0);
        data.put("rows", rows);
        return Reply.ok(data);
    }

    private static Reply file(Call call) {
        JSONObject data = call.server().data("home");
        String base64;
        synchronized (data) {
            base64 = data.getJSONObject("files").getString(call.path());
        }
        String type = call.path().endsWith(".gif") ? "image/gif" : "image/png";
        return base64 == null ? Reply.status(404, "no file " + call.path())
                : Reply.bytes(type, Base64.getDecoder().decode(base64));
    }

    /** A copy of the seed data with "{host}" filled in. */
    private static JSONObject seed(Call call) {
        JSONObject data = call.server().data("home");
        String text;
        synchronized (data) {
            text = JSON.toJSONString(data);
        }
        return JSON.parseObject(text.replace("{host}", "127.0.0.1:" + call.server().port()), Feature.OrderedField);
    }
}
