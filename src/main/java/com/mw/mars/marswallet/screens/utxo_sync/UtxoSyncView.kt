package com.mw.mars.marswallet.screens.utxo_sync

import com.mw.mars.marswallet.base_screen.MvpView

/** UTXO sync with a peer: this device's Wi-Fi address, the scan of the peer's QR code and its outcome. */
interface UtxoSyncView : MvpView {
    fun showLocalIp(localIp: String)

    fun openQrScanner()

    fun onSyncSuccess()

    fun showError()
}
