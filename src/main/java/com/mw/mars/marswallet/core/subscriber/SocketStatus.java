/*
 * The swap socket's connection state, as RequestSender.socketStatus holds it.
 */
package com.mw.mars.marswallet.core.subscriber;

public enum SocketStatus {
    CONNECT,
    DISCONNECT
}
