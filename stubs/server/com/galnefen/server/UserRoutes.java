// Stand-in for the app's backend server (not available): part of the HTTP stand-in on 127.0.0.1.
package com.galnefen.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend: the account paths (seed/users.json). An SMS code is "sent" by
 * printing it on stdout; registering needs the code last sent to that number.
 */
final class UserRoutes {
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    private UserRoutes() {
    }

    static void register(BackendServer server) {
        server.route("/api/user/sendsms", UserRoutes::sendSms);
        server.route("/api/user/register", UserRoutes::registerUser);
        server.route("/api/user/login", UserRoutes::login);
    }

    private static Reply sendSms(Call call) {
        String login = call.param("login");
        if (login == null || login.isEmpty()) {
            return Reply.fail(2003, "参数不能为空");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(login, code);
        System.out.println("SMS to " + login + ": " + code);
        return Reply.ok(null);
    }

    private static Reply registerUser(Call call) {
        String login = call.param("login");
        String password = call.param("password");
        if (login == null || login.isEmpty() || password == null || password.isEmpty()) {
            return Reply.fail(2003, "参数不能为空");
        }
        String code = smsCodes.get(login);
        if (code == null || !code.equals(call.param("smscode"))) {
            return Reply.fail(2001, "参数值有误");
        }
        JSONObject data = call.server().data("users");
        synchronized (data) {
            if (find(data, login) != null) {
                return Reply.fail(2027, "账号已存在");
            }
            JSONObject user = new JSONObject(true);
            user.put("uid", String.valueOf(data.getIntValue("nextUid")));
            data.put("nextUid", data.getIntValue("nextUid") + 1);
            user.put("login", login);
            user.put("password", password);
            user.put("user_mobile", login);
            user.put("user_nickname", login);
            user.put("isFirstLogin", "1");
            user.put("in_black_list", "0");
            data.getJSONArray("users").add(user);
            smsCodes.remove(login);
            user.put("oauth_token", UUID.randomUUID().toString().replace("-", ""));
            return Reply.ok(loginView(user));
        }
    }

    static Reply login(Call call) {
        JSONObject data = call.server().data("users");
        synchronized (data) {
            JSONObject user = find(data, call.param("login"));
            if (user == null || !user.getString("password").equals(call.param("password"))) {
                return Reply.fail(2033, "当前账号不存在或密码错误");
            }
            user.put("oauth_token", UUID.randomUUID().toString().replace("-", ""));
            return Reply.ok(loginView(user));
        }
    }

    static JSONObject find(JSONObject data, String login) {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("login").equals(login)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** The user as a login answers it; its isFirstLogin is "1" for the user's first login only. */
    static JSONObject loginView(JSONObject user) {
        JSONObject view = publicView(user);
        user.put("isFirstLogin", "0");
        return view;
    }

    /** The user as the app's UserBean reads it: everything but the password. */
    static JSONObject publicView(JSONObject user) {
        JSONObject view = new JSONObject(true);
        view.putAll(user);
        view.remove("password");
        return view;
    }
}
