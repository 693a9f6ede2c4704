package com.mw.mars.marswallet.screens.wallet_multicoin

import com.mw.mars.marswallet.core.entities.WalletAsset

/**
 * What WalletMultiCoinPresenter keeps between its events: the privacy mode and the last asset list.
 */
class WalletMultiCoinState {
    var isPrivacyMode = false
    var assets: List<WalletAsset> = listOf()
}
