// Stand-in for the app's backend server (not available): part of the HTTP stand-in on 127.0.0.1.
package com.galnefen.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the app's backend: the user's own lists (seed/personal.json). Notices (platform
 * ones have no userId) paged by time or idx, and the newest one in force; channel subscriptions
 * per user, with the categories and picked channels to subscribe from; collected and praised
 * periodical articles; invitation codes (a user's own code, a device's secret key, a device bound
 * to a code once). The user is the owner of the "token" parameter among the users of
 * seed/users.json; a path that needs one answers 2009 (token invalid) without it. A user's deleted
 * notices and the live-notice flag of a subscription are kept too. Times are kept
 * as yyyyMMddHHmmss.
 */
final class PersonalRoutes {
    static final int STATE_TOKEN_INVALID = 2009;

    private PersonalRoutes() {
    }

    static void register(BackendServer server) {
        server.route("/api/notice/messages", PersonalRoutes::noticeMessages);
        server.route("/api/notice/mylist", PersonalRoutes::noticeList);
        server.route("/api/notice/latest", PersonalRoutes::latestNotice);
        server.route("/api/notice/delete", PersonalRoutes::deleteNotices);
        server.route("/api/user/noticeflag", PersonalRoutes::noticeFlag);
        server.route("/api/subscribe/list", PersonalRoutes::subscriptions);
        server.route("/api/subscribe/channel", PersonalRoutes::subscribe);
        server.route("/api/subscribe/categories", PersonalRoutes::categories);
        server.route("/api/subscribe/categorychannels", PersonalRoutes::categoryChannels);
        server.route("/api/channel/picked", PersonalRoutes::pickedChannels);
        server.route("/api/periodical/collected", call -> articles(call, "collected"));
        server.route("/api/periodical/praised", call -> articles(call, "praised"));
        server.route("/api/periodical/collect", PersonalRoutes::collect);
        server.route("/api/periodical/cancelpraise", call -> cancelArticles(call, "praised"));
        server.route("/api/invite/usercode", PersonalRoutes::userCode);
        server.route("/api/invite/secretkey", PersonalRoutes::secretKey);
        server.route("/api/invite/saveclientcode", PersonalRoutes::saveClientCode);
        server.route("/api/invite/repeat", PersonalRoutes::repeatInvite);
    }

    /** The uid of the token's owner, or null. */
    static String userOf(Call call, String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        JSONObject users = call.server().data("users");
        synchronized (users) {
            JSONArray list = users.getJSONArray("users");
            for (int i = 0; i < list.size(); i++) {
                if (token.equals(list.getJSONObject(i).getString("oauth_token"))) {
                    return list.getJSONObject(i).getString("uid");
                }
            }
        }
        return null;
    }

    private static JSONObject data(Call call) {
        return call.server().data("personal");
    }

    private static JSONArray array(JSONObject parent, String key) {
        JSONArray a = parent.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            parent.put(key, a);
        }
        return a;
    }

    private static JSONArray userList(JSONObject data, String key, String uid) {
        JSONObject perUser = data.getJSONObject(key);
        if (perUser == null) {
            perUser = new JSONObject();
            data.put(key, perUser);
        }
        return array(perUser, uid);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** Digits only, so "2026-01-02 03:04:05" and "20260102030405" compare alike. */
    private static String digits(String time) {
        return time == null ? "" : time.replaceAll("[^0-9]", "");
    }

    private static JSONObject page(List<?> rows, int idx, int size) {
        int from = Math.min(Math.max(idx, 0), rows.size());
        int to = size <= 0 ? rows.size() : Math.min(from + size, rows.size());
        JSONObject page = new JSONObject(true);
        page.put("totalCount", rows.size());
        page.put("more", to < rows.size());
        page.put("rows", new ArrayList<>(rows.subList(from, to)));
        return page;
    }

    // ---- notices ----

    /** The notices the user sees (platform ones and the user's own, less those deleted), newest first. */
    private static List<JSONObject> visibleNotices(JSONObject data, String uid, String type) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray deleted = uid == null ? new JSONArray() : userList(data, "deletedNotices", uid);
        for (Object o : array(data, "notices")) {
            JSONObject n = (JSONObject) o;
            String owner = n.getString("userId");
            if ((owner == null || owner.equals(uid)) && !deleted.contains(n.getString("messageId"))
                    && (type == null || type.isEmpty() || type.equals(n.getString("messageType")))) {
                rows.add(n);
            }
        }
        rows.sort((a, b) -> digits(b.getString("startTime")).compareTo(digits(a.getString("startTime"))));
        return rows;
    }

    /** As MyNoticeBean reads it: content is the notice's JSON as text. */
    private static JSONObject noticeBean(JSONObject n) {
        JSONObject bean = new JSONObject(true);
        bean.put("messageId", n.getString("messageId"));
        bean.put("userId", n.getString("userId"));
        bean.put("messageType", n.getIntValue("messageType"));
        bean.put("startTime", n.getString("startTime"));
        bean.put("endTime", n.getString("endTime"));
        JSONObject content = new JSONObject(true);
        content.putAll(n.getJSONObject("content"));
        content.put("id", n.getString("messageId"));
        content.put("userId", n.getString("userId"));
        content.put("startTime", n.getString("startTime"));
        content.put("endTime", n.getString("endTime"));
        bean.put("content", JSON.toJSONString(content));
        return bean;
    }

    /**
     * token, lastTime, timeDirectionFlag (1: older than lastTime, 2: newer), type (1 system, 2
     * user, none: both), size: at most size notices, newest first.
     */
    private static Reply noticeMessages(Call call) {
        String uid = userOf(call, call.param("token"));
        String last = digits(call.param("lastTime"));
        boolean newer = call.intParam("timeDirectionFlag", 2) == 2;
        JSONObject data = data(call);
        List<JSONObject> rows = new ArrayList<>();
        synchronized (data) {
            for (JSONObject n : visibleNotices(data, uid, call.param("type"))) {
                int cmp = digits(n.getString("startTime")).compareTo(last);
                if (last.isEmpty() || (newer ? cmp > 0 : cmp < 0)) {
                    rows.add(noticeBean(n));
                }
            }
        }
        return Reply.ok(page(rows, 0, call.intParam("size", 20)));
    }

    /** idx, size (token optional): a page of the visible notices, newest first. */
    private static Reply noticeList(Call call) {
        String uid = userOf(call, call.param("token"));
        JSONObject data = data(call);
        List<JSONObject> rows = new ArrayList<>();
        synchronized (data) {
            for (JSONObject n : visibleNotices(data, uid, null)) {
                rows.add(noticeBean(n));
            }
        }
        return Reply.ok(page(rows, call.intParam("idx", 0), call.intParam("size", 16)));
    }

    /**
     * The newest platform notice in force now, as NoticeBean reads it (times as
     * yyyy-MM-dd HH:mm:ss); no data when there is none.
     */
    private static Reply latestNotice(Call call) {
        String now = now();
        JSONObject data = data(call);
        synchronized (data) {
            for (JSONObject n : visibleNotices(data, null, "1")) {
                if (digits(n.getString("startTime")).compareTo(now) <= 0
                        && digits(n.getString("endTime")).compareTo(now) >= 0) {
                    JSONObject bean = new JSONObject(true);
                    bean.putAll(n.getJSONObject("content"));
                    bean.put("id", n.getString("messageId"));
                    bean.put("startTime", serverTime(n.getString("startTime")));
                    bean.put("endTime", serverTime(n.getString("endTime")));
                    return Reply.ok(bean);
                }
            }
        }
        return Reply.ok(null);
    }

    /**
     * token, msgId (ids joined by commas): the user no longer sees those notices (kept per user
     * under "deletedNotices"; a platform notice stays for the others).
     */
    private static Reply deleteNotices(Call call) {
        String uid = userOf(call, call.param("token"));
        if (uid == null) {
            return Reply.fail(STATE_TOKEN_INVALID, "登录令牌失效，请重新登录");
        }
        JSONObject data = data(call);
        synchronized (data) {
            JSONArray deleted = userList(data, "deletedNotices", uid);
            for (String id : call.param("msgId", "").split(",")) {
                if (!id.trim().isEmpty() && !deleted.contains(id.trim())) {
                    deleted.add(id.trim());
                }
            }
        }
        return Reply.ok(null);
    }

    /**
     * token, channelId, isAcceptNotify (1 on, 0 off): whether the user hears of the subscribed
     * channel's lives (the subscription's "notify", ChannelBean's liveNoticeFlag); 2012 when the
     * user has not subscribed it.
     */
    private static Reply noticeFlag(Call call) {
        String uid = userOf(call, call.param("token"));
        if (uid == null) {
            return Reply.fail(STATE_TOKEN_INVALID, "登录令牌失效，请重新登录");
        }
        JSONObject data = data(call);
        synchronized (data) {
            JSONObject sub = subscriptionOf(userList(data, "subscriptions", uid), call.param("channelId", ""));
            if (sub == null) {
                return Reply.fail(2012, "未订阅该频道");
            }
            sub.put("notify", call.intParam("isAcceptNotify", 0));
        }
        return Reply.ok(null);
    }

    private static String serverTime(String t) {
        String d = digits(t);
        return d.length() < 14 ? t : d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8) + " "
                + d.substring(8, 10) + ":" + d.substring(10, 12) + ":" + d.substring(12, 14);
    }

    // ---- channels and subscriptions ----

    private static JSONObject channel(JSONObject data, String id) {
        for (Object o : array(data, "channels")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject subscriptionOf(JSONArray subs, String channelId) {
        for (Object o : subs) {
            if (((JSONObject) o).getString("channelId").equals(channelId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A channel as ChannelBean reads it, booked or not for the user. */
    private static JSONObject channelBean(JSONObject data, JSONObject c, String uid) {
        JSONObject bean = new JSONObject(true);
        bean.putAll(c);
        bean.remove("categoryId");
        bean.remove("picked");
        bean.remove("disabled");
        JSONObject sub = uid == null ? null : subscriptionOf(userList(data, "subscriptions", uid), c.getString("id"));
        bean.put("isBooked", sub != null);
        if (sub != null) {
            bean.put("subscriberTime", sub.getString("time"));
            bean.put("liveNoticeFlag", sub.getIntValue("notify"));
        }
        return bean;
    }

    /** idx, size, token: the user's subscribed channels, newest subscription first. */
    private static Reply subscriptions(Call call) {
        String uid = userOf(call, call.param("token"));
        JSONObject data = data(call);
        List<JSONObject> rows = new ArrayList<>();
        synchronized (data) {
            if (uid != null) {
                JSONArray subs = userList(data, "subscriptions", uid);
                for (int i = subs.size() - 1; i >= 0; i--) {
                    JSONObject c = channel(data, subs.getJSONObject(i).getString("channelId"));
                    if (c != null) {
                        rows.add(channelBean(data, c, uid));
                    }
                }
            }
        }
        return Reply.ok(page(rows, call.intParam("idx", 0), call.intParam("size", 16)));
    }

    /**
     * channelId (ids joined by commas), token, type (1 subscribes, any other cancels): one state
     * per channel (1000 done, 2024 already subscribed, 2012 no such channel, 2051 disabled) with
     * its subscriber count, as "rows" and as "beanList".
     */
    private static Reply subscribe(Call call) {
        String uid = userOf(call, call.param("token"));
        if (uid == null) {
            return Reply.fail(STATE_TOKEN_INVALID, "登录令牌失效，请重新登录");
        }
        String ids = call.param("channelId", "");
        boolean add = call.intParam("type", 1) == 1;
        JSONObject data = data(call);
        JSONArray infos = new JSONArray();
        synchronized (data) {
            JSONArray subs = userList(data, "subscriptions", uid);
            for (String id : ids.split(",")) {
                id = id.trim();
                if (id.isEmpty()) {
                    continue;
                }
                JSONObject info = new JSONObject(true);
                info.put("channelID", id);
                JSONObject c = channel(data, id);
                JSONObject sub = subscriptionOf(subs, id);
                if (c == null) {
                    info.put("state", 2012);
                } else if (c.getBooleanValue("disabled")) {
                    info.put("state", 2051);
                } else if (add && sub != null) {
                    info.put("state", 2024);
                    info.put("subscriberTime", sub.getString("time"));
                } else if (add) {
                    sub = new JSONObject(true);
                    sub.put("channelId", id);
                    sub.put("time", now());
                    subs.add(sub);
                    c.put("subscriptionCount", c.getIntValue("subscriptionCount") + 1);
                    info.put("state", 1000);
                    info.put("subscriberTime", sub.getString("time"));
                } else {
                    if (sub != null) {
                        subs.remove(sub);
                        c.put("subscriptionCount", Math.max(0, c.getIntValue("subscriptionCount") - 1));
                    }
                    info.put("state", 1000);
                }
                info.put("subscriberCount", c == null ? 0 : c.getIntValue("subscriptionCount"));
                infos.add(info);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("rows", infos);
        answer.put("beanList", infos);
        return Reply.ok(answer);
    }

    /** idx, size: the categories of "subscribe more". */
    private static Reply categories(Call call) {
        JSONObject data = data(call);
        synchronized (data) {
            return Reply.ok(page(new ArrayList<>(array(data, "categories")), call.intParam("idx", 0),
                    call.intParam("size", 50)));
        }
    }

    /** categoryId, idx, size, token: the channels of a category, booked as the user has them. */
    private static Reply categoryChannels(Call call) {
        String uid = userOf(call, call.param("token"));
        String categoryId = call.param("categoryId", "");
        return channelPage(call, uid, c -> categoryId.equals(c.getString("categoryId")));
    }

    /** idx, size: the picked channels a new user may subscribe at once. */
    private static Reply pickedChannels(Call call) {
        String uid = userOf(call, call.param("token"));
        return channelPage(call, uid, c -> c.getBooleanValue("picked"));
    }

    private static Reply channelPage(Call call, String uid, java.util.function.Predicate<JSONObject> filter) {
        JSONObject data = data(call);
        List<JSONObject> rows = new ArrayList<>();
        synchronized (data) {
            for (Object o : array(data, "channels")) {
                JSONObject c = (JSONObject) o;
                if (!c.getBooleanValue("disabled") && filter.test(c)) {
                    rows.add(channelBean(data, c, uid));
                }
            }
        }
        return Reply.ok(page(rows, call.intParam("idx", 0), call.intParam("size", 16)));
    }

    // ---- collected and praised periodical articles ----

    /** idx, size, token: the user's collected (or praised) articles, newest first. */
    private static Reply articles(Call call, String kind) {
        String uid = userOf(call, call.param("token"));
        if (uid == null) {
            return Reply.fail(STATE_TOKEN_INVALID, "登录令牌失效，请重新登录");
        }
        JSONObject data = data(call);
        List<JSONObject> rows = new ArrayList<>();
        synchronized (data) {
            JSONArray ids = userList(data, kind, uid);
            for (int i = ids.size() - 1; i >= 0; i--) {
                for (Object o : array(data, "articles")) {
                    if (((JSONObject) o).getString("id").equals(ids.getString(i))) {
                        rows.add((JSONObject) o);
                    }
                }
            }
        }
        return Reply.ok(page(rows, call.intParam("idx", 0), call.intParam("size", 16)));
    }

    /** params: JSON {token, operate (1 collects, 2 cancels), articleIds joined by commas}. */
    private static Reply collect(Call call) {
        JSONObject params = JSON.parseObject(call.param("params", "{}"));
        if (params.getIntValue("operate") != 1) {
            return cancelArticles(call, "collected");
        }
        String uid = userOf(call, params.getString("token"));
        if (uid == null) {
            return Reply.fail(STATE_TOKEN_INVALID, "登录令牌失效，请重新登录");
        }
        JSONObject data = data(call);
        synchronized (data) {
            JSONArray ids = userList(data, "collected", uid);
            for (String id : params.getString("articleIds").split(",")) {
                ids.remove(id.trim());
                ids.add(id.trim());
            }
        }
        return Reply.ok(null);
    }

    /** params: JSON {token, articleIds joined by commas}: removes them from the user's list. */
    private static Reply cancelArticles(Call call, String kind) {
        JSONObject params = JSON.parseObject(call.param("params", "{}"));
        String uid = userOf(call, params.getString("token"));
        if (uid == null) {
            return Reply.fail(STATE_TOKEN_INVALID, "登录令牌失效，请重新登录");
        }
        JSONObject data = data(call);
        synchronized (data) {
            JSONArray ids = userList(data, kind, uid);
            for (String id : params.getString("articleIds").split(",")) {
                ids.remove(id.trim());
            }
        }
        return Reply.ok(null);
    }

    // ---- invitation codes ----

    private static Reply invite(boolean success, String code, String key, String userName) {
        JSONObject d = new JSONObject(true);
        d.put("success", success);
        d.put("code", code);
        d.put("uniqueIdKey", key);
        d.put("userName", userName);
        return Reply.ok(d);
    }

    private static JSONObject find(JSONArray list, String field, String value) {
        for (Object o : list) {
            if (value != null && value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** userId, token, userName, userUrl: makes the user an inviter; answers the user's code. */
    private static Reply userCode(Call call) {
        String uid = userOf(call, call.param("token"));
        if (uid == null || !uid.equals(call.param("userId"))) {
            return Reply.fail(STATE_TOKEN_INVALID, "登录令牌失效，请重新登录");
        }
        JSONObject data = data(call);
        synchronized (data) {
            JSONArray inviters = array(data, "inviters");
            JSONObject inviter = find(inviters, "userId", uid);
            if (inviter == null) {
                inviter = new JSONObject(true);
                inviter.put("userId", uid);
                int next = data.getIntValue("nextInviteCode");
                data.put("nextInviteCode", next + 1);
                inviter.put("code", String.valueOf(next));
                inviters.add(inviter);
            }
            inviter.put("userName", call.param("userName", uid));
            inviter.put("userUrl", call.param("userUrl", ""));
            return invite(true, inviter.getString("code"), null, inviter.getString("userName"));
        }
    }

    /** uniqueId: a new secret key for the device. */
    private static Reply secretKey(Call call) {
        String device = call.param("uniqueId");
        if (device == null || device.isEmpty()) {
            return invite(false, "400", null, null);
        }
        String key = BackendServer.md5(device + System.nanoTime()).substring(0, 16);
        JSONObject data = data(call);
        synchronized (data) {
            JSONObject keys = data.getJSONObject("deviceKeys");
            if (keys == null) {
                keys = new JSONObject();
                data.put("deviceKeys", keys);
            }
            keys.put(device, key);
        }
        return invite(true, "200", key, null);
    }

    /**
     * uniqueId, invitationCode, codeAndEquipment (MD5 of "code,uniqueId,key"), userUnique: binds
     * the device to the inviter of the code, once per device. Codes: 200 bound, 201 device bound
     * before, 402 wrong signature, 404 no such code, 405 own code.
     */
    private static Reply saveClientCode(Call call) {
        String device = call.param("uniqueId");
        String code = call.param("invitationCode");
        JSONObject data = data(call);
        synchronized (data) {
            JSONObject keys = data.getJSONObject("deviceKeys");
            String key = keys == null ? null : keys.getString(device);
            if (key == null || !BackendServer.md5(code + "," + device + "," + key)
                    .equalsIgnoreCase(call.param("codeAndEquipment", ""))) {
                return invite(false, "402", null, null);
            }
            JSONArray invited = array(data, "invitedDevices");
            JSONObject before = find(invited, "uniqueId", device);
            if (before != null) {
                return invite(false, "201", before.getString("code"), before.getString("userName"));
            }
            JSONObject inviter = find(array(data, "inviters"), "code", code);
            if (inviter == null) {
                return invite(false, "404", null, null);
            }
            if (inviter.getString("userId").equals(call.param("userUnique"))) {
                return invite(false, "405", null, null);
            }
            JSONObject record = new JSONObject(true);
            record.put("uniqueId", device);
            record.put("code", code);
            record.put("userName", inviter.getString("userName"));
            record.put("userUnique", call.param("userUnique"));
            invited.add(record);
            return invite(true, "200", code, inviter.getString("userName"));
        }
    }

    /** onlySign (device), userUnique: code 201 with the code and inviter when bound, else 200. */
    private static Reply repeatInvite(Call call) {
        JSONObject data = data(call);
        synchronized (data) {
            JSONObject before = find(array(data, "invitedDevices"), "uniqueId", call.param("onlySign"));
            return before == null ? invite(true, "200", null, null)
                    : invite(true, "201", before.getString("code"), before.getString("userName"));
        }
    }
}
