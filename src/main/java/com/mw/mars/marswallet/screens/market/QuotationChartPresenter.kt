/*
 * Starts a market history request for a symbol and time range and passes the rows to
 * QuotationChartConsumer, which fills the caller's LiveData. Failures go to
 * PrintStackTraceConsumer.INSTANCE.
 */
package com.mw.mars.marswallet.screens.market

import androidx.lifecycle.MutableLiveData
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.network.ApiClient
import com.mw.mars.marswallet.core.network.ApiService
import com.mw.mars.marswallet.core.utils.LogUtils.Logger
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref

class QuotationChartPresenter(view: MarketView, repository: MarketRepository) : BasePresenter<MarketView, MarketRepository>(view, repository), MarketPresenter {
    fun loadChart(chartDataLiveData: MutableLiveData<String>, symbol: String, from: Long, to: Long, resolution: String) {
        // A single formatter, held in a Ref, is shared by the logs here and by the consumer that
        // logs each returned row.
        val formatterRef = Ref.ObjectRef<SimpleDateFormat>()
        formatterRef.element = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        Logger.log("quotationChart, https://api.wallet.example/market/history?symbol=$symbol&from=$from&toTime=$to&resolution=$resolution")
        // from and to are formatted as epoch milliseconds and are passed unchanged to
        // getMarketHistory.
        Logger.log("quotationChart, fromTime=${formatterRef.element!!.format(Date(from))}, toTime=${formatterRef.element!!.format(Date(to))}")
        ApiClient.getInstance(AppConfig.baseUrl)
            .getService(ApiService::class.java)
            .getMarketHistory(symbol, from, to, resolution)
            .compose(SchedulerTransformer)
            .compose(bindUntilEvent())
            .subscribe(QuotationChartConsumer(formatterRef, chartDataLiveData), PrintStackTraceConsumer.INSTANCE)
    }
}
