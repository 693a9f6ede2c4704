/*
 * RxJava error consumer whose accept drops every Throwable; the shared INSTANCE can be passed
 * wherever errors are to be ignored.
 */
package com.mw.mars.marswallet.screens.coin_type;

import io.reactivex.functions.Consumer;

final class IgnoreErrorConsumer<T> implements Consumer<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer<>();

    @Override
    public final void accept(Throwable it) {
    }
}
