package com.mw.mars.marswallet.screens.wallet_multicoin;

import io.reactivex.functions.Consumer;

import java.net.SocketTimeoutException;

/**
 * Shared error sink. Every Throwable, timeout or not, prints "error" to standard output and its stack trace to standard error.
 */
final class ErrorConsumer<T> implements Consumer<Throwable> {
    public static final ErrorConsumer instance = new ErrorConsumer<>();

    @Override
    public final void accept(Throwable th) {
        if (th instanceof SocketTimeoutException) {
            System.out.print((Object) "error");
        } else {
            System.out.print((Object) "error");
        }
        th.printStackTrace();
    }
}
