// Stand-in for the app's backend server (not available): part of the HTTP stand-in on 127.0.0.1.
package com.galnefen.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: plain JDK HTTP on 127.0.0.1, data in memory.
 *
 * <p>Use: {@code BackendServer server = BackendServer.start(0);} (0 = a free port), point the app
 * at {@link #baseUrl()} (SharedPreferences key {@code "http_host"}, then
 * {@code HttpRequestManager.configHttpHost()}), and {@link #stop()} when done. Alone:
 * {@code main [port]} (default 8686, the app's default host).
 *
 * <p>Adding paths: write a class {@code XxxRoutes} with {@code static void register(BackendServer
 * server)} that calls {@link #route(String, Route)} once per path (the path as HttpRequestManager
 * builds it), and add one line for it to {@link #registerAll}. Data: {@link #data(String)} gives
 * the JSON object of {@code seed/<name>.json} beside this file, loaded once and kept (and changed)
 * in memory; each routes class keeps its own seed file.
 *
 * <p>Every {@link #route} path checks {@code galnefenAppkey} and {@code galnefenSign} the way
 * BaseHttpRequestManager builds them (keys and secret from the app's http.properties) and answers
 * state 10003 to a wrong one; {@link #routeUnsigned} paths (files, pages) skip the check. Answers
 * are {@link Reply}s; {@link Reply#ok}/{@link Reply#fail} have BaseRespBean's shape.
 */
public final class BackendServer {
    public static final int DEFAULT_PORT = 8686;
    private static final String HTTP_CONFIG = "com/elnenix/yangfan/http/http.properties";

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> signed = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> data = new ConcurrentHashMap<>();
    private final Properties config;
    private final File seedDir;

    private BackendServer(int port) throws IOException {
        config = loadConfig();
        seedDir = new File(System.getProperty("backend.seed.dir", "stubs/server/com/galnefen/server/seed"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) with every routes class registered. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        registerAll(server);
        server.http.start();
        return server;
    }

    /** One line per routes class. */
    private static void registerAll(BackendServer server) {
        UserRoutes.register(server);
        AccountRoutes.register(server); // after UserRoutes: replaces its login with one that also takes SMS codes
        SystemRoutes.register(server);
        UploadRoutes.register(server);
        BehaviorRoutes.register(server);
        DownloadRoutes.register(server);
        ContentRoutes.register(server);
        ColumnRoutes.register(server);
        InteractionRoutes.register(server);
        PersonalRoutes.register(server);
        HomeRoutes.register(server);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Backend stand-in listening on " + server.baseUrl());
    }

    /** A signed path. */
    public void route(String path, Route route) {
        routes.put(path, route);
        signed.put(path, true);
    }

    /** A path the app does not sign (a file to download, a page). */
    public void routeUnsigned(String path, Route route) {
        routes.put(path, route);
        signed.put(path, false);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", the value for the app's host setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** A value of the app's http.properties (appKey, securityKey, ...). */
    public String config(String key) {
        return config.getProperty(key);
    }

    /**
     * The in-memory data of seed/&lt;name&gt;.json (an empty object when there is no such file).
     * Synchronize on it while changing it.
     */
    public JSONObject data(String name) {
        return data.computeIfAbsent(name, n -> {
            File f = new File(seedDir, n + ".json");
            try {
                return f.exists() ? JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                        : new JSONObject();
            } catch (IOException e) {
                throw new IllegalStateException("seed " + f, e);
            }
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(this, exchange);
            Route route = routes.get(call.path());
            if (route == null) {
                reply = Reply.status(404, "no route " + call.path());
            } else if (signed.get(call.path()) && !signatureValid(call)) {
                reply = Reply.fail(Reply.STATE_BAD_SIGN, "签名错误");
            } else {
                reply = route.answer(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(1001, "服务器异常: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /**
     * Rebuilds the signature: the first value of each parameter but the three galnefen ones, if
     * not empty, key lowercased, sorted by key, joined "k=v&..", URL-encoded (UTF-8) and MD5'd as
     * "param"; then MD5 of "service=path&securitykey=MD5(secret)&galnefenTst=tst[&param=..]".
     * File parts are not parameters and stay out; so do values the app added as numbers, which
     * arrive as digits like any text: each choice of digit-only values left out is tried.
     */
    boolean signatureValid(Call call) throws UnsupportedEncodingException {
        String sign = call.param("galnefenSign");
        String tst = call.param("galnefenTst");
        if (sign == null || tst == null || !config("appKey").equals(call.param("galnefenAppkey"))) {
            return false;
        }
        List<String[]> pairs = new ArrayList<>();
        List<Integer> numeric = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : call.params().entrySet()) {
            String key = e.getKey();
            String first = e.getValue().get(0);
            if (key.equals("galnefenSign") || key.equals("galnefenTst") || key.equals("galnefenAppkey")
                    || first == null || first.isEmpty()) {
                continue;
            }
            pairs.add(new String[]{key.toLowerCase(), first});
        }
        Collections.sort(pairs, (a, b) -> a[0].compareTo(b[0]));
        for (int i = 0; i < pairs.size() && numeric.size() < 8; i++) {
            if (pairs.get(i)[1].matches("-?\\d+")) {
                numeric.add(i);
            }
        }
        for (int mask = 0; mask < 1 << numeric.size(); mask++) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pairs.size(); i++) {
                int n = numeric.indexOf(i);
                if (n < 0 || (mask & 1 << n) == 0) {
                    String[] p = pairs.get(i);
                    sb.append(sb.length() == 0 ? "" : "&").append(p[0]).append('=').append(p[1]);
                }
            }
            String text = "service=" + call.path() + "&securitykey=" + md5(config("securityKey")) + "&galnefenTst=" + tst;
            if (sb.length() > 0) {
                text += "&param=" + md5(URLEncoder.encode(sb.toString(), "UTF-8"));
            }
            if (md5(text).equals(sign)) {
                return true;
            }
        }
        return false;
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Properties loadConfig() throws IOException {
        Properties p = new Properties();
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(HTTP_CONFIG);
        if (in == null) {
            in = Files.newInputStream(new File("src/main/resources/" + HTTP_CONFIG).toPath());
        }
        try (InputStream s = in) {
            p.load(s);
        }
        return p;
    }
}
