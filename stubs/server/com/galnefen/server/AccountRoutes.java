// Stand-in for the app's backend server (not available): part of the HTTP stand-in on 127.0.0.1.
package com.galnefen.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend: the account paths beyond UserRoutes' register and password
 * login (users in seed/users.json; seed/accounts.json holds the PC sessions waiting for a scan and
 * the channels of host users). Requests name the user by uid (or token) and oauth_token; a token
 * that is not the one of the user's last login is refused with state 2009. SMS codes are the ones
 * UserRoutes sent. Also a login through a third-party account (a user is made for a new one) and a
 * user's space.
 */
public final class AccountRoutes {
    private static final AtomicInteger avatarCount = new AtomicInteger();

    private AccountRoutes() {
    }

    static void register(BackendServer server) {
        server.route("/api/user/login", AccountRoutes::login);
        server.route("/api/user/findpwd", AccountRoutes::findPwd);
        server.route("/api/user/updatepwd", AccountRoutes::updatePwd);
        server.route("/api/user/updateinfo", AccountRoutes::updateInfo);
        server.route("/api/user/avatar", AccountRoutes::avatar);
        server.route("/api/user/bindmobile", AccountRoutes::bindMobile);
        server.route("/api/user/changemobile", AccountRoutes::changeMobile);
        server.route("/api/user/bindinfo", AccountRoutes::bindInfo);
        server.route("/api/user/bindthird", c -> bindThird(c, true));
        server.route("/api/user/unbindthird", c -> bindThird(c, false));
        server.route("/api/anchor/channels", AccountRoutes::anchorChannels);
        server.route("/api/user/oauthlogin", AccountRoutes::oauthLogin);
        server.route("/api/user/spaceinfo", AccountRoutes::spaceInfo);
        // The app fills the address of the system parameter pcLoginUrl and does not sign it.
        server.routeUnsigned("/api/user/pclogin", AccountRoutes::pcLogin);
    }

    /** The code last sent by SMS to a number and not used yet (what the phone would show), or null. */
    public static String sentSmsCode(String login) {
        return UserRoutes.smsCodes.get(login);
    }

    /** The uid that confirmed a PC session by a scan ("" while it waits), or null for no such session. */
    public static String pcSessionUser(BackendServer server, String id) {
        JSONObject accounts = server.data("accounts");
        synchronized (accounts) {
            return accounts.getJSONObject("pcSessions").getString(id);
        }
    }

    /** A password login, or with istemporary=1 a login by the SMS code sent to a registered number. */
    private static Reply login(Call call) {
        if (!"1".equals(call.param("istemporary"))) {
            return UserRoutes.login(call);
        }
        String login = call.param("login");
        if (!takeSmsCode(login, call.param("smscode"))) {
            return Reply.fail(40013, "短信验证码不正确");
        }
        JSONObject data = call.server().data("users");
        synchronized (data) {
            JSONObject user = UserRoutes.find(data, login);
            if (user == null) {
                return Reply.fail(40009, "该手机号未注册");
            }
            user.put("oauth_token", newToken());
            return Reply.ok(UserRoutes.loginView(user));
        }
    }

    private static Reply findPwd(Call call) {
        String login = call.param("login");
        String password = call.param("newpwd");
        if (password == null || !password.equals(call.param("agnewpwd"))) {
            return Reply.fail(73004, "两次输入的新密码不一致");
        }
        JSONObject data = call.server().data("users");
        synchronized (data) {
            JSONObject user = UserRoutes.find(data, login);
            if (user == null) {
                return Reply.fail(40009, "该手机号未注册");
            }
            if (!takeSmsCode(login, call.param("smscode"))) {
                return Reply.fail(40013, "短信验证码不正确");
            }
            user.put("password", password);
            return Reply.ok(null);
        }
    }

    private static Reply updatePwd(Call call) {
        JSONObject data = call.server().data("users");
        synchronized (data) {
            JSONObject user = authorized(data, call);
            if (user == null) {
                return tokenInvalid();
            }
            String newPwd = call.param("newpwd");
            if (!user.getString("password").equals(call.param("oldpwd"))) {
                return Reply.fail(73003, "原密码错误");
            }
            if (newPwd == null || !newPwd.equals(call.param("agnewpwd"))) {
                return Reply.fail(73004, "两次输入的新密码不一致");
            }
            if (newPwd.equals(call.param("oldpwd"))) {
                return Reply.fail(73002, "新密码不能和原密码一样");
            }
            user.put("password", newPwd);
            return Reply.ok(null);
        }
    }

    /** Stores each profile field sent: name, gender, birthday, signature, job, education. */
    private static Reply updateInfo(Call call) {
        JSONObject data = call.server().data("users");
        synchronized (data) {
            JSONObject user = authorized(data, call);
            if (user == null) {
                return tokenInvalid();
            }
            String name = call.param("name");
            if (name != null) {
                if (name.trim().isEmpty()) {
                    return Reply.fail(72002, "昵称不能为空");
                }
                JSONArray users = data.getJSONArray("users");
                for (int i = 0; i < users.size(); i++) {
                    JSONObject other = users.getJSONObject(i);
                    if (other != user && name.equals(other.getString("user_nickname"))) {
                        return Reply.fail(72004, "该昵称已被使用");
                    }
                }
                user.put("user_nickname", name);
            }
            String gender = call.param("gender");
            if (gender != null) {
                if (!gender.matches("[012]")) {
                    return Reply.fail(72001, "用户不存在或性别不正确");
                }
                user.put("sex", gender);
            }
            String signature = call.param("signature");
            if (signature != null && signature.length() > 127) {
                return Reply.fail(72006, "请保证个性签名长度在127个字符内");
            }
            copy(call, "birthday", user, "birthday");
            copy(call, "signature", user, "signature");
            copy(call, "job", user, "user_job");
            copy(call, "education", user, "user_education");
            return Reply.ok(UserRoutes.publicView(user));
        }
    }

    /** Keeps the "userfile" picture and serves it at /files/avatar/...; data is the user with its avatar addresses. */
    private static Reply avatar(Call call) {
        Call.Upload file = call.file("userfile");
        JSONObject data = call.server().data("users");
        synchronized (data) {
            JSONObject user = authorized(data, call);
            if (user == null) {
                return tokenInvalid();
            }
            if (file == null || file.bytes.length == 0) {
                return Reply.fail(71001, "上传失败");
            }
            String path = "/files/avatar/" + user.getString("uid") + "-" + avatarCount.incrementAndGet() + ".png";
            byte[] bytes = file.bytes;
            call.server().routeUnsigned(path, c -> Reply.bytes("image/png", bytes));
            String url = call.server().baseUrl() + path;
            for (String key : new String[]{"avatar_auto", "avatar_large", "avatar_big", "avatar_middle", "avatar_small"}) {
                user.put(key, url);
            }
            return Reply.ok(UserRoutes.publicView(user));
        }
    }

    /** Binds a mobile number to an account that has none (a third-party one), with a password for it. */
    private static Reply bindMobile(Call call) {
        return setMobile(call, true);
    }

    /** Moves the account to another number; the current password proves it is the owner. */
    private static Reply changeMobile(Call call) {
        return setMobile(call, false);
    }

    private static Reply setMobile(Call call, boolean bind) {
        String mobile = call.param("mobile");
        JSONObject data = call.server().data("users");
        synchronized (data) {
            JSONObject user = authorized(data, call);
            if (user == null) {
                return tokenInvalid();
            }
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Reply.fail(32001, "手机号格式不正确");
            }
            if (bind && user.getString("user_mobile") != null && !user.getString("user_mobile").isEmpty()) {
                return Reply.fail(32003, "该账号已经被绑定手机账号，请先解绑");
            }
            if (!bind && !String.valueOf(user.getString("password")).equals(call.param("password"))) {
                return Reply.fail(21002, "密码不正确");
            }
            JSONObject owner = UserRoutes.find(data, mobile);
            if (owner != null && owner != user) {
                return Reply.fail(32002, "该手机号码已被其它账号绑定");
            }
            if (!takeSmsCode(mobile, call.param("smscode"))) {
                return Reply.fail(40013, "短信验证码不正确");
            }
            user.put("login", mobile);
            user.put("user_mobile", mobile);
            if (bind) {
                user.put("password", call.param("newpwd"));
            }
            user.put("php_token", newToken());
            JSONObject answer = new JSONObject(true);
            answer.put("phpToken", user.getString("php_token"));
            return Reply.ok(answer);
        }
    }

    /** Which third-party accounts are bound: weixin, qq, sina, each "1" or "0". */
    private static Reply bindInfo(Call call) {
        JSONObject data = call.server().data("users");
        synchronized (data) {
            JSONObject user = authorized(data, call);
            if (user == null) {
                return tokenInvalid();
            }
            JSONObject info = new JSONObject(true);
            for (String type : new String[]{"weixin", "qq", "sina"}) {
                String openid = user.getString("user_" + type);
                info.put(type, openid == null || openid.isEmpty() ? "0" : "1");
            }
            return Reply.ok(info);
        }
    }

    private static Reply bindThird(Call call, boolean bind) {
        String type = call.param("type");
        if (!"weixin".equals(type) && !"qq".equals(type) && !"sina".equals(type)) {
            return Reply.fail(63001, "类型不正确");
        }
        String key = "user_" + type;
        JSONObject data = call.server().data("users");
        synchronized (data) {
            JSONObject user = authorized(data, call);
            if (user == null) {
                return tokenInvalid();
            }
            String current = user.getString(key);
            boolean bound = current != null && !current.isEmpty();
            if (!bind) {
                if (!bound) {
                    return Reply.fail(63002, "类型未绑定");
                }
                user.remove(key);
                return Reply.ok(null);
            }
            String openid = call.param("openid");
            if (openid == null || openid.isEmpty()) {
                return Reply.fail(60002, "openid参数不合法");
            }
            if (bound) {
                return Reply.fail(35002, "该账号已经绑定此授权，请先解绑");
            }
            JSONArray users = data.getJSONArray("users");
            for (int i = 0; i < users.size(); i++) {
                if (openid.equals(users.getJSONObject(i).getString(key))) {
                    return Reply.fail(35001, "该应用授权已被其它账号绑定");
                }
            }
            user.put(key, openid);
            return Reply.ok(null);
        }
    }

    /**
     * type (weixin, qq, sina), openid, nickname, icon: logs in the user bound to that account, or
     * registers one (a new uid, the nickname and icon) bound to it; the user with a new oauth_token.
     */
    private static Reply oauthLogin(Call call) {
        String type = call.param("type");
        if (!"weixin".equals(type) && !"qq".equals(type) && !"sina".equals(type)) {
            return Reply.fail(63001, "类型不正确");
        }
        String openid = call.param("openid");
        if (openid == null || openid.isEmpty()) {
            return Reply.fail(60002, "openid参数不合法");
        }
        String key = "user_" + type;
        JSONObject data = call.server().data("users");
        synchronized (data) {
            JSONArray users = data.getJSONArray("users");
            JSONObject user = null;
            for (int i = 0; i < users.size() && user == null; i++) {
                if (openid.equals(users.getJSONObject(i).getString(key))) {
                    user = users.getJSONObject(i);
                }
            }
            if (user == null) {
                String uid = String.valueOf(data.getIntValue("nextUid"));
                data.put("nextUid", data.getIntValue("nextUid") + 1);
                user = new JSONObject(true);
                user.put("uid", uid);
                user.put("login", type + ":" + openid);
                user.put("password", newToken());
                user.put("user_nickname", call.param("nickname", uid));
                user.put("avatar_middle", call.param("icon", ""));
                user.put("user_status", "1");
                user.put("isFirstLogin", "1");
                user.put("in_black_list", "0");
                user.put(key, openid);
                users.add(user);
            }
            user.put("oauth_token", newToken());
            return Reply.ok(UserRoutes.loginView(user));
        }
    }

    /** oauth_token: the user's space, the user with the count of its subscriptions and collections. */
    private static Reply spaceInfo(Call call) {
        JSONObject data = call.server().data("users");
        JSONObject space;
        synchronized (data) {
            JSONObject user = byToken(data, call.param("oauth_token"));
            if (user == null) {
                return tokenInvalid();
            }
            space = UserRoutes.publicView(user);
        }
        space.remove("oauth_token");
        space.remove("php_token");
        String uid = space.getString("uid");
        JSONObject personal = call.server().data("personal");
        synchronized (personal) {
            JSONArray subs = personal.getJSONObject("subscriptions").getJSONArray(uid);
            space.put("subscriptionCount", subs == null ? 0 : subs.size());
        }
        JSONObject content = call.server().data("content");
        synchronized (content) {
            JSONArray collected = content.getJSONObject("collections").getJSONArray(uid);
            space.put("collectionCount", collected == null ? 0 : collected.size());
        }
        return Reply.ok(space);
    }

    /** A page (idx, size) of the channels the user of the token hosts; 2010 for a user who hosts none. */
    private static Reply anchorChannels(Call call) {
        JSONObject users = call.server().data("users");
        String uid;
        synchronized (users) {
            JSONObject user = byToken(users, call.param("token"));
            if (user == null) {
                return tokenInvalid();
            }
            uid = user.getString("uid");
        }
        JSONObject accounts = call.server().data("accounts");
        synchronized (accounts) {
            JSONArray channels = accounts.getJSONObject("anchorChannels").getJSONArray(uid);
            if (channels == null || channels.isEmpty()) {
                return Reply.fail(2010, "当前账号非主播");
            }
            int idx = Math.max(0, call.intParam("idx", 0));
            int size = Math.max(1, call.intParam("size", 20));
            JSONObject page = new JSONObject(true);
            page.put("totalCount", channels.size());
            page.put("rows", channels.subList(Math.min(idx, channels.size()), Math.min(idx + size, channels.size())));
            return Reply.ok(page);
        }
    }

    /** Confirms the PC session "id" for the user of access_token; the answer is {"code": 0} or an error code. */
    private static Reply pcLogin(Call call) {
        JSONObject answer = new JSONObject(true);
        JSONObject users = call.server().data("users");
        String uid;
        synchronized (users) {
            JSONObject user = byToken(users, call.param("access_token"));
            uid = user == null ? null : user.getString("uid");
        }
        JSONObject accounts = call.server().data("accounts");
        synchronized (accounts) {
            JSONObject sessions = accounts.getJSONObject("pcSessions");
            String id = call.param("id", "");
            if (uid == null) {
                answer.put("code", 2009);
            } else if (!"".equals(sessions.getString(id))) {
                answer.put("code", 404);
            } else {
                sessions.put(id, uid);
                answer.put("code", 0);
            }
        }
        return Reply.json(answer);
    }

    private static boolean takeSmsCode(String login, String code) {
        return login != null && code != null && UserRoutes.smsCodes.remove(login, code);
    }

    /** The user of uid whose current oauth_token was sent, or null. */
    private static JSONObject authorized(JSONObject data, Call call) {
        JSONObject user = byToken(data, call.param("oauth_token"));
        return user != null && user.getString("uid").equals(call.param("uid")) ? user : null;
    }

    private static JSONObject byToken(JSONObject data, String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (token.equals(users.getJSONObject(i).getString("oauth_token"))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private static Reply tokenInvalid() {
        return Reply.fail(2009, "登录令牌失效，请重新登录");
    }

    private static void copy(Call call, String param, JSONObject user, String field) {
        String value = call.param(param);
        if (value != null) {
            user.put(field, value);
        }
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
