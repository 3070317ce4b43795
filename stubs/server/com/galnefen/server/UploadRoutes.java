// Stand-in for the app's backend server (not available): part of the HTTP stand-in on 127.0.0.1.
package com.galnefen.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the upload and video-convert server, and for the backend paths that submit what
 * went up (a picture contribution, a scoop, a channel's audio). The upload server takes a file in
 * one request (/fileupload) or in slices (/filesliceupload: create an empty file, write byte
 * ranges, close it), checks the upload token ("apptoken" of seed/system.json, which the app keeps
 * as KEY_PASS_TOKEN), keeps the bytes in memory and serves each closed file at the address it
 * answers. Its answers have the upload server's shape: {"state": {"rc": n, "msg": text},
 * "result": {...}}, rc below 0 a refusal. The submissions are signed backend paths that need the
 * OAuth token of a logged-in user.
 */
public final class UploadRoutes {
    static final int RC_BAD_TOKEN = -401;
    static final int RC_BAD_PARAM = -400;
    static final int RC_NO_FILE = -404;
    static final int RC_BAD_RANGE = -416;
    static final int STATE_BAD_TOKEN = 2011;

    /** A file being written in slices. */
    private static final class Pending {
        byte[] bytes = new byte[0];
        int length;
    }

    private UploadRoutes() {
    }

    static void register(BackendServer server) {
        server.routeUnsigned("/fileupload", UploadRoutes::directUpload);
        server.routeUnsigned("/filesliceupload", UploadRoutes::sliceUpload);
        server.routeUnsigned("/multimedia/vodconvert", UploadRoutes::vodConvert);
        server.route("/api/contribution/picture", UploadRoutes::contributePicture);
        server.route("/api/scoop/submit", UploadRoutes::submitScoop);
        server.route("/api/interactive/audio", UploadRoutes::interactiveAudio);
    }

    /** A whole file in one multipart request; answers the address it is served at. */
    static Reply directUpload(Call call) {
        if (!uploadTokenValid(call)) {
            return answer(RC_BAD_TOKEN, "token invalid", null);
        }
        if (call.files().isEmpty()) {
            return answer(RC_BAD_PARAM, "no file", null);
        }
        Call.Upload upload = call.files().get(0);
        String url = store(call.server(), newId(), upload.fileName, upload.bytes);
        JSONObject result = new JSONObject(true);
        result.put("filepath", url);
        return answer(0, "ok", result);
    }

    /**
     * The slice upload, by "method": create (answers the host and the file's cid), write (stores
     * the part at "range" "first-last"; a range may rewrite bytes already there but not leave a
     * gap, and the part may be longer than the range: the rest is dropped) and close (the file is
     * served from then on; answers its address).
     */
    public static Reply sliceUpload(Call call) {
        if (!uploadTokenValid(call)) {
            return answer(RC_BAD_TOKEN, "token invalid", null);
        }
        String method = call.param("method", "");
        JSONObject data = call.server().data("upload");
        synchronized (data) {
            Map<String, Pending> pending = pending(data);
            if (method.equals("create")) {
                String cid = newId();
                pending.put(cid, new Pending());
                JSONObject result = new JSONObject(true);
                result.put("host", "127.0.0.1:" + call.server().port());
                result.put("cid", cid);
                return answer(0, "ok", result);
            }
            String cid = call.param("cid", "");
            Pending file = pending.get(cid);
            if (file == null) {
                return answer(RC_NO_FILE, "no such file: " + cid, null);
            }
            if (method.equals("write")) {
                return write(call, file);
            }
            if (method.equals("close")) {
                String name = call.param("filename");
                if (name == null || name.isEmpty()) {
                    return answer(RC_BAD_PARAM, "no filename", null);
                }
                pending.remove(cid);
                String url = store(call.server(), cid, name, Arrays.copyOf(file.bytes, file.length));
                attachToScoop(call, url);
                JSONObject result = new JSONObject(true);
                result.put("url", url);
                return answer(0, "ok", result);
            }
        }
        return answer(RC_BAD_PARAM, "unknown method: " + method, null);
    }

    private static Reply write(Call call, Pending file) {
        long first;
        long last;
        try {
            String[] range = call.param("range", "").split("-");
            first = Long.parseLong(range[0]);
            last = Long.parseLong(range[1]);
        } catch (RuntimeException e) {
            return answer(RC_BAD_RANGE, "bad range: " + call.param("range"), null);
        }
        int count = (int) (last - first + 1);
        if (first < 0 || count <= 0 || first > file.length) {
            return answer(RC_BAD_RANGE, "range " + first + "-" + last + " of a file of " + file.length, null);
        }
        if (call.files().isEmpty() || call.files().get(0).bytes.length < count) {
            return answer(RC_BAD_PARAM, "the part is shorter than the range", null);
        }
        int end = (int) first + count;
        if (end > file.bytes.length) {
            file.bytes = Arrays.copyOf(file.bytes, end);
        }
        System.arraycopy(call.files().get(0).bytes, 0, file.bytes, (int) first, count);
        file.length = Math.max(file.length, end);
        JSONObject result = new JSONObject(true);
        result.put("length", file.length);
        return answer(0, "ok", result);
    }

    /**
     * A file closed with a context naming a scoop ("scoopId", "vSubType") is an attachment of that
     * scoop: it is added to "scoopAttachments" in ScoopActtachBean's shape, with the scoop's id.
     */
    private static void attachToScoop(Call call, String url) {
        String context = call.param("context", "");
        JSONObject c = context.startsWith("{") ? JSON.parseObject(context) : new JSONObject();
        if (c.getString("scoopId") == null) {
            return;
        }
        JSONObject attach = new JSONObject(true);
        attach.put("scoopId", c.getString("scoopId"));
        attach.put("playUrl", url);
        attach.put("stills", "63".equals(c.getString("vSubType")) ? url : "");
        attach.put("vSubType", c.getString("vSubType"));
        add(call.server(), "scoopAttachments", attach);
    }

    /** Takes a stored file for conversion; the job (file, context, callback) is kept. */
    static Reply vodConvert(Call call) {
        if (!uploadTokenValid(call)) {
            return answer(RC_BAD_TOKEN, "token invalid", null);
        }
        String fileurl = call.param("fileurl", "");
        if (!stored(call.server(), fileurl)) {
            return answer(RC_NO_FILE, "no such file: " + fileurl, null);
        }
        JSONObject job = new JSONObject(true);
        job.put("fileurl", fileurl);
        job.put("context", call.param("context"));
        job.put("callback", call.param("callback"));
        add(call.server(), "conversions", job);
        return answer(0, "ok", job);
    }

    /** A contribution of the pictures at "picUrls" (comma separated, each stored here). */
    static Reply contributePicture(Call call) {
        JSONObject user = user(call);
        if (user == null) {
            return Reply.fail(STATE_BAD_TOKEN, "token无效");
        }
        String picUrls = call.param("picUrls", "");
        for (String url : picUrls.split(",")) {
            if (!stored(call.server(), url)) {
                return Reply.fail(Reply.STATE_MISSING_PARAM, "图片不存在: " + url);
            }
        }
        JSONObject contribution = new JSONObject(true);
        contribution.put("id", newId());
        contribution.put("uid", user.getString("uid"));
        for (String key : new String[]{"picUrls", "channelId", "name", "userName", "address", "coordinate",
                "timestamp", "vSize"}) {
            contribution.put(key, call.param(key));
        }
        add(call.server(), "contributions", contribution);
        JSONObject data = new JSONObject(true);
        data.put("id", contribution.getString("id"));
        return Reply.ok(data);
    }

    /** A scoop (its attachments go up after it); a user in the black list is refused (81001). */
    static Reply submitScoop(Call call) {
        JSONObject user = user(call);
        if (user == null) {
            return Reply.fail(STATE_BAD_TOKEN, "token无效");
        }
        if ("1".equals(user.getString("in_black_list"))) {
            return Reply.fail(81001, "您已被加入黑名单");
        }
        String attachList = call.param("attachList", "");
        String content = call.param("content", "");
        if (content.isEmpty() && attachList.isEmpty()) {
            return Reply.fail(Reply.STATE_MISSING_PARAM, "参数不能为空");
        }
        JSONObject scoop = new JSONObject(true);
        scoop.put("scoopId", newId());
        scoop.put("createDate", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        scoop.put("uid", user.getString("uid"));
        scoop.put("userName", user.getString("user_nickname"));
        for (String key : new String[]{"content", "phone", "address", "coordinate"}) {
            scoop.put(key, call.param(key));
        }
        scoop.put("attachList", attachList.isEmpty() ? new JSONArray() : JSON.parseArray(attachList));
        add(call.server(), "scoops", scoop);
        JSONObject data = new JSONObject(true);
        data.put("scoopId", scoop.getString("scoopId"));
        data.put("createDate", scoop.getString("createDate"));
        return Reply.ok(data);
    }

    /** An uploaded audio ("playUrl", stored here) posted to a channel. */
    static Reply interactiveAudio(Call call) {
        JSONObject user = user(call);
        if (user == null) {
            return Reply.fail(STATE_BAD_TOKEN, "token无效");
        }
        if (!stored(call.server(), call.param("playUrl", ""))) {
            return Reply.fail(Reply.STATE_MISSING_PARAM, "音频不存在");
        }
        JSONObject audio = new JSONObject(true);
        audio.put("uid", user.getString("uid"));
        for (String key : new String[]{"type", "channelId", "duration", "content", "playUrl"}) {
            audio.put(key, call.param(key));
        }
        add(call.server(), "audios", audio);
        return Reply.ok(null);
    }

    /** Keeps the bytes and serves them at the address answered. */
    private static String store(BackendServer server, String id, String name, byte[] bytes) {
        String path = "/upload/files/" + id + "/" + name;
        final byte[] copy = bytes.clone();
        server.routeUnsigned(path, c -> Reply.bytes("application/octet-stream", copy));
        JSONObject data = server.data("upload");
        synchronized (data) {
            files(data).put(path, copy);
        }
        return server.baseUrl() + path;
    }

    private static boolean stored(BackendServer server, String url) {
        String prefix = server.baseUrl();
        if (!url.startsWith(prefix)) {
            return false;
        }
        JSONObject data = server.data("upload");
        synchronized (data) {
            return files(data).containsKey(url.substring(prefix.length()));
        }
    }

    private static boolean uploadTokenValid(Call call) {
        String token = call.param("token");
        JSONObject system = call.server().data("system");
        synchronized (system) {
            for (Object o : system.getJSONArray("params")) {
                JSONObject row = (JSONObject) o;
                if ("apptoken".equals(row.getString("name"))) {
                    return row.getString("value").equals(token);
                }
            }
        }
        return false;
    }

    /** The user whose OAuth token (given at login) is "token", or null. */
    private static JSONObject user(Call call) {
        String token = call.param("token");
        JSONObject users = call.server().data("users");
        synchronized (users) {
            for (Object o : users.getJSONArray("users")) {
                JSONObject user = (JSONObject) o;
                if (token != null && !token.isEmpty() && token.equals(user.getString("oauth_token"))) {
                    return user;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Pending> pending(JSONObject data) {
        Object map = data.get("pending");
        if (map == null) {
            map = new HashMap<String, Pending>();
            data.put("pending", map);
        }
        return (Map<String, Pending>) map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, byte[]> files(JSONObject data) {
        Object map = data.get("files");
        if (map == null) {
            map = new HashMap<String, byte[]>();
            data.put("files", map);
        }
        return (Map<String, byte[]>) map;
    }

    /** Adds to a list of the upload data (conversions, contributions, scoops, audios). */
    private static void add(BackendServer server, String name, JSONObject item) {
        JSONObject data = server.data("upload");
        synchronized (data) {
            JSONArray list = data.getJSONArray(name);
            if (list == null) {
                list = new JSONArray();
                data.put(name, list);
            }
            list.add(item);
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Reply answer(int rc, String msg, Object result) {
        JSONObject state = new JSONObject(true);
        state.put("rc", rc);
        state.put("msg", msg);
        JSONObject o = new JSONObject(true);
        o.put("state", state);
        o.put("result", result);
        return Reply.json(o);
    }
}
