package com.mw.mars.marswallet.screens.utxo

import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.Utxo

/** The UTXO screen: its tabs of UTXOs, the privacy lock over them, the title bar and the screens it opens. */
interface UtxoView : MvpView {
    fun init()

    /** The asset the screen was opened for (argument assetID), or null for all assets. */
    fun getAssetId(): String?

    fun showUtxos(utxos: List<Utxo>)

    fun setPrivacyIcon(enable: Boolean)

    fun onPrivacyModeChanged(isPrivacyMode: Boolean)

    fun showActivatePrivacyModeDialog()

    fun navigateCoinType(assetID: String?)

    fun setupTitleBar()

    fun close()

    fun showUtxoDetails(utxo: Utxo)

    fun showBlockchainInfo(blockchainHash: String, blockchainHeight: Long)
}
