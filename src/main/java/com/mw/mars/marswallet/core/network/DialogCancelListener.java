/*
 * Cancelling the progress dialog ends the linked subscription and may notify the observer's
 * callback.
 */
package com.mw.mars.marswallet.core.network;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    final io.reactivex.disposables.Disposable disposable;

    final ProgressObserver helper;

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Disposal runs first and on every cancel, whatever the flags.
        this.disposable.dispose();
        // Only bit 2 matters: flags 3 or 2 run the callback, flags 1 or 0 do not.
        if ((this.helper.getCancelableFlags() & 2) == 2) {
            Function0 callback = this.helper.getCallback();
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    DialogCancelListener(ProgressObserver observer, io.reactivex.disposables.Disposable disposable) {
        this.helper = observer;
        this.disposable = disposable;
    }
}
