/*
 * Sends real login and registration requests from HttpRequestManager to a local BackendServer, to
 * a relay that alters the body, and to sockets that never answer. Each test checks which listener
 * callbacks arrive, in what order, on which thread, and with what result or error. setUp
 * initialises the manager with the application and starts a fresh server on a free port. Each test
 * calls pointAppAt before creating its request. Recorder collects the callbacks, and awaitFinish
 * runs the main looper until onFinish arrives.
 */
package com.elnenix.yangfan.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.elnenix.yangfan.StandIn;
import com.elnenix.yangfan.http.bean.UserBean;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.util.SPUtil;
import com.galnefen.server.BackendServer;
import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Requests built by HttpRequestManager, signed and queued by BaseHttpRequestManager, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestManagerTest {

    /**
     * Started anew in setUp for each test on port 0, so the system picks a free port; tearDown
     * stops it.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HttpRequestManager.getInstance().init(app);
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes the base URL under KEY_HTTP_HOST, then configHttpHost makes the manager pick it up;
     * the tests call this before creating their requests.
     */
    private void pointAppAt(String baseUrl) {
        SPUtil.put(app, HttpRequestManager.KEY_HTTP_HOST, baseUrl);
        HttpRequestManager.configHttpHost();
    }

    /** Records the callbacks, with the thread each came on. */
    private static class Recorder implements OnResponseListener<BaseRespBean> {
        /**
         * Holds the callback names in arrival order; the tests compare the whole list, so a
         * missing or extra callback fails the test.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Holds the thread of each callback, at the same index as its name in calls.
         */
        final List<Thread> threads = new ArrayList<>();
        /**
         * Holds the response from onSucceed or onFailed; the tests read it only after awaitFinish.
         */
        Response<BaseRespBean> response;

        @Override
        public void onStart(int what) {
            record("start");
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            this.response = response;
            record("succeed");
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            this.response = response;
            record("failed");
        }

        @Override
        public void onFinish(int what) {
            record("finish");
        }

        /**
         * The lists are not synchronised; the first test asserts that every callback came on the
         * main looper's thread.
         */
        private void record(String call) {
            calls.add(call);
            threads.add(Thread.currentThread());
        }

        /** Lets the answers reach the main thread until onFinish, for at most 20 s. */
        void awaitFinish() throws Exception {
            StandIn.waitUntil("onFinish", () -> calls.contains("finish"));
        }
    }

    /**
     * Adds login, password and userType 1 to the request through addUserRequestParams; the relay
     * test shows that these form values are covered by the signature.
     */
    private static Request<BaseRespBean> loginRequest(String login, String password) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createLoginRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("login", login));
        params.add(new NameValuePair("password", password));
        params.add(new NameValuePair("userType", 1));
        HttpRequestManager.addUserRequestParams(request, params);
        return request;
    }

    @Test
    public void signedRequestIsAcceptedAndAnswersOnTheMainThread() throws Exception {
        pointAppAt(server.baseUrl());
        Recorder recorder = new Recorder();

        HttpRequestManager.getInstance().addToRequestQueue(0, loginRequest("13800000001", "secret01"), recorder);
        recorder.awaitFinish();

        // The callbacks must be exactly start, succeed, finish; a success gives no failure
        // callback.
        assertEquals(Arrays.asList("start", "succeed", "finish"), recorder.calls);
        for (Thread thread : recorder.threads) {
            // Every callback, not only the result, must arrive on the main looper's thread.
            assertSame(Looper.getMainLooper().getThread(), thread);
        }
        BaseRespBean resp = recorder.response.get();
        // If the state is not 1000, the server's message is shown as the failure text.
        assertEquals(resp.getMessage(), 1000, resp.getState());
        assertTrue(resp.isSuccess());
        UserBean user = resp.parseData(UserBean.class);
        // This uid matches StandIn.SEED_UID, the seed user the server returns for this login.
        assertEquals("10001", user.getUid());
        assertNotNull(user.getOauthToken());
    }

    @Test
    public void parameterChangedAfterSigningIsRefused() throws Exception {
        // A relay between app and stand-in changes the password of the signed form body.
        HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Reads the form body, swaps password=wrong01 for password=secret01, and forwards it with
        // the same method, URI and content type, so the server gets a correct password under a
        // signature made over the wrong one.
        relay.createContext("/", exchange -> {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl()
                    + exchange.getRequestURI()).openConnection();
            conn.setRequestMethod(exchange.getRequestMethod());
            conn.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.replace("password=wrong01", "password=secret01").getBytes(StandardCharsets.UTF_8));
            }
            byte[] answer = readAll(conn.getInputStream());
            // Passes the server's status code and the exact body length back to the app.
            exchange.sendResponseHeaders(conn.getResponseCode(), answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        relay.start();
        try {
            pointAppAt("http://127.0.0.1:" + relay.getAddress().getPort());
            Recorder recorder = new Recorder();

            // The app signs the request with password wrong01; only the relayed body carries
            // secret01.
            HttpRequestManager.getInstance().addToRequestQueue(0, loginRequest("13800000001", "wrong01"), recorder);
            recorder.awaitFinish();

            // The refusal still arrives as onSucceed, because the HTTP exchange worked and the
            // refusal is carried in the body's state.
            assertEquals(Arrays.asList("start", "succeed", "finish"), recorder.calls);
            BaseRespBean resp = recorder.response.get();
            // This is state 10003 with no data, unlike the 1000 and the user data that the
            // unaltered login gets.
            assertEquals(10003, resp.getState());
            assertNull(resp.getData());
        } finally {
            // The relay is stopped in finally, so its port is freed even when an assertion fails.
            relay.stop(0);
        }
    }

    @Test
    public void serverThatDoesNotAnswerEndsInTheErrorsTheScreensTellApart() throws Exception {
        // Accepts connections (the backlog) but never answers: a timeout.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // The backlog accepts the TCP connection although accept is never called, so the
            // client connects and then waits for an answer.
            pointAppAt("http://127.0.0.1:" + silent.getLocalPort());
            Recorder recorder = new Recorder();
            Request<BaseRespBean> request = loginRequest("13800000001", "secret01");
            // A read timeout of 300 ms keeps the test short, and the failure comes while the app
            // is reading the answer.
            request.setReadTimeout(300);

            HttpRequestManager.getInstance().addToRequestQueue(0, request, recorder);
            recorder.awaitFinish();

            // A failed request still gets onStart and onFinish around onFailed.
            assertEquals(Arrays.asList("start", "failed", "finish"), recorder.calls);
            assertTrue(String.valueOf(recorder.response.getException()),
                    recorder.response.getException() instanceof TimeoutError);
        }

        // Nothing listens on the port: no connection at all.
        int closedPort;
        // Opening and closing a socket on port 0 gives a port with nothing left listening, so
        // connecting to it is refused.
        try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = gone.getLocalPort();
        }
        pointAppAt("http://127.0.0.1:" + closedPort);
        Recorder recorder = new Recorder();
        HttpRequestManager.getInstance().addToRequestQueue(0,
                HttpRequestManager.getInstance().createRegRequest(RequestMethod.GET), recorder);
        recorder.awaitFinish();

        assertEquals(Arrays.asList("start", "failed", "finish"), recorder.calls);
        // A refused connection gives NetworkError, which is a different error from the
        // TimeoutError above; the exception text is shown if the check fails.
        assertTrue(String.valueOf(recorder.response.getException()),
                recorder.response.getException() instanceof NetworkError);
    }

    /**
     * For a non-empty buffer, read returns at least one byte or -1, so the loop stops only at the
     * end of the stream.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
