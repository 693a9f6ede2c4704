/*
 * RxJava error handler that logs a throwable's message through LogUtils, using one shared
 * instance.
 */
package com.mw.mars.marswallet.core.extensions;

import com.mw.mars.marswallet.core.utils.LogUtils;

import io.reactivex.functions.Consumer;

final class ErrorMessageConsumer<T> implements Consumer<Throwable> {
    public static final ErrorMessageConsumer instance = new ErrorMessageConsumer();

    @Override
    public final void accept(Throwable it) {
                String message = it.getMessage();
        // A throwable without a message is logged as empty text.
        if (message == null) {
            message = "";
        }
        LogUtils.log(message);
    }
}
