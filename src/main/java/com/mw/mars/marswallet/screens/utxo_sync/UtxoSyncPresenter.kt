/*
 * Sits between the sync screen and its repository. A scanned address is checked: if valid it is
 * stored and reported as success, otherwise reported as an error. finishSync later refreshes
 * assets. On init it shows the local IP once from the current Wi-Fi state, and initSubscriptions
 * keeps that line updated by feeding every status from AppManager's network subject into
 * NetworkStatusConsumer.
 */
package com.mw.mars.marswallet.screens.utxo_sync

import android.content.Context
import android.net.wifi.WifiManager
import android.text.format.Formatter
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.helpers.MarsUriUtils
import com.dallelin.common.App
import com.dallelin.common.drawable.NetworkUtils
import com.mw.mars.marswallet.mainnet.R

class UtxoSyncPresenter(view: UtxoSyncView, repository: UtxoSyncRepository) :
    BasePresenter<UtxoSyncView, UtxoSyncRepository>(view, repository), UtxoSyncContract {

    fun submitAddress(addressKey: String?) {
        // Null or empty input returns without any view call, so neither success nor error is
        // shown.
        if (addressKey.isNullOrEmpty()) {
            return
        }

        if (MarsUriUtils.isValidAddress(addressKey)) {
            repository.saveAddress(addressKey)
            view.onSyncSuccess()
        } else {
            view.showError()
        }
    }

    fun finishSync() {
        repository.refreshAssets()
    }

    override fun init() {
        super.init()

        if (NetworkUtils.isWifi(App.context)) {
            val istration = App.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            val info = istration!!.connectionInfo
            val address = Formatter.formatIpAddress(info.ipAddress)
            view.showLocalIp(view.getContext()!!.getString(R.string.utxo_sync_local_ip, address))
        } else {
            view.showLocalIp(view.getContext()!!.getString(R.string.utxo_sync_no_wifi))
        }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()

        AppManager.networkStatusSubject
                .compose(applyTransformer())
                .subscribe(NetworkStatusConsumer(this))
    }

    fun scanQr() {
        view.openQrScanner()
    }

}
