package com.mw.mars.marswallet.core.request

import androidx.lifecycle.MutableLiveData
import com.dhh.websocket.RxWebSocket
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.subscriber.SocketStatus

/**
 * The request side of the swap socket (AppConfig.swapWsUrl): sends the commands, and holds the
 * socket state and the result of the signature check that ExchangeSubscriber reports. The server
 * answers requests only after that check, so requests wait until a connection has passed it.
 */
class RequestSender {
    private val pending = ArrayList<String>()

    /** A new connection, or the loss of one, needs the signature check again. */
    val socketStatus = object : MutableLiveData<SocketStatus>() {
        override fun setValue(value: SocketStatus?) {
            verifyLiveData.value = false
            super.setValue(value)
        }
    }

    val verifyLiveData = object : MutableLiveData<Boolean>() {
        override fun setValue(value: Boolean?) {
            super.setValue(value)
            if (value == true) synchronized(pending) { ArrayList(pending).also { pending.clear() } }.forEach { send(it) }
        }
    }

    /** Sent at once while the connection is open and signed in; otherwise held for the next one. */
    fun send(json: String) {
        synchronized(pending) {
            if (verifyLiveData.value != true || !RxWebSocket.send(AppConfig.swapWsUrl, json)) pending.add(json)
        }
    }

    companion object {
        val instance: RequestSender
            get() = SingletonHolder.instance.manager
    }
}
