// Stand-in for the app's backend: the user-behaviour report address.
package com.galnefen.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the app's backend: receives the behaviour reports of CollectBehaviorTask at the
 * address the system parameters name ("userActionUrl", seed/system.json) and keeps each behaviour
 * in {@code data("behavior")}, array "reports", in arrival order. The answer carries the result
 * in "state" as {"rc": n, "msg": text}: rc 0 and the count taken, or rc -1 for a report without
 * behaviours.
 */
final class BehaviorRoutes {
    static final String REPORT_PATH = "/api/behavior/report";

    private BehaviorRoutes() {
    }

    static void register(BackendServer server) {
        server.route(REPORT_PATH, BehaviorRoutes::report);
    }

    private static Reply report(Call call) {
        JSONObject body = call.bodyJson();
        JSONArray behaviours = body.getJSONArray("behaviours");
        if (behaviours == null || behaviours.isEmpty()) {
            return result(-1, "behaviours不能为空", 0);
        }
        JSONObject data = call.server().data("behavior");
        synchronized (data) {
            JSONArray reports = data.getJSONArray("reports");
            if (reports == null) {
                reports = new JSONArray();
                data.put("reports", reports);
            }
            for (Object o : behaviours) {
                JSONObject behaviour = (JSONObject) o;
                behaviour.put("sourcetype", body.getString("sourcetype"));
                reports.add(behaviour);
            }
        }
        return result(0, "success", behaviours.size());
    }

    private static Reply result(int rc, String msg, int count) {
        JSONObject state = new JSONObject(true);
        state.put("rc", rc);
        state.put("msg", msg);
        state.put("count", count);
        JSONObject answer = new JSONObject(true);
        answer.put("state", state);
        return Reply.json(answer);
    }
}
