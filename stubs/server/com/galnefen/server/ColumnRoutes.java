// Stand-in for the app's backend server (not available): part of the HTTP stand-in on 127.0.0.1.
package com.galnefen.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend: a column's contents and focus pictures (seed/column.json). A
 * column's rows name what they show as "kind:id": information and channels of seed/content.json
 * (ContentRoutes'), programs of seed/interaction.json (InteractionRoutes', with the asking user's
 * reservation). Each answers as ColumnContentBean reads it: {contentId, type (3 information, 2
 * program, 1 channel), content: the item's JSON text, topFlag}, paged by idx and size.
 */
final class ColumnRoutes {
    private ColumnRoutes() {
    }

    static void register(BackendServer server) {
        server.route("/api/column/contents", ColumnRoutes::contents);
        server.route("/api/column/focuspics", ColumnRoutes::focusPics);
    }

    /** columnId, idx, size (token optional): {totalCount, rows}; a column with no contents has none. */
    private static Reply contents(Call call) {
        JSONObject column = call.server().data("column");
        JSONArray refs;
        synchronized (column) {
            refs = column.getJSONObject("contents").getJSONArray(call.param("columnId", ""));
            refs = refs == null ? new JSONArray() : (JSONArray) refs.clone();
        }
        String uid = PersonalRoutes.userOf(call, call.param("token"));
        int idx = Math.max(0, call.intParam("idx", 0));
        int size = Math.max(0, call.intParam("size", 20));
        List<Object> rows = new ArrayList<>();
        for (int i = idx; i < refs.size() && rows.size() < size; i++) {
            JSONObject ref = refs.getJSONObject(i);
            String[] kind = ref.getString("ref").split(":", 2);
            JSONObject item = item(call, kind[0], kind[1], uid);
            JSONObject row = new JSONObject(true);
            row.put("contentId", kind[1]);
            row.put("type", kind[0].equals("information") ? 3 : kind[0].equals("program") ? 2 : 1);
            row.put("content", item == null ? null : item.toJSONString());
            row.put("topFlag", ref.getIntValue("topFlag"));
            rows.add(row);
        }
        JSONObject page = new JSONObject(true);
        page.put("totalCount", refs.size());
        page.put("rows", rows);
        return Reply.ok(JSON.parse(page.toJSONString().replace("{host}", "127.0.0.1:" + call.server().port())));
    }

    /** An information or channel of seed/content.json, or a program of seed/interaction.json. */
    private static JSONObject item(Call call, String kind, String id, String uid) {
        JSONObject data = call.server().data(kind.equals("program") ? "interaction" : "content");
        synchronized (data) {
            for (Object o : data.getJSONArray(kind.equals("information") ? "information" : kind + "s")) {
                JSONObject row = (JSONObject) o;
                if (id.equals(row.getString("id"))) {
                    return kind.equals("program") ? InteractionRoutes.programBean(data, row, uid) : (JSONObject) row.clone();
                }
            }
        }
        return null;
    }

    /** columnId: the column's focus pictures as FocusPicBean reads them (none for another column). */
    private static Reply focusPics(Call call) {
        JSONObject column = call.server().data("column");
        String text;
        synchronized (column) {
            JSONArray pics = column.getJSONObject("focusPics").getJSONArray(call.param("columnId", ""));
            text = pics == null ? "[]" : pics.toJSONString();
        }
        return Reply.ok(JSON.parseArray(text.replace("{host}", "127.0.0.1:" + call.server().port())));
    }
}
