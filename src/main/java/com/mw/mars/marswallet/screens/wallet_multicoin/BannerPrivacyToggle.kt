/*
 * Action that forwards to the presenter's privacy toggle, and does nothing while the fragment has
 * no presenter.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin

import android.view.View
import kotlin.jvm.internal.Ref

internal class BannerPrivacyToggle(
    private val isPrivacyMode: Ref.BooleanRef,
    private val fragment: MainWalletFragment,
    private val view: View,
) : () -> Unit {

    override fun invoke() {
        fragment.getFragmentPresenter()?.togglePrivacyMode()
    }
}
