// Stand-in for the app's backend server (not available): part of the HTTP stand-in on 127.0.0.1.
package com.galnefen.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the app's backend: the content paths (seed/content.json) — a periodical's details
 * and catalogue (its own periodicals and the issues the home lists, seed/home.json), information
 * lists, channel contents, albums, subjects, link details, searches, collections
 * (/api/collection/collect; periodical articles are PersonalRoutes') and the pages they open.
 * "{host}" in the seed stands for this server's "127.0.0.1:port". Lists are paged by idx (first
 * row) and size; searches keep the rows whose name holds the keyword. Collections are kept per
 * user (the token's owner, as PersonalRoutes finds it) as "type:id" entries; a subject's (and, in
 * InteractionRoutes' detail, a program's) "collection" field tells whether the asking user has
 * collected it (2) or not (1). Pages: the
 * fixed ones under "pages", and /pages/article/ID.html, /pages/info/ID.html and
 * /pages/album.html?id=ID, /pages/periodical/ID.html and /pages/subject/ID.html made from the
 * data ({@link #htmlPage}, which the other routes use too). Also: a channel's details and
 * realtime messages, a video's details (/api/video/detail), its page /pages/video/ID.html and its
 * play address, a short media file (/media/, as InteractionRoutes serves programs'), a video's
 * views (/api/content/browse), praises and hisses per content id (the users who gave them), rich
 * summaries and the periodical search.
 */
final class ContentRoutes {
    private ContentRoutes() {
    }

    static void register(BackendServer server) {
        server.route("/api/periodical/details", ContentRoutes::periodicalDetails);
        server.route("/api/periodical/columns", ContentRoutes::periodicalColumns);
        server.route("/api/information/new", ContentRoutes::newInformation);
        server.route("/api/channel/contents", ContentRoutes::channelContents);
        server.route("/api/search/information", call -> search(call, "information", "title", "keywords"));
        server.route("/api/search/albums", call -> search(call, "albums", "albumName", "keyword"));
        server.route("/api/search/subjects", call -> search(call, "subjects", "specialName", "keyword"));
        server.route("/api/search/channels", call -> search(call, "channels", "name", "keyName"));
        server.route("/api/search/videos", call -> search(call, "videos", "name", "keyword"));
        server.route("/api/search/programs", ContentRoutes::searchPrograms);
        server.route("/api/album/list", ContentRoutes::albumList);
        server.route("/api/album/labels", ContentRoutes::albumLabels);
        server.route("/api/album/contents", ContentRoutes::albumContents);
        server.route("/api/subject/contents", ContentRoutes::subjectContents);
        server.route("/api/subject/chats", ContentRoutes::subjectChats);
        server.route("/api/subject/sendchat", ContentRoutes::sendChat);
        server.route("/api/link/detail", ContentRoutes::linkDetail);
        server.route("/api/collection/collect", ContentRoutes::collect);
        server.route("/api/channel/detail", ContentRoutes::channelDetail);
        server.route("/api/channel/realtimemsgs", ContentRoutes::realtimeMessages);
        server.route("/api/content/browse", ContentRoutes::browse);
        server.route("/api/video/detail", ContentRoutes::videoDetail);
        server.route("/api/content/praise", call -> mark(call, "praises", call.param("typeId")));
        server.route("/api/content/hiss", call -> mark(call, "hisses", call.param("contentId")));
        server.route("/api/content/richinfo", ContentRoutes::richInfo);
        server.route("/api/periodical/search", ContentRoutes::searchPeriodicals);
        for (String path : server.data("content").getJSONObject("pages").keySet()) {
            server.routeUnsigned(path, ContentRoutes::page);
        }
        server.routeUnsigned("/pages/album.html", call -> htmlPage(call,
                find(view(call).getJSONArray("albums"), call.param("id")), "albumName", "albumDesc"));
        for (Object o : server.data("content").getJSONArray("periodicals")) {
            server.routeUnsigned("/pages/periodical/" + ((JSONObject) o).getString("id") + ".html", call -> htmlPage(call,
                    find(view(call).getJSONArray("periodicals"), idOf(call.path())), "pname", "pdesc"));
        }
        for (Object o : server.data("content").getJSONArray("subjects")) {
            server.routeUnsigned("/pages/subject/" + ((JSONObject) o).getString("id") + ".html", call -> htmlPage(call,
                    find(view(call).getJSONArray("subjects"), idOf(call.path())), "specialName", "specialDesc"));
        }
        for (Object o : videos(server.data("content"), "")) {
            JSONObject video = (JSONObject) o;
            server.routeUnsigned("/pages/video/" + video.getString("id") + ".html", call -> htmlPage(call,
                    find(videos(view(call), call.param("albumId", "")), idOf(call.path())), "name", "channelName"));
            server.routeUnsigned(video.getString("playUrl").substring("http://{host}".length()), InteractionRoutes::media);
        }
        for (String kind : Arrays.asList("article", "info")) {
            for (Object o : server.data("content").getJSONArray(kind.equals("article") ? "articles" : "information")) {
                server.routeUnsigned("/pages/" + kind + "/" + ((JSONObject) o).getString("id") + ".html", ContentRoutes::page);
            }
        }
    }

    /** A copy of the seed data with "{host}" filled in. */
    private static JSONObject view(Call call) {
        JSONObject data = call.server().data("content");
        String text;
        synchronized (data) {
            text = data.toJSONString();
        }
        return JSON.parseObject(text.replace("{host}", "127.0.0.1:" + call.server().port()), Feature.OrderedField);
    }

    private static JSONObject find(JSONArray rows, String id) {
        for (int i = 0; id != null && i < rows.size(); i++) {
            if (id.equals(rows.getJSONObject(i).getString("id"))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** {totalCount, rows}: the rows from idx on, at most size of them. */
    private static JSONObject page(Call call, List<Object> rows) {
        int idx = Math.max(0, call.intParam("idx", 0));
        int size = Math.max(0, call.intParam("size", 20));
        JSONObject page = new JSONObject(true);
        page.put("totalCount", rows.size());
        page.put("rows", new JSONArray(rows.subList(Math.min(idx, rows.size()), Math.min(idx + size, rows.size()))));
        return page;
    }

    private static JSONArray collections(JSONObject data, String uid) {
        JSONObject all = data.getJSONObject("collections");
        JSONArray mine = all.getJSONArray(uid);
        if (mine == null) {
            mine = new JSONArray();
            all.put(uid, mine);
        }
        return mine;
    }

    /**
     * Collects (operate 1) or uncollects (any other) each id of the comma-separated contentIds as
     * "type:id" for the token's owner.
     */
    private static Reply collect(Call call) {
        String uid = PersonalRoutes.userOf(call, call.param("token"));
        String ids = call.param("contentIds", "").trim();
        if (uid == null) {
            return Reply.fail(PersonalRoutes.STATE_TOKEN_INVALID, "登录已失效，请重新登录");
        }
        if (ids.isEmpty()) {
            return Reply.fail(Reply.STATE_MISSING_PARAM, "参数不能为空");
        }
        JSONObject data = call.server().data("content");
        synchronized (data) {
            JSONArray mine = collections(data, uid);
            for (String id : ids.split(",")) {
                String key = call.param("type", "0") + ":" + id.trim();
                mine.remove(key);
                if ("1".equals(call.param("operate"))) {
                    mine.add(key);
                }
            }
        }
        return Reply.ok(null);
    }

    static boolean collected(Call call, String type, String id) {
        String uid = PersonalRoutes.userOf(call, call.param("token"));
        if (uid == null) {
            return false;
        }
        JSONObject data = call.server().data("content");
        synchronized (data) {
            return collections(data, uid).contains(type + ":" + id);
        }
    }

    /** PeriodicalBean's fields of a periodical (its columns left out). */
    private static JSONObject periodicalBean(JSONObject p) {
        JSONObject bean = (JSONObject) p.clone();
        bean.remove("columns");
        return bean;
    }

    /**
     * The periodical of an id: one of seed/content.json, or one of the issues the home lists
     * (seed/home.json, HomeRoutes'), whose columns are under "catalogues" here (none if absent).
     */
    private static JSONObject periodical(Call call, JSONObject view, String id) {
        JSONObject p = find(view.getJSONArray("periodicals"), id);
        if (p == null) {
            JSONObject home = call.server().data("home");
            String text;
            synchronized (home) {
                text = home.getJSONArray("periodicals").toJSONString();
            }
            p = find(JSON.parseArray(text.replace("{host}", "127.0.0.1:" + call.server().port())), id);
            if (p != null) {
                JSONArray columns = view.getJSONObject("catalogues").getJSONArray(id);
                p.put("columns", columns == null ? new JSONArray() : columns);
            }
        }
        return p;
    }

    private static Reply periodicalDetails(Call call) {
        JSONObject p = periodical(call, view(call), call.param("puuid"));
        return p == null ? Reply.fail(3101, "期刊不存在") : Reply.ok(periodicalBean(p));
    }

    /** {periodical, periodicalColumn: [{id, sectionname, rows: articles as PeriodicalBean}]}. */
    private static Reply periodicalColumns(Call call) {
        JSONObject view = view(call);
        JSONObject p = periodical(call, view, call.param("puuid"));
        if (p == null) {
            return Reply.fail(3101, "期刊不存在");
        }
        String base = call.server().baseUrl();
        JSONArray columns = new JSONArray();
        for (Object o : p.getJSONArray("columns")) {
            JSONObject c = (JSONObject) o;
            JSONArray rows = new JSONArray();
            for (Object id : c.getJSONArray("articles")) {
                JSONObject a = (JSONObject) find(view.getJSONArray("articles"), (String) id).clone();
                a.put("appopenurl", base + "/pages/article/" + id + ".html");
                a.put("article", true);
                rows.add(a);
            }
            JSONObject column = new JSONObject(true);
            column.put("id", c.getString("id"));
            column.put("sectionname", c.getString("sectionname"));
            column.put("rows", rows);
            columns.add(column);
        }
        JSONObject catalog = new JSONObject(true);
        catalog.put("periodical", periodicalBean(p));
        catalog.put("periodicalColumn", columns);
        return Reply.ok(catalog);
    }

    private static Reply newInformation(Call call) {
        List<Object> rows = new ArrayList<>();
        for (Object o : view(call).getJSONArray("information")) {
            if (((JSONObject) o).getString("channelId").equals(call.param("channelid"))) {
                rows.add(o);
            }
        }
        return Reply.ok(page(call, rows));
    }

    /**
     * A page of the information filed under a channel's menu (without menuId: the channel's own,
     * under no menu, which its home lists), as column contents: {contentId, type 3 (information),
     * content: the information's JSON text, topFlag}.
     */
    private static Reply channelContents(Call call) {
        List<Object> rows = new ArrayList<>();
        for (Object o : view(call).getJSONArray("information")) {
            JSONObject info = (JSONObject) o;
            if (info.getString("channelId").equals(call.param("channelId"))
                    && call.param("menuId", "").equals(java.util.Objects.toString(info.getString("menuId"), ""))) {
                JSONObject row = new JSONObject(true);
                row.put("contentId", info.getString("id"));
                row.put("type", 3);
                row.put("content", info.toJSONString());
                row.put("topFlag", 0);
                rows.add(row);
            }
        }
        return Reply.ok(page(call, rows));
    }

    /**
     * The rows of a list whose field holds the keyword (ignoring case), paged. "videos" are the
     * albums' contents, as VideoBean reads them.
     */
    private static Reply search(Call call, String list, String field, String keywordParam) {
        String keyword = call.param(keywordParam, "").trim().toLowerCase();
        List<Object> rows = new ArrayList<>();
        for (Object o : list.equals("videos") ? videos(view(call), "") : view(call).getJSONArray(list)) {
            JSONObject row = (JSONObject) o;
            if (!keyword.isEmpty() && row.getString(field).toLowerCase().contains(keyword)) {
                rows.add(list.equals("albums") ? album(row) : row);
            }
        }
        return Reply.ok(page(call, rows));
    }

    /**
     * The programs of seed/interaction.json (InteractionRoutes') whose name holds the keyword, as
     * InteractionRoutes.programBean gives them for the user of "token".
     */
    private static Reply searchPrograms(Call call) {
        JSONObject data = call.server().data("interaction");
        String uid = PersonalRoutes.userOf(call, call.param("token"));
        JSONArray programs = new JSONArray();
        String text;
        synchronized (data) {
            for (Object o : data.getJSONArray("programs")) {
                programs.add(InteractionRoutes.programBean(data, (JSONObject) o, uid));
            }
            text = programs.toJSONString();
        }
        String keyword = call.param("keyword", "").trim().toLowerCase();
        List<Object> rows = new ArrayList<>();
        for (Object o : JSON.parseArray(text.replace("{host}", "127.0.0.1:" + call.server().port()))) {
            if (!keyword.isEmpty() && ((JSONObject) o).getString("programName").toLowerCase().contains(keyword)) {
                rows.add(o);
            }
        }
        return Reply.ok(page(call, rows));
    }

    /** The albums' contents as VideoBean reads them: album albumId's, or all albums' when it is empty. */
    private static JSONArray videos(JSONObject view, String albumId) {
        JSONArray videos = new JSONArray();
        for (Object o : view.getJSONArray("albums")) {
            JSONObject album = (JSONObject) o;
            if (!albumId.isEmpty() && !albumId.equals(album.getString("id"))) {
                continue;
            }
            for (Object c : album.getJSONArray("contents")) {
                JSONObject content = (JSONObject) c;
                JSONObject video = new JSONObject(true);
                video.put("id", content.getString("contentId"));
                video.put("name", content.getString("contentName"));
                video.put("channelId", album.getString("channelId"));
                video.put("channelName", album.getString("channelName"));
                video.put("vLength", content.getIntValue("videoDuration"));
                video.put("viewCount", content.getIntValue("viewCount"));
                video.put("buildTime", content.getString("createDate"));
                video.put("stills", content.getString("stills"));
                video.put("playUrl", content.getString("playUrl"));
                videos.add(video);
            }
        }
        return videos;
    }

    /**
     * videoId, albumId (when given, the video is looked for in that album only), token optional:
     * the video as VideoDetailBean reads it, with whether the asking user collected (type 3),
     * praised and hissed it, its praise and hiss counts and its page (the album asked for in its
     * query). 3201 for a video not found.
     */
    private static Reply videoDetail(Call call) {
        String albumId = call.param("albumId", "");
        JSONObject view = view(call);
        JSONObject video = find(videos(view, albumId), call.param("videoId"));
        if (video == null) {
            return Reply.fail(3201, "视频不存在");
        }
        String id = video.getString("id");
        String uid = PersonalRoutes.userOf(call, call.param("token"));
        JSONArray praises = marks(view, "praises", id);
        JSONArray hisses = marks(view, "hisses", id);
        video.put("collection", collected(call, "3", id) ? 1 : 0);
        video.put("praiseCount", praises.size());
        video.put("praiseFlag", praises.contains(uid) ? 1 : 0);
        video.put("hissCount", hisses.size());
        video.put("userHissStatus", hisses.contains(uid) ? 1 : 0);
        video.put("detailPageUrl", call.server().baseUrl() + "/pages/video/" + id + ".html"
                + (albumId.isEmpty() ? "" : "?albumId=" + albumId));
        return Reply.ok(video);
    }

    /** AlbumBean's fields of an album (its contents left out). */
    private static JSONObject album(JSONObject a) {
        JSONObject bean = (JSONObject) a.clone();
        bean.remove("contents");
        return bean;
    }

    private static Reply albumList(Call call) {
        String label = call.param("labelId", "");
        List<Object> rows = new ArrayList<>();
        for (Object o : view(call).getJSONArray("albums")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("channelId").equals(call.param("channelId"))
                    && (label.isEmpty() || label.equals(a.getString("labelId")))) {
                rows.add(album(a));
            }
        }
        return Reply.ok(page(call, rows));
    }

    private static Reply albumLabels(Call call) {
        JSONArray rows = new JSONArray();
        for (Object o : view(call).getJSONArray("albumLabels")) {
            if (((JSONObject) o).getString("channelId").equals(call.param("channelId"))) {
                rows.add(o);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("rows", rows);
        return Reply.ok(answer);
    }

    /** A page of an album's contents; with detailTag 1 also the album as "albumDetail". */
    private static Reply albumContents(Call call) {
        JSONObject a = find(view(call).getJSONArray("albums"), call.param("albumId"));
        if (a == null) {
            return Reply.fail(3201, "专辑不存在");
        }
        JSONObject answer = page(call, new ArrayList<>(a.getJSONArray("contents")));
        if ("1".equals(call.param("detailTag"))) {
            answer.put("albumDetail", album(a));
        }
        return Reply.ok(answer);
    }

    private static Reply subjectContents(Call call) {
        JSONObject s = find(view(call).getJSONArray("subjects"), call.param("specialId"));
        if (s == null) {
            return Reply.fail(2063, "专题已被删除");
        }
        JSONObject detail = (JSONObject) s.clone();
        for (String key : Arrays.asList("labels", "rows", "chats")) {
            detail.remove(key);
        }
        detail.put("collection", collected(call, "4", s.getString("id")) ? 2 : 1);
        JSONArray rows = s.getJSONArray("rows");
        for (Object r : rows) {
            for (Object c : ((JSONObject) r).getJSONArray("contentList")) {
                JSONObject content = (JSONObject) c;
                content.put("content", content.getJSONObject("content").toJSONString());
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("specialDetail", detail.toJSONString());
        answer.put("totalCount", rows.size());
        answer.put("labels", s.getJSONArray("labels").toJSONString());
        answer.put("rows", rows.toJSONString());
        return Reply.ok(answer);
    }

    /** The chats after preChatId (all without one): {totalCount, commentList}. */
    private static Reply subjectChats(Call call) {
        JSONObject s = find(view(call).getJSONArray("subjects"), call.param("specialId"));
        if (s == null) {
            return Reply.fail(2063, "专题已被删除");
        }
        int after = call.intParam("preChatId", 0);
        JSONArray list = new JSONArray();
        for (Object o : s.getJSONArray("chats")) {
            if (((JSONObject) o).getIntValue("chatId") > after) {
                list.add(o);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("totalCount", list.size());
        answer.put("commentList", list);
        return Reply.ok(answer);
    }

    private static Reply sendChat(Call call) {
        String body = call.param("msgbody", "").trim();
        if (body.isEmpty()) {
            return Reply.fail(Reply.STATE_MISSING_PARAM, "参数不能为空");
        }
        JSONObject data = call.server().data("content");
        synchronized (data) {
            JSONObject s = find(data.getJSONArray("subjects"), call.param("specialId"));
            if (s == null) {
                return Reply.fail(2063, "专题已被删除");
            }
            JSONArray chats = s.getJSONArray("chats");
            JSONObject chat = new JSONObject(true);
            chat.put("chatId", String.valueOf(chats.size() + 1));
            chat.put("nickName", call.param("nickName", "游客"));
            chat.put("userPic", call.param("userPic", ""));
            chat.put("clearContent", body);
            chat.put("sendTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            chats.add(chat);
            return Reply.ok(chat);
        }
    }

    private static Reply linkDetail(Call call) {
        JSONObject link = find(view(call).getJSONArray("links"), call.param("linkId"));
        return link == null ? Reply.fail(3401, "链接不存在") : Reply.ok(link);
    }

    /** The ID of a page path ".../ID.html". */
    private static String idOf(String path) {
        return path.substring(path.lastIndexOf('/') + 1, path.length() - ".html".length());
    }

    /** The users who marked (praised, hissed) a content id: kind "praises" or "hisses", by id. */
    private static JSONArray marks(JSONObject data, String kind, String id) {
        JSONObject all = data.getJSONObject(kind);
        JSONArray users = all.getJSONArray(id);
        if (users == null) {
            users = new JSONArray();
            all.put(id, users);
        }
        return users;
    }

    /**
     * Praise ("praises", id in typeId) or hiss ("hisses", id in contentId) of the token's owner:
     * operate 1 marks the content, any other takes the mark back. {count, flag (1 marked, 0 not)}.
     */
    private static Reply mark(Call call, String kind, String id) {
        String uid = PersonalRoutes.userOf(call, call.param("token"));
        if (uid == null) {
            return Reply.fail(PersonalRoutes.STATE_TOKEN_INVALID, "登录已失效，请重新登录");
        }
        if (id == null || id.trim().isEmpty()) {
            return Reply.fail(Reply.STATE_MISSING_PARAM, "参数不能为空");
        }
        JSONObject data = call.server().data("content");
        synchronized (data) {
            JSONArray users = marks(data, kind, id.trim());
            users.remove(uid);
            if ("1".equals(call.param("operate"))) {
                users.add(uid);
            }
            JSONObject answer = new JSONObject(true);
            answer.put("count", users.size());
            answer.put("flag", users.contains(uid) ? 1 : 0);
            return Reply.ok(answer);
        }
    }

    /**
     * channelId (token optional): the channel as ChannelDetailBean reads it, its details
     * ("channelDetails") and its praise and hiss counts, and whether the asking user gave them.
     */
    private static Reply channelDetail(Call call) {
        JSONObject view = view(call);
        JSONObject channel = find(view.getJSONArray("channels"), call.param("channelId"));
        if (channel == null) {
            return Reply.fail(2051, "频道不存在");
        }
        String uid = PersonalRoutes.userOf(call, call.param("token"));
        JSONObject detail = (JSONObject) channel.clone();
        JSONObject extra = view.getJSONObject("channelDetails").getJSONObject(channel.getString("id"));
        if (extra != null) {
            detail.putAll(extra);
        }
        JSONArray praises = marks(view, "praises", channel.getString("id"));
        JSONArray hisses = marks(view, "hisses", channel.getString("id"));
        detail.put("praiseCount", praises.size());
        detail.put("praiseFlag", praises.contains(uid) ? 1 : 0);
        detail.put("hissCount", hisses.size());
        detail.put("userHissStatus", hisses.contains(uid) ? 1 : 0);
        return Reply.ok(detail);
    }

    /**
     * channelId, programId: {currentTime, beanlist} of the channel's messages in force now (for
     * every program of the channel, or for the one asked for), newest start first.
     */
    private static Reply realtimeMessages(Call call) {
        String now = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
        String program = call.param("programId", "");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : view(call).getJSONArray("realtimeMsgs")) {
            JSONObject msg = (JSONObject) o;
            String msgProgram = msg.getString("programId");
            if (msg.getString("channelId").equals(call.param("channelId"))
                    && (msgProgram == null || msgProgram.isEmpty() || msgProgram.equals(program))
                    && digits(msg.getString("startTime")).compareTo(now) <= 0
                    && digits(msg.getString("endTime")).compareTo(now) >= 0) {
                msg.remove("programId");
                rows.add(msg);
            }
        }
        rows.sort((a, b) -> digits(b.getString("startTime")).compareTo(digits(a.getString("startTime"))));
        JSONObject answer = new JSONObject(true);
        answer.put("currentTime", now);
        answer.put("beanlist", rows);
        return Reply.ok(answer);
    }

    private static String digits(String time) {
        return time == null ? "" : time.replaceAll("\\D", "");
    }

    /**
     * contentid, type (1 video): one more view of an album's video; {viewCount} after it. 3201
     * for another content.
     */
    private static Reply browse(Call call) {
        JSONObject data = call.server().data("content");
        synchronized (data) {
            for (Object a : data.getJSONArray("albums")) {
                for (Object c : ((JSONObject) a).getJSONArray("contents")) {
                    JSONObject video = (JSONObject) c;
                    if (video.getString("contentId").equals(call.param("contentid"))) {
                        video.put("viewCount", video.getIntValue("viewCount") + 1);
                        JSONObject answer = new JSONObject(true);
                        answer.put("viewCount", video.getIntValue("viewCount"));
                        return Reply.ok(answer);
                    }
                }
            }
        }
        return Reply.fail(3201, "内容不存在");
    }

    /** contentId: {richInfo} of the content ("richInfo" of the seed); no data when it has none. */
    private static Reply richInfo(Call call) {
        String info = view(call).getJSONObject("richInfo").getString(call.param("contentId", ""));
        if (info == null) {
            return Reply.ok(null);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("richInfo", info);
        return Reply.ok(answer);
    }

    /**
     * keyword, type, idx, size: {totalCount, more, rows} of what holds the keyword (ignoring case):
     * type 4 the recommended articles of seed/home.json (RecArticleBean, by title), type 2 the
     * articles here (PeriodicalBean, by name), any other the periodicals here and those the home
     * lists (by name).
     */
    private static Reply searchPeriodicals(Call call) {
        String keyword = call.param("keyword", "").trim().toLowerCase();
        String type = call.param("type", "");
        JSONObject view = view(call);
        JSONArray source = new JSONArray();
        if (type.equals("4") || !type.equals("2")) {
            JSONObject home = call.server().data("home");
            String text;
            synchronized (home) {
                text = home.getJSONArray(type.equals("4") ? "recommended" : "periodicals").toJSONString();
            }
            source.addAll(JSON.parseArray(text.replace("{host}", "127.0.0.1:" + call.server().port())));
        }
        if (!type.equals("4")) {
            source.addAll(0, view.getJSONArray(type.equals("2") ? "articles" : "periodicals"));
        }
        String base = call.server().baseUrl();
        List<Object> rows = new ArrayList<>();
        for (Object o : source) {
            JSONObject row = (JSONObject) o;
            if (keyword.isEmpty() || !row.getString(type.equals("4") ? "title" : "pname").toLowerCase().contains(keyword)) {
                continue;
            }
            if (type.equals("2")) {
                row.put("appopenurl", base + "/pages/article/" + row.getString("id") + ".html");
                row.put("article", true);
            }
            rows.add(type.equals("4") || type.equals("2") ? row : periodicalBean(row));
        }
        JSONObject page = page(call, rows);
        page.put("more", call.intParam("idx", 0) + page.getJSONArray("rows").size() < rows.size());
        return Reply.ok(page);
    }

    /** A fixed page, or an article / information page made from its data. */
    private static Reply page(Call call) {
        JSONObject view = view(call);
        String path = call.path();
        String html = view.getJSONObject("pages").getString(path);
        if (html == null) {
            String id = path.substring(path.lastIndexOf('/') + 1, path.length() - ".html".length());
            boolean article = path.startsWith("/pages/article/");
            JSONObject row = find(view.getJSONArray(article ? "articles" : "information"), id);
            return htmlPage(call, row, article ? "pname" : "title", article ? "pdesc" : "source");
        }
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A page of the row's title and text fields; 404 when there is no row (an unknown id). */
    static Reply htmlPage(Call call, JSONObject row, String titleKey, String textKey) {
        if (row == null) {
            return Reply.status(404, "no page " + call.path());
        }
        String title = row.getString(titleKey);
        String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                + row.getString(textKey) + "</p></body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
