/*
 * Turns connectivity broadcasts into a three-value status pushed onto
 * AppManager.networkStatusSubject. register() subscribes a fresh receiver to connectivity-change
 * events, and each event is classified in onReceive.
 */
package com.mw.mars.marswallet.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import com.mw.mars.marswallet.core.AppManager
import com.dallelin.common.App
import com.dallelin.common.drawable.NetworkUtils

class NetworkChangeReceiver : BroadcastReceiver() {
    companion object {
        fun register(context: Context) {
            //监听网络状态改变
            val intentFilter = IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            }
            // Each call registers a separate instance, so after two calls every change is emitted
            // twice.
            context.registerReceiver(NetworkChangeReceiver(), intentFilter)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Wi-Fi is tested before mobile, so WIFI wins if both checks pass. Anything else reports
        // ERROR. App.context is used rather than the context passed in.
        if (NetworkUtils.isWifi(App.context)) {
            AppManager.networkStatusSubject.onNext(NetworkStatus.WIFI)
        } else if (NetworkUtils.isMobile(App.context)) {
            AppManager.networkStatusSubject.onNext(NetworkStatus.MOBILE)
        } else {
            AppManager.networkStatusSubject.onNext(NetworkStatus.ERROR)
        }
    }

    enum class NetworkStatus {
        ERROR, MOBILE, WIFI
    }
}
