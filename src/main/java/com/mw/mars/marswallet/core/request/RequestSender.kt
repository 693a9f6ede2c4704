package com.mw.mars.marswallet.core.request

import androidx.lifecycle.MutableLiveData
import com.dhh.websocket.RxWebSocket
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.subscriber.SocketStatus

/**
 * The request side of the swap socket (AppConfig.swapWsUrl): sends the commands, and holds the
 * socket state and the result of the signature check that ExchangeSubscriber reports.
 */
class RequestSender {
    val socketStatus = MutableLiveData<SocketStatus>()
    val verifyLiveData = MutableLiveData<Boolean>()

    fun send(json: String) {
        RxWebSocket.send(AppConfig.swapWsUrl, json)
    }

    companion object {
        val instance: RequestSender
            get() = SingletonHolder.instance.manager
    }
}
