/*
 * Action that asks the fragment to open the wallet screen for its asset; a null asset does
 * nothing.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin

import android.view.View
import com.mw.mars.marswallet.core.entities.WalletAsset

internal class BannerAssetNavigate(
    private val asset: WalletAsset?,
    private val fragment: MainWalletFragment,
    private val view: View,
) : () -> Unit {

    override fun invoke() {
        fragment.navigateWalletOf(asset)
    }
}
