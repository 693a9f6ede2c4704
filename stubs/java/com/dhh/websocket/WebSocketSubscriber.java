// Stand-in for RxWebSocket 1.x (com.dhh.websocket, not served here): splits a connection's events into
// open, message, reconnect and close callbacks.
package com.dhh.websocket;

import okhttp3.WebSocket;
import okio.ByteString;
import rx.Subscriber;

public abstract class WebSocketSubscriber extends Subscriber<WebSocketInfo> {
    @Override
    public final void onNext(WebSocketInfo info) {
        if (info.isOnOpen()) onOpen(info.getWebSocket());
        else if (info.getString() != null) onMessage(info.getString());
        else if (info.getByteString() != null) onMessage(info.getByteString());
        else if (info.isOnReconnect()) onReconnect();
    }

    @Override
    public void onCompleted() {
        onClose();
    }

    @Override
    public void onError(Throwable e) {}

    protected void onOpen(WebSocket webSocket) {}

    protected void onMessage(String text) {}

    protected void onMessage(ByteString bytes) {}

    protected void onReconnect() {}

    protected void onClose() {}
}
