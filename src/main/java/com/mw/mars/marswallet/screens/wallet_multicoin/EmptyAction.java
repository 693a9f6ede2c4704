/*
 * A no-op Action, shared as one instance, for places that require a completion callback.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin;

import io.reactivex.functions.Action;

final class EmptyAction implements Action {
    public static final EmptyAction instance = new EmptyAction();

    @Override
    public final void run() {
    }
}
