// Stand-in for RxWebSocket 1.x (com.dhh.websocket, not served here), on OkHttp's WebSocket and RxJava 1:
// one shared connection per URL, reopened after the configured interval when it fails, closed when its
// last subscriber leaves.
package com.dhh.websocket;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public final class RxWebSocket {
    private static volatile Config config = new Config.Builder().build();
    private static final Map<String, Observable<WebSocketInfo>> observables = new ConcurrentHashMap<>();
    private static final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();

    private RxWebSocket() {}

    public static void setConfig(Config newConfig) {
        config = newConfig;
    }

    public static Observable<WebSocketInfo> get(String url) {
        return observables.computeIfAbsent(url, u -> Observable.create((Observable.OnSubscribe<WebSocketInfo>) subscriber -> {
            Connection connection = new Connection(u, subscriber);
            subscriber.add(Subscriptions.create(connection::close));
            connection.open();
        }).doOnUnsubscribe(() -> observables.remove(u)).share());
    }

    /** Sends over the open connection to url; false when there is none. */
    public static boolean send(String url, String message) {
        WebSocket socket = sockets.get(url);
        if (socket == null) {
            log("no open websocket for " + url);
            return false;
        }
        return socket.send(message);
    }

    private static void log(String message) {
        if (config.showLog) Log.d(config.logTag, message);
    }

    private static final class Connection extends WebSocketListener {
        private final String url;
        private final Subscriber<? super WebSocketInfo> subscriber;
        private volatile boolean closed;
        private volatile WebSocket socket;

        Connection(String url, Subscriber<? super WebSocketInfo> subscriber) {
            this.url = url;
            this.subscriber = subscriber;
        }

        void open() {
            if (closed) return;
            socket = config.client.newWebSocket(new Request.Builder().url(url).build(), this);
        }

        void close() {
            closed = true;
            sockets.remove(url, socket);
            if (socket != null) socket.close(1000, "unsubscribed");
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.put(url, webSocket);
            log("open " + url);
            if (!closed) subscriber.onNext(new WebSocketInfo(webSocket, null, null, true, false));
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (!closed) subscriber.onNext(new WebSocketInfo(webSocket, text, null, false, false));
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            if (!closed) subscriber.onNext(new WebSocketInfo(webSocket, null, bytes, false, false));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            sockets.remove(url, webSocket);
            if (!closed) subscriber.onCompleted();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(url, webSocket);
            log("failure " + url + ": " + t);
            if (closed) return;
            subscriber.onNext(new WebSocketInfo(null, null, null, false, true));
            Schedulers.io().createWorker().schedule(this::open, config.reconnectIntervalMillis, TimeUnit.MILLISECONDS);
        }
    }
}
