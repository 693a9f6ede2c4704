// Stand-in for RxWebSocket 1.x (com.dhh.websocket, not served here): the global websocket settings.
package com.dhh.websocket;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class Config {
    final boolean showLog;
    final String logTag;
    final long reconnectIntervalMillis;
    final OkHttpClient client;

    private Config(Builder builder) {
        showLog = builder.showLog;
        logTag = builder.logTag;
        reconnectIntervalMillis = builder.reconnectIntervalMillis;
        client = builder.client;
    }

    public static final class Builder {
        private boolean showLog;
        private String logTag = "RxWebSocket";
        private long reconnectIntervalMillis = 1000;
        private OkHttpClient client = new OkHttpClient();

        public Builder setShowLog(boolean showLog, String logTag) {
            this.showLog = showLog;
            this.logTag = logTag;
            return this;
        }

        public Builder setReconnectInterval(long interval, TimeUnit unit) {
            this.reconnectIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
