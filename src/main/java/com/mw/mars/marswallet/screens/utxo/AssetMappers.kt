package com.mw.mars.marswallet.screens.utxo

import com.mw.mars.marswallet.core.AppManager
import io.reactivex.functions.Function

object AssetMappers {
    /** Whatever an asset event carries: the ids of the wallet's assets as they are now. */
    val ASSET_IDS = Function<Any, List<String>> { AppManager.getWalletAssets().map { it.assetId } }
}
