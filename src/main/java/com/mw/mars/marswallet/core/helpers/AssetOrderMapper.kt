/*
 * Sorts an asset list with the shared name comparator as an RxJava mapping step and returns a new
 * list.
 */
package com.mw.mars.marswallet.core.helpers

import com.mw.mars.marswallet.core.entities.WalletAsset
import io.reactivex.functions.Function

internal object AssetOrderMapper :
    Function<List<WalletAsset>, List<WalletAsset>> {

    override fun apply(it: List<WalletAsset>): List<WalletAsset> {
        return it.sortedWith(WalletAssetOrder.INSTANCE.nameComparator)
    }
}
