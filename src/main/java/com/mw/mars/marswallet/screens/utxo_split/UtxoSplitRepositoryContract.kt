package com.mw.mars.marswallet.screens.utxo_split

import com.mw.mars.marswallet.base_screen.MvpRepository
import java.math.BigDecimal

interface UtxoSplitRepositoryContract : MvpRepository {
    /** Splits splitMoney (whole coins) of the UTXO into splitCount outputs, paying fee (whole coins). */
    fun splitUtxo(utxoId: String?, splitMoney: BigDecimal, assetID: String, fee: BigDecimal, splitCount: Int)
}
