/*
 * On each Long it receives, serializes the rate request held in a shared reference to JSON and
 * sends it, so whatever was last assigned there is what goes out.
 */
package com.mw.mars.marswallet.screens.market.exchange

import com.google.gson.Gson
import com.mw.mars.marswallet.core.request.RequestSender
import com.mw.mars.marswallet.core.entities.exchange_req.ExchangeRateReq
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

internal class ExchangeRateReqSubscriber<T>(private val reqRef: Ref.ObjectRef<ExchangeRateReq>) : Consumer<Long> {
    override fun accept(t: Long) {
        RequestSender.instance.send(Gson().toJson(reqRef.element))
    }
}
