// Stand-in for NoHttp's InitializationConfig (NoHttp is served by no registry).
package com.yanzhenjie.nohttp;

import android.content.Context;

/**
 * Global timeouts and the connection executor, given to NoHttp.initialize.
 */
public final class InitializationConfig {
    final Context context;
    final int connectTimeout;
    final int readTimeout;
    final URLConnectionNetworkExecutor executor;

    private InitializationConfig(Builder b) {
        context = b.context;
        connectTimeout = b.connectTimeout;
        readTimeout = b.readTimeout;
        executor = b.executor;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private int connectTimeout = 10000;
        private int readTimeout = 10000;
        private URLConnectionNetworkExecutor executor = new URLConnectionNetworkExecutor();

        private Builder(Context context) {
            this.context = context;
        }

        public Builder connectionTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public Builder networkExecutor(URLConnectionNetworkExecutor executor) {
            this.executor = executor;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
