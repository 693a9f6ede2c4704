package com.mw.mars.marswallet.screens.utxo_details

import com.mw.mars.marswallet.core.entities.Utxo

/** The UTXO as the screen last showed it. */
class UtxoDetailsDataSource {
    var utxo: Utxo? = null
}
