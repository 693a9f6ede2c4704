/*
 * RxJava error consumer that prints the stack trace of each throwable it receives; callers can
 * share the single INSTANCE.
 */
package com.mw.mars.marswallet.screens.market;

import io.reactivex.functions.Consumer;

final class PrintStackTraceConsumer<T> implements Consumer<Throwable> {
    public static final PrintStackTraceConsumer INSTANCE = new PrintStackTraceConsumer();

    @Override
    public final void accept(Throwable it) {
        it.printStackTrace();
    }
}
