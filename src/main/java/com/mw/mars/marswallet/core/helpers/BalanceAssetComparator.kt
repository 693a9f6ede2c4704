/*
 * Compares wallet assets through early returns, so group membership for MARS and stable tokens is
 * settled before any balance is compared.
 */
package com.mw.mars.marswallet.core.helpers

import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.WalletAsset
import java.util.Comparator

// MARS first, then stable tokens, each group ordered by descending balance
internal object BalanceAssetComparator : Comparator<WalletAsset> {
    override fun compare(first: WalletAsset, second: WalletAsset): Int {
        if (first.assetId == ASSET.MARS.value) {
            if (second.assetId == ASSET.MARS.value) {
                // The reversed arguments give descending order: for balances 5 and 2 the result is
                // negative, so 5 comes first.
                return second.balance.compareTo(first.balance)
            }
            return -1
        }
        if (second.assetId == ASSET.MARS.value) {
            return 1
        }
        // Stable tokens are matched by normalized asset name, and the remaining assets also fall
        // back to descending balance.
        if (AppManager.normalizeAssetId(first.assetName) == ASSET.STABLE_TOKEN.value) {
            if (AppManager.normalizeAssetId(second.assetName) == ASSET.STABLE_TOKEN.value) {
                return second.balance.compareTo(first.balance)
            }
            return -1
        }
        if (AppManager.normalizeAssetId(second.assetName) == ASSET.STABLE_TOKEN.value) {
            return 1
        }
        return second.balance.compareTo(first.balance)
    }
}
