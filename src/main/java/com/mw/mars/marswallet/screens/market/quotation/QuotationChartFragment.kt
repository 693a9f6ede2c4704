/*
 * Shows a price chart for one symbol over a time span chosen by the fragment arguments. When the
 * view is created, the chart view is set up, an observer is attached to klineData, and
 * requestChartData asks the presenter to load the span ending now into klineData. Each string
 * posted there is wrapped as the value of a data key, parsed by chartData together with the price
 * argument, and pushed into the chart view. When the view is destroyed, observers of the
 * klineDataResponse bus channel that are tied to lifecycleOwner are removed before the base class
 * tears down.
 */
package com.mw.mars.marswallet.screens.market.quotation

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.github.mikephil.charting.stockChart.dataManage.TimeDataManage
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.helpers.CHART_TYPE
import com.mw.mars.marswallet.core.helpers.QUOTATION_CHART_RESOLUTION
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.core.utils.LogUtils
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.market.MarketRepositoryImpl
import com.mw.mars.marswallet.screens.market.MarketView
import com.mw.mars.marswallet.screens.market.QuotationChartPresenter
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import kotlinx.android.synthetic.main.fragment_quotation_chart.*
import org.json.JSONObject

class QuotationChartFragment : BaseFragment<QuotationChartPresenter>(), MarketView {

    /**
     * Falls back to the hour type when the chartTime key is absent. If there are no arguments at
     * all it stays null, so requestChartData loads nothing, while the observer would parse with
     * the day type.
     */
    private val chartType by lazy { arguments?.getInt("chartTime", CHART_TYPE.HOUR.value) }
    private val symbol by lazy { arguments?.getString("symbol") }
    private val chartData = TimeDataManage()
    /**
     * Passed to the presenter as chartDataLiveData, and the observer in onViewCreated turns each
     * posted string into chart data.
     */
    private val klineData = MutableLiveData<String>()

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        QuotationChartPresenter(this, MarketRepositoryImpl())

    override fun initStatusBar(statusPlaceView: View) {
        statusPlaceView.visibility = View.GONE
        StatusBarHelper.setStatusBarMode(requireActivity(), true)
    }

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_quotation_chart
    }

    override fun onDestroyView() {
        LiveDataBus.instance.with("klineDataResponse").removeObservers(lifecycleOwner)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fiveday_chart_view.initChart(false)
        /**
         * 这里进行K线数据监听，需要在监听回调进行图表控件数据刷洗工作
         */
        klineData.observe(lifecycleOwner, Observer {
            // Wraps the payload as the value of a data key so parseTimeData gets one JSON object:
            // a payload [a,b] becomes {data:[a,b]}. A payload that is not valid JSON throws here.
            val dataObject = JSONObject("{data:$it}")
            // A missing price argument parses against 0.0.
            chartData.parseTimeData(dataObject, arguments?.getDouble("price") ?: 0.0, chartType ?: CHART_TYPE.DAY.value)
            fiveday_chart_view.setDataToChart(chartData)
        })
        requestChartData()
    }

    private fun requestChartData() {
        // With no symbol, no request is made, which also keeps the later symbol!! from throwing.
        if (symbol.isNullOrBlank()) return
        val timeNow = System.currentTimeMillis()
        LogUtils.log("QuotationChart, chartType=$chartType, 当前时间戳: timeNow=$timeNow")
        when (chartType) {
            CHART_TYPE.HOUR.value -> {
                // Hour window: from is 60*60*1000 = 3,600,000 ms before now.
                presenter?.loadChart(
                    chartDataLiveData = klineData,
                    symbol = symbol!!,
                    from = timeNow - 60 * 60 * 1000L,
                    to = timeNow,
                    resolution = QUOTATION_CHART_RESOLUTION.HOUR.value
                )
            }
            CHART_TYPE.DAY.value -> {
                presenter?.loadChart(
                    chartDataLiveData = klineData,
                    symbol = symbol!!,
                    from = timeNow - 24 * 60 * 60 * 1000L,
                    to = timeNow,
                    resolution = QUOTATION_CHART_RESOLUTION.DAY.value
                )
            }
            CHART_TYPE.WEEK.value -> {
                presenter?.loadChart(
                    chartDataLiveData = klineData,
                    symbol = symbol!!,
                    from = timeNow - 24 * 60 * 60 * 1000L * 7,  // 一周
                    to = timeNow,
                    resolution = QUOTATION_CHART_RESOLUTION.WEEK.value
                )
            }
            CHART_TYPE.MONTH.value -> {
                presenter?.loadChart(
                    chartDataLiveData = klineData,
                    symbol = symbol!!,
                    from = timeNow - 24 * 60 * 60 * 1000L * 30, // 一个月
                    to = timeNow,
                    resolution = QUOTATION_CHART_RESOLUTION.MONTH.value
                )
            }
            // The 1000L literal makes each span a Long. A year is 86,400 * 1000 * 365 =
            // 31,536,000,000 ms and the 30-day span is 2,592,000,000 ms, and both would overflow
            // Int.
            CHART_TYPE.YEAR.value -> {
                presenter?.loadChart(
                    chartDataLiveData = klineData,
                    symbol = symbol!!,
                    from = timeNow - 24 * 60 * 60 * 1000L * 365, // 一年
                    to = timeNow,
                    resolution = QUOTATION_CHART_RESOLUTION.YEAR.value
                )
            }
            else -> {
            }
        }
    }
}
