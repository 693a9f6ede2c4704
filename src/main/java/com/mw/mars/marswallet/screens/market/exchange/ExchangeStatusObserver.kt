/*
 * Reacts to socket status changes, and every other status is ignored. On each CONNECT it requests
 * the supported coin list, starts rate polling for the currently chosen pair and asks for the
 * user's in-progress exchanges.
 */
package com.mw.mars.marswallet.screens.market.exchange

import androidx.lifecycle.Observer
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.request.RequestSender
import com.mw.mars.marswallet.core.subscriber.SocketStatus
import org.json.JSONObject

internal class ExchangeStatusObserver<T>(private val model: SelectExchangeCoinModel) : Observer<SocketStatus> {
    override fun onChanged(status: SocketStatus) {
        if (status == SocketStatus.CONNECT) {
            // Request the supported coin list
            RequestSender.instance.send(JSONObject().put("cmd", 4).toString())
            // Either symbol may be null when no coin is chosen yet, and the model receives it as
            // is.
            model.startRatePolling(
                model.fromCoin.value?.symbol,
                model.toCoin.value?.symbol
            )
            // Request the user's exchanges that are still in progress
            RequestSender.instance.send(
                JSONObject()
                    .put("cmd", 12)
                    .put("userId", AppManager.unitName)
                    .put("exchangeStatus", EXCHANGE_TYPE.IN_PROGRESSING.value)
                    .toString()
            )
        }
    }
}
