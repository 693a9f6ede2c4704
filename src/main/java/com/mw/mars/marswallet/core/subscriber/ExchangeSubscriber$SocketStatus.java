package com.mw.mars.marswallet.core.subscriber;

public enum ExchangeSubscriber$SocketStatus {
    CONNECT,
    DISCONNECT
}
