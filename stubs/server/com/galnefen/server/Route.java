// Stand-in for the app's backend server (not available): part of the HTTP stand-in on 127.0.0.1.
package com.galnefen.server;

/**
 * Stand-in for the app's backend: one path of {@link BackendServer}. Registered with
 * {@code server.route(path, route)}.
 */
public interface Route {
    /**
     * Answers one request. Thrown exceptions answer state 1001 ("server error").
     */
    Reply answer(Call call) throws Exception;
}
