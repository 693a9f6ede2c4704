/*
 * Turns each emitted network status into the local-IP line on the sync screen. On WIFI it reads
 * the current connection's address from the Wi-Fi service and fills it into the local-IP string.
 * Any other status, including null, shows the no-Wi-Fi string instead.
 */
package com.mw.mars.marswallet.screens.utxo_sync

import android.content.Context
import android.net.wifi.WifiManager
import android.text.format.Formatter
import com.mw.mars.marswallet.core.receiver.NetworkChangeReceiver.NetworkStatus
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.App
import io.reactivex.functions.Consumer

class NetworkStatusConsumer constructor(private val presenter: UtxoSyncPresenter) : Consumer<NetworkStatus> {

    override fun accept(networkStatus: NetworkStatus?) {
        when (networkStatus) {
            NetworkStatus.WIFI -> run {
                val istration = App.context.applicationContext
                        .getSystemService(Context.WIFI_SERVICE) as WifiManager?
                val info = istration!!.connectionInfo
                // ipAddress is an int, and formatIpAddress renders it as dotted IPv4 text.
                val address = Formatter.formatIpAddress(info.ipAddress)
                presenter.view.showLocalIp(presenter.view.getContext()!!.getString(R.string.utxo_sync_local_ip, address))
            }
            else -> {
                presenter.view.showLocalIp(presenter.view.getContext()!!.getString(R.string.utxo_sync_no_wifi))
            }
        }
    }
}
