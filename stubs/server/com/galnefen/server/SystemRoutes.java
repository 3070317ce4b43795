// Stand-in for the app's backend server (not available): part of the HTTP stand-in on 127.0.0.1.
package com.galnefen.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the app's backend: the start-up data paths (seed/system.json): system parameters,
 * the column list, the boot pictures and the page of myRedPacketH5Url. "{host}" in the seed stands
 * for this server's "127.0.0.1:port", so the addresses it hands out lead back to it.
 */
final class SystemRoutes {

    private SystemRoutes() {
    }

    static void register(BackendServer server) {
        server.route("/api/system/params", SystemRoutes::params);
        server.route("/api/column/list", SystemRoutes::columns);
        server.route("/api/system/bootpics", SystemRoutes::bootPics);
        server.routeUnsigned("/pages/myredpacket.html", SystemRoutes::redPacketPage);
    }

    /**
     * The page of myRedPacketH5Url: the prizes the user of "uid" won in the shake lottery
     * (seed/interaction.json, InteractionRoutes'); 404 for an unknown uid.
     */
    private static Reply redPacketPage(Call call) {
        String uid = call.param("uid", "");
        JSONObject page = null;
        JSONObject users = call.server().data("users");
        synchronized (users) {
            for (Object o : users.getJSONArray("users")) {
                if (uid.equals(((JSONObject) o).getString("uid"))) {
                    page = new JSONObject();
                    page.put("title", ((JSONObject) o).getString("user_nickname") + "的红包");
                }
            }
        }
        if (page != null) {
            List<String> prizes = new ArrayList<>();
            JSONObject interaction = call.server().data("interaction");
            synchronized (interaction) {
                JSONArray won = interaction.getJSONObject("lottery").getJSONArray("won");
                for (Object o : won == null ? new JSONArray() : won) {
                    if (uid.equals(((JSONObject) o).getString("uid"))) {
                        prizes.add(((JSONObject) o).getString("prize"));
                    }
                }
            }
            page.put("text", prizes.isEmpty() ? "暂无红包" : String.join("、", prizes));
        }
        return ContentRoutes.htmlPage(call, page, "title", "text");
    }

    /** The rows named in "keys" (comma separated), with the upload server's addresses. */
    private static Reply params(Call call) {
        String keys = call.param("keys");
        if (keys == null || keys.isEmpty()) {
            return Reply.fail(Reply.STATE_MISSING_PARAM, "参数不能为空");
        }
        Set<String> wanted = new HashSet<>(Arrays.asList(keys.split(",")));
        JSONObject system = seed(call);
        JSONArray rows = new JSONArray();
        for (Object o : system.getJSONArray("params")) {
            JSONObject row = (JSONObject) o;
            if (wanted.contains(row.getString("name"))) {
                rows.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("paasParams", system.getJSONObject("paasParams"));
        data.put("rows", rows);
        return Reply.ok(data);
    }

    /** One page of the columns from offset "idx" ("size" rows), with the server's time. */
    private static Reply columns(Call call) {
        JSONArray all = seed(call).getJSONArray("columns");
        int idx = Math.max(0, call.intParam("idx", 0));
        int size = Math.max(0, call.intParam("size", 20));
        JSONArray rows = new JSONArray();
        for (int i = idx; i < all.size() && i < idx + size; i++) {
            rows.add(all.get(i));
        }
        JSONObject data = new JSONObject(true);
        data.put("timestamp", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        data.put("rows", rows);
        return Reply.ok(data);
    }

    /** The pictures of the asked "type" (1: boot picture and ads). */
    private static Reply bootPics(Call call) {
        String type = call.param("type");
        if (type == null || type.isEmpty()) {
            return Reply.fail(Reply.STATE_MISSING_PARAM, "参数不能为空");
        }
        JSONArray rows = new JSONArray();
        for (Object o : seed(call).getJSONArray("bootPics")) {
            JSONObject pic = (JSONObject) o;
            if (type.equals(pic.getString("type"))) {
                rows.add(pic);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("rows", rows);
        return Reply.ok(data);
    }

    /** A copy of the seed data with "{host}" filled in. */
    private static JSONObject seed(Call call) {
        JSONObject data = call.server().data("system");
        String text;
        synchronized (data) {
            text = JSON.toJSONString(data);
        }
        return JSON.parseObject(text.replace("{host}", "127.0.0.1:" + call.server().port()), Feature.OrderedField);
    }
}
