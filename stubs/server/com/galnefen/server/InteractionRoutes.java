// Stand-in for the app's backend: contributions, scoops, the programs of a channel and the shake lottery.
package com.galnefen.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the app's backend: the user's contributions and scoops (those of
 * seed/interaction.json and those submitted through {@link UploadRoutes}), a scoop's detail (its
 * rich content made from its text and pictures where the scoop has none) and the page of a
 * published one (/pages/scoop.html?id=ID), the programs of a channel, and the shake lottery,
 * whose won tickets are kept under "won" (with the winner's uid) for their
 * /pages/prize.html?ticket=ID page. A program's details, views (each
 * detail request adds one, and its asker to the viewers, the online count), hearts, related
 * programs (the others of its channel), the users' reservations ("reservations": uid to ids) and
 * the programs' play addresses, short media files. Per-user paths take the OAuth token of
 * a logged-in user ("token"; state 2009 when it names nobody).
 */
final class InteractionRoutes {
    static final int STATE_TOKEN_INVALID = 2009;
    /** A scoop that is not there (BizScoopDetailAct shows "no data"). */
    static final int STATE_NO_SCOOP = 81002;
    static final String LOTTERY_PATH = "/api/shake/lottery";

    private InteractionRoutes() {
    }

    static void register(BackendServer server) {
        server.route("/api/contribution/mylist", InteractionRoutes::myContributions);
        server.route("/api/contribution/delete", InteractionRoutes::deleteContributions);
        server.route("/api/scoop/mylist", InteractionRoutes::myScoops);
        server.route("/api/scoop/delete", InteractionRoutes::deleteScoop);
        server.route("/api/scoop/detail", InteractionRoutes::scoopDetail);
        server.route("/api/program/list", InteractionRoutes::programs);
        server.route("/api/program/detail", InteractionRoutes::programDetail);
        server.route("/api/program/viewcount", InteractionRoutes::programViewCount);
        server.route("/api/program/onlinecount", InteractionRoutes::programOnlineCount);
        server.route("/api/program/addheart", InteractionRoutes::addHeart);
        server.route("/api/program/reserve", InteractionRoutes::reserve);
        server.route("/api/program/related", InteractionRoutes::relatedPrograms);
        for (String path : playPaths(server.data("interaction"))) {
            server.routeUnsigned(path, InteractionRoutes::media);
        }
        // The app posts the lottery to the address it is given, unsigned, the token in the query.
        server.routeUnsigned(LOTTERY_PATH, InteractionRoutes::lottery);
        server.routeUnsigned("/pages/prize.html", InteractionRoutes::prizePage);
        server.routeUnsigned("/pages/scoop.html", InteractionRoutes::scoopPage);
    }

    /** {"beanlist": [...]}: the user's contributions, page idx/size, newest first. */
    static Reply myContributions(Call call) {
        String uid = uid(call);
        if (uid == null) {
            return Reply.fail(STATE_TOKEN_INVALID, "token无效");
        }
        JSONObject data = call.server().data("interaction");
        List<JSONObject> mine = new ArrayList<>();
        synchronized (data) {
            takeSubmittedContributions(call.server(), data);
            for (Object o : list(data, "contributions")) {
                JSONObject c = (JSONObject) o;
                if (uid.equals(c.getString("uid"))) {
                    mine.add(c);
                }
            }
        }
        mine.sort((a, b) -> b.getString("contributeTime").compareTo(a.getString("contributeTime")));
        JSONObject page = new JSONObject(true);
        page.put("beanlist", page(mine, call));
        return Reply.ok(withHost(call, page));
    }

    /**
     * Deletes the user's contributions named by "contributionId" (comma separated) and "oldUrl"
     * (a list, as "[a, b]"). One still being stored ("ingesting") stays, and its oldUrl comes back
     * in "rows".
     */
    static Reply deleteContributions(Call call) {
        String uid = uid(call);
        if (uid == null) {
            return Reply.fail(STATE_TOKEN_INVALID, "token无效");
        }
        Set<String> ids = new HashSet<>(split(call.param("contributionId", ""), ","));
        String oldParam = call.param("oldUrl", "");
        if (oldParam.startsWith("[") && oldParam.endsWith("]")) {
            oldParam = oldParam.substring(1, oldParam.length() - 1);
        }
        Set<String> oldUrls = new HashSet<>(split(oldParam, ", "));
        if (ids.isEmpty() && oldUrls.isEmpty()) {
            return Reply.fail(Reply.STATE_MISSING_PARAM, "参数不能为空");
        }
        JSONArray refused = new JSONArray();
        JSONObject data = call.server().data("interaction");
        synchronized (data) {
            takeSubmittedContributions(call.server(), data);
            Iterator<Object> it = list(data, "contributions").iterator();
            while (it.hasNext()) {
                JSONObject c = (JSONObject) it.next();
                boolean named = ids.contains(c.getString("id")) || oldUrls.contains(withHost(call, c.getString("oldUrl")));
                if (!named || !uid.equals(c.getString("uid"))) {
                    continue;
                }
                if (c.getBooleanValue("ingesting")) {
                    refused.add(withHost(call, c.getString("oldUrl")));
                } else {
                    it.remove();
                }
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("rows", refused);
        return Reply.ok(answer);
    }

    /** {"totalCount": n, "rows": [...]}: the user's scoops, page idx/size, newest first. */
    static Reply myScoops(Call call) {
        String uid = uid(call);
        if (uid == null) {
            return Reply.fail(STATE_TOKEN_INVALID, "token无效");
        }
        JSONObject data = call.server().data("interaction");
        List<JSONObject> mine = new ArrayList<>();
        synchronized (data) {
            takeSubmittedScoops(call.server(), data);
            for (Object o : list(data, "scoops")) {
                JSONObject s = (JSONObject) o;
                if (uid.equals(s.getString("scoopUserId"))) {
                    mine.add(s);
                }
            }
        }
        mine.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
        JSONObject page = new JSONObject(true);
        page.put("totalCount", mine.size());
        page.put("rows", page(mine, call));
        return Reply.ok(withHost(call, page));
    }

    /** Deletes the user's scoop "scoopId"; another user's or an unknown one is 81002. */
    static Reply deleteScoop(Call call) {
        String uid = uid(call);
        if (uid == null) {
            return Reply.fail(STATE_TOKEN_INVALID, "token无效");
        }
        String id = call.param("scoopId", "");
        JSONObject data = call.server().data("interaction");
        synchronized (data) {
            takeSubmittedScoops(call.server(), data);
            Iterator<Object> it = list(data, "scoops").iterator();
            while (it.hasNext()) {
                JSONObject s = (JSONObject) it.next();
                if (id.equals(s.getString("id")) && uid.equals(s.getString("scoopUserId"))) {
                    it.remove();
                    return Reply.ok(null);
                }
            }
        }
        return Reply.fail(STATE_NO_SCOOP, "报料不存在");
    }

    /** A published scoop, or the asking user's own one, by "scoopId"; else 81002. */
    static Reply scoopDetail(Call call) {
        String uid = uid(call);
        String id = call.param("scoopId", "");
        JSONObject data = call.server().data("interaction");
        synchronized (data) {
            takeSubmittedScoops(call.server(), data);
            for (Object o : list(data, "scoops")) {
                JSONObject s = (JSONObject) o;
                if (id.equals(s.getString("id"))
                        && (s.getIntValue("publishState") == 1 || s.getString("scoopUserId").equals(uid))) {
                    JSONObject detail = (JSONObject) withHost(call, s);
                    if (detail.getString("richContent") == null) {
                        detail.put("richContent", richContent(detail));
                    }
                    return Reply.ok(detail);
                }
            }
        }
        return Reply.fail(STATE_NO_SCOOP, "报料不存在");
    }

    /**
     * {"totalCount": n, "rows": [...]}: the programs of "channelId" with "status", starting from
     * "startTime" to "endTime" (yyyyMMddHHmmss), each where given, by start time; each as
     * programBean gives it for the user of "token".
     */
    static Reply programs(Call call) {
        String uid = uid(call);
        String channelId = call.param("channelId", "");
        String status = call.param("status", "");
        String from = call.param("startTime", "");
        String to = call.param("endTime", "");
        JSONObject data = call.server().data("interaction");
        List<JSONObject> rows = new ArrayList<>();
        synchronized (data) {
            for (Object o : list(data, "programs")) {
                JSONObject p = (JSONObject) o;
                if ((channelId.isEmpty() || channelId.equals(p.getString("channelId")))
                        && (status.isEmpty() || status.equals(p.getString("status")))) {
                    String start = p.getString("startTime").replaceAll("\\D", "");
                    if ((from.isEmpty() || start.compareTo(from) >= 0) && (to.isEmpty() || start.compareTo(to) <= 0)) {
                        rows.add(programBean(data, p, uid));
                    }
                }
            }
        }
        return programPage(call, rows);
    }

    /** {"totalCount": n, "rows": [...]}: the programs by start time, page idx/size. */
    private static Reply programPage(Call call, List<JSONObject> rows) {
        rows.sort((a, b) -> a.getString("startTime").compareTo(b.getString("startTime")));
        JSONObject page = new JSONObject(true);
        page.put("totalCount", rows.size());
        page.put("rows", page(rows, call));
        return Reply.ok(withHost(call, page));
    }

    /** The paths of the seeded programs' play addresses ("http://{host}/..."): their main ones and their lines'. */
    private static Set<String> playPaths(JSONObject data) {
        Set<String> paths = new HashSet<>();
        for (Object o : list(data, "programs")) {
            JSONObject p = (JSONObject) o;
            List<String> urls = new ArrayList<>();
            urls.add(p.getString("mainPlayUrl"));
            JSONArray lines = p.getJSONArray("videoList");
            for (int i = 0; lines != null && i < lines.size(); i++) {
                urls.add(lines.getJSONObject(i).getString("playUrl"));
            }
            for (String url : urls) {
                if (url != null && url.startsWith("http://{host}/")) {
                    paths.add(url.substring("http://{host}".length()));
                }
            }
        }
        return paths;
    }

    /** A play address: a short media file, the bytes of the app's one-frame video (res/raw/video.mp4). */
    static Reply media(Call call) throws IOException {
        return Reply.bytes("video/mp4", Files.readAllBytes(Paths.get("src/main/res/raw/video.mp4")));
    }

    /** The program of an id in the (locked) data, or null. */
    private static JSONObject program(JSONObject data, String id) {
        for (Object o : list(data, "programs")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * A program as ProgramBean reads it, for the user uid (null: nobody): isBook 2 when the user
     * reserved it (1 when not), its views, hearts and the count of its viewers. The data is locked.
     */
    static JSONObject programBean(JSONObject data, JSONObject p, String uid) {
        JSONObject bean = (JSONObject) p.clone();
        JSONArray reserved = uid == null ? null : reservations(data).getJSONArray(uid);
        bean.put("isBook", reserved != null && reserved.contains(p.getString("id")) ? 2 : 1);
        bean.put("viewCount", p.getIntValue("viewCount"));
        bean.put("heartCount", p.getLongValue("heartCount"));
        bean.put("onlineCount", viewers(data, p).size());
        return bean;
    }

    /** The viewers of a program ("viewers": program id to the tokens that opened it). */
    private static JSONArray viewers(JSONObject data, JSONObject p) {
        JSONObject all = data.getJSONObject("viewers");
        if (all == null) {
            all = new JSONObject();
            data.put("viewers", all);
        }
        return list(all, p.getString("id"));
    }

    /** The programs reserved per uid ("reservations" of seed/interaction.json). */
    private static JSONObject reservations(JSONObject data) {
        JSONObject all = data.getJSONObject("reservations");
        if (all == null) {
            all = new JSONObject();
            data.put("reservations", all);
        }
        return all;
    }

    /**
     * programId, token: the program; its view count grows by one and the asker joins its viewers
     * (the token, "guest" without one), unless addView is 2. Its "collection" is 2 when the asker
     * has collected it, 1 when not. 1100 for an unknown program.
     */
    static Reply programDetail(Call call) {
        String uid = uid(call);
        int collection = ContentRoutes.collected(call, "1", call.param("programId", "")) ? 2 : 1;
        JSONObject data = call.server().data("interaction");
        synchronized (data) {
            JSONObject p = program(data, call.param("programId"));
            if (p == null) {
                return Reply.fail(1100, "节目不存在");
            }
            if (call.intParam("addView", 1) != 2) {
                p.put("viewCount", p.getIntValue("viewCount") + 1);
                String viewer = call.param("token", "guest");
                if (!viewers(data, p).contains(viewer)) {
                    viewers(data, p).add(viewer);
                }
            }
            JSONObject bean = programBean(data, p, uid);
            bean.put("collection", collection);
            return Reply.ok(withHost(call, bean));
        }
    }

    /** programId: {id, status, startTime, endTime, viewCount} of the program. */
    static Reply programViewCount(Call call) {
        JSONObject data = call.server().data("interaction");
        synchronized (data) {
            JSONObject p = program(data, call.param("programId"));
            if (p == null) {
                return Reply.fail(1100, "节目不存在");
            }
            JSONObject count = new JSONObject(true);
            for (String key : Arrays.asList("id", "status", "startTime", "endTime")) {
                count.put(key, p.get(key));
            }
            count.put("viewCount", p.getIntValue("viewCount"));
            return Reply.ok(count);
        }
    }

    /** programId: {onlineCount} as text, the number of the program's viewers. */
    static Reply programOnlineCount(Call call) {
        JSONObject data = call.server().data("interaction");
        synchronized (data) {
            JSONObject p = program(data, call.param("programId"));
            if (p == null) {
                return Reply.fail(1100, "节目不存在");
            }
            JSONObject count = new JSONObject(true);
            count.put("onlineCount", String.valueOf(viewers(data, p).size()));
            return Reply.ok(count);
        }
    }

    /** programId, count (at least 1): adds the hearts; {heartCount} after it. */
    static Reply addHeart(Call call) {
        int count = call.intParam("count", 0);
        if (count < 1) {
            return Reply.fail(Reply.STATE_MISSING_PARAM, "参数不正确");
        }
        JSONObject data = call.server().data("interaction");
        synchronized (data) {
            JSONObject p = program(data, call.param("programId"));
            if (p == null) {
                return Reply.fail(1100, "节目不存在");
            }
            p.put("heartCount", p.getLongValue("heartCount") + count);
            JSONObject answer = new JSONObject(true);
            answer.put("heartCount", p.getLongValue("heartCount"));
            return Reply.ok(answer);
        }
    }

    /** token, programId, operate (1 reserve, 2 cancel): records the user's reservation; 1100 for an unknown program. */
    static Reply reserve(Call call) {
        String uid = uid(call);
        if (uid == null) {
            return Reply.fail(STATE_TOKEN_INVALID, "token无效");
        }
        String id = call.param("programId", "");
        JSONObject data = call.server().data("interaction");
        synchronized (data) {
            if (program(data, id) == null) {
                return Reply.fail(1100, "节目不存在");
            }
            JSONArray mine = list(reservations(data), uid);
            mine.remove(id);
            if (call.intParam("operate", 1) == 1) {
                mine.add(id);
            }
        }
        return Reply.ok(null);
    }

    /** programId, token, idx, size: {totalCount, rows} of the other programs of its channel, by start time. */
    static Reply relatedPrograms(Call call) {
        String uid = uid(call);
        JSONObject data = call.server().data("interaction");
        List<JSONObject> rows = new ArrayList<>();
        synchronized (data) {
            JSONObject p = program(data, call.param("programId"));
            if (p == null) {
                return Reply.fail(1100, "节目不存在");
            }
            for (Object o : list(data, "programs")) {
                JSONObject other = (JSONObject) o;
                if (other != p && other.getString("channelId").equals(p.getString("channelId"))) {
                    rows.add(programBean(data, other, uid));
                }
            }
        }
        return programPage(call, rows);
    }

    /**
     * One draw of the user of "accesstoken": the next ticket of the pool, while the user has
     * draws left ("drawsPerUser"). ShakeLotteryBean's shape: code 0 won (msg, url to claim the
     * prize), 3 not won (also when no draws are left or the pool is empty), -1 not logged in.
     */
    static Reply lottery(Call call) {
        JSONObject answer = new JSONObject(true);
        String uid = uidOf(call.server(), call.param("accesstoken"));
        if (uid == null) {
            answer.put("code", -1);
            answer.put("msg", "请先登录");
            return Reply.json(answer);
        }
        JSONObject data = call.server().data("interaction");
        synchronized (data) {
            JSONObject lottery = data.getJSONObject("lottery");
            JSONObject draws = lottery.getJSONObject("draws");
            if (draws == null) {
                draws = new JSONObject();
                lottery.put("draws", draws);
            }
            JSONArray tickets = lottery.getJSONArray("tickets");
            int done = draws.getIntValue(uid);
            if (done >= lottery.getIntValue("drawsPerUser") || tickets.isEmpty()) {
                answer.put("code", 3);
                answer.put("msg", tickets.isEmpty() ? "奖品已抽完" : "您的抽奖次数已用完");
                return Reply.json(answer);
            }
            draws.put(uid, done + 1);
            JSONObject ticket = (JSONObject) tickets.remove(0);
            String prize = ticket.getString("prize");
            if (prize == null || prize.isEmpty()) {
                answer.put("code", 3);
                answer.put("msg", "很遗憾，没有中奖");
            } else {
                answer.put("code", 0);
                answer.put("msg", "恭喜您抽中" + prize);
                answer.put("url", call.server().baseUrl() + "/pages/prize.html?ticket=" + ticket.getString("id"));
                answer.put("wheel_title", lottery.getString("title"));
                ticket.put("uid", uid);
                ticket.put("title", lottery.getString("title"));
                ticket.put("msg", answer.getString("msg"));
                list(lottery, "won").add(ticket);
            }
        }
        return Reply.json(answer);
    }

    /** The page of a won ticket ("ticket"): the lottery's title and the prize; 404 for any other. */
    static Reply prizePage(Call call) {
        JSONObject won = null;
        JSONObject data = call.server().data("interaction");
        synchronized (data) {
            for (Object o : list(data.getJSONObject("lottery"), "won")) {
                if (((JSONObject) o).getString("id").equals(call.param("ticket"))) {
                    won = (JSONObject) o;
                }
            }
        }
        return ContentRoutes.htmlPage(call, won, "title", "msg");
    }

    /** The page of a published scoop ("id"): its share title and its text; 404 for any other. */
    static Reply scoopPage(Call call) {
        JSONObject found = null;
        JSONObject data = call.server().data("interaction");
        synchronized (data) {
            takeSubmittedScoops(call.server(), data);
            for (Object o : list(data, "scoops")) {
                JSONObject s = (JSONObject) o;
                if (s.getString("id").equals(call.param("id")) && s.getIntValue("publishState") == 1) {
                    found = s;
                }
            }
        }
        return ContentRoutes.htmlPage(call, found, "shareTitle", "content");
    }

    /** Moves contributions submitted through UploadRoutes into this list, in its shape. */
    private static void takeSubmittedContributions(BackendServer server, JSONObject data) {
        for (JSONObject c : drain(server, "contributions")) {
            JSONObject bean = new JSONObject(true);
            bean.put("id", c.getString("id"));
            bean.put("uid", c.getString("uid"));
            bean.put("name", c.getString("name"));
            bean.put("contributeTimestamp", c.getString("timestamp"));
            bean.put("contributeTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(c.getLongValue("timestamp"))));
            bean.put("vSubType", "3");
            bean.put("vSize", c.getLongValue("vSize"));
            String first = split(c.getString("picUrls"), ",").isEmpty() ? "" : split(c.getString("picUrls"), ",").get(0);
            bean.put("stills", first);
            bean.put("playUrl", first);
            bean.put("publishState", 0);
            list(data, "contributions").add(bean);
        }
    }

    /**
     * Moves scoops submitted through UploadRoutes into this list, in ScoopBean's shape (not
     * reviewed yet: publishState 4; shared by their /pages/scoop.html?id=ID page), and the files
     * that went up for them into their attachList.
     */
    private static void takeSubmittedScoops(BackendServer server, JSONObject data) {
        for (JSONObject s : drain(server, "scoops")) {
            JSONObject bean = new JSONObject(true);
            bean.put("id", s.getString("scoopId"));
            bean.put("scoopUserId", s.getString("uid"));
            bean.put("scoopUserName", s.getString("userName"));
            bean.put("createDate", s.getString("createDate"));
            bean.put("publishState", 4);
            for (String key : new String[]{"content", "phone", "address", "coordinate"}) {
                bean.put(key, s.get(key));
            }
            bean.put("publishContent", s.get("content"));
            bean.put("shareTitle", s.getString("userName") + "的报料");
            bean.put("shareContent", s.get("content"));
            bean.put("shareUrl", "http://{host}/pages/scoop.html?id=" + s.getString("scoopId"));
            bean.put("shareImg", "");
            bean.put("attachList", new JSONArray());
            list(data, "scoops").add(bean);
        }
        for (JSONObject attach : drain(server, "scoopAttachments")) {
            for (Object o : list(data, "scoops")) {
                JSONObject s = (JSONObject) o;
                if (s.getString("id").equals(attach.get("scoopId"))) {
                    attach.remove("scoopId");
                    list(s, "attachList").add(attach);
                }
            }
        }
    }

    /** A scoop's text as a paragraph, then its pictures ("63") as img tags. */
    private static String richContent(JSONObject scoop) {
        String text = scoop.getString("content") == null ? "" : scoop.getString("content");
        StringBuilder html = new StringBuilder("<p>").append(text.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;")).append("</p>");
        for (Object o : list(scoop, "attachList")) {
            JSONObject attach = (JSONObject) o;
            if ("63".equals(attach.getString("vSubType"))) {
                html.append("<img src=\"").append(attach.getString("playUrl")).append("\"/>");
            }
        }
        return html.toString();
    }

    private static List<JSONObject> drain(BackendServer server, String name) {
        List<JSONObject> taken = new ArrayList<>();
        JSONObject upload = server.data("upload");
        synchronized (upload) {
            JSONArray items = upload.getJSONArray(name);
            if (items != null) {
                for (Object o : items) {
                    taken.add((JSONObject) o);
                }
                items.clear();
            }
        }
        return taken;
    }

    /** A copy of value with "{host}" of the seed filled in. */
    private static Object withHost(Call call, Object value) {
        return JSON.parse(JSON.toJSONString(value).replace("{host}", "127.0.0.1:" + call.server().port()));
    }

    private static String uid(Call call) {
        return uidOf(call.server(), call.param("token"));
    }

    /** The uid of the user whose OAuth token is token, or null. */
    private static String uidOf(BackendServer server, String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        JSONObject users = server.data("users");
        synchronized (users) {
            for (Object o : users.getJSONArray("users")) {
                JSONObject user = (JSONObject) o;
                if (token.equals(user.getString("oauth_token"))) {
                    return user.getString("uid");
                }
            }
        }
        return null;
    }

    private static JSONArray list(JSONObject data, String name) {
        JSONArray list = data.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    private static List<JSONObject> page(List<JSONObject> rows, Call call) {
        int idx = Math.max(0, call.intParam("idx", 0));
        int size = Math.max(0, call.intParam("size", 20));
        return new ArrayList<>(rows.subList(Math.min(idx, rows.size()), Math.min(idx + size, rows.size())));
    }

    private static List<String> split(String text, String separator) {
        List<String> parts = new ArrayList<>();
        if (text != null) {
            for (String part : Arrays.asList(text.split(separator))) {
                if (!part.trim().isEmpty()) {
                    parts.add(part.trim());
                }
            }
        }
        return parts;
    }
}
