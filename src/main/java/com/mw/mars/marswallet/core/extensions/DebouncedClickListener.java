package com.mw.mars.marswallet.core.extensions;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Runs the action at most once per second, shared through the stored time in ExtensionsKt.
 */
final class DebouncedClickListener implements View.OnClickListener {

    final Function0 action;

    // Ignores clicks that come within a second of the last accepted one.
    @Override
    public final void onClick(View view) {
        if (System.currentTimeMillis() - ExtensionsKt.getServerTime() < 1000) {
            return;
        }
        // Only accepted clicks move the stored time, so rejected taps never extend the window.
        ExtensionsKt.setServerTime(System.currentTimeMillis());
        action.invoke();
    }

    DebouncedClickListener(Function0 action) {
        this.action = action;
    }
}
