package com.mw.mars.marswallet.screens.utxo_split

import com.mw.mars.marswallet.core.entities.Utxo

/** The available UTXOs of the base coin, which the fee may not exceed. */
class UtxoSplitInteractor {
    var utxos: List<Utxo>? = null
}
