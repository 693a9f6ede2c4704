/*
 * A no-op action: calling invoke returns without doing anything.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin

internal object ActivatePrivacyModeDialogAction : () -> Unit {

    override fun invoke() {
        // do nothing.
    }
}
