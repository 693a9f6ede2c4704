package com.mw.mars.marswallet.screens.utxo

/** What the UTXO screen keeps: the asset it lists (null: all) and the privacy mode it shows. */
class UtxoDataSource {
    var selectedAssetId: String? = null
    var privacyMode = false
}
