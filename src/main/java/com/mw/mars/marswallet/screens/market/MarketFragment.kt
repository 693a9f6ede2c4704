/*
 * Shows the market screen as a pager of exchange and quotation pages under a triangle tab
 * indicator. It keeps a price socket open only while the screen is visible. onStart, onStop and
 * onHiddenChanged all go through subscribePrices, which replaces the one subscriber stored on
 * MarsApplication. onHiddenChanged also posts a visibility flag for each page on LiveDataBus.
 */
package com.mw.mars.marswallet.screens.market

import android.os.Bundle
import android.view.View
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.MarsApplication
import com.mw.mars.marswallet.core.socket.EventBus
import com.mw.mars.marswallet.core.subscriber.PriceSubscriber
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import com.dallelin.ui.viewpager_indicator.triangle.TriangleDrawRule
import kotlinx.android.synthetic.main.fragment_market.*
import org.jetbrains.anko.dip

class MarketFragment : BaseFragment<QuotationChartPresenter>(), MarketView {
    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return QuotationChartPresenter(this, MarketRepositoryImpl())
    }

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_market
    }

    override fun initStatusBar(statusPlaceView: View) {
        StatusBarHelper.setStatusBarMode(requireActivity(), true)
    }

    override fun onDestroyView() {
        // Drops the adapter before the views go away; onViewCreated builds a fresh one whenever
        // the view is recreated.
        adapter = null
        market_tab_indicator.removeAllViews()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        subscribePrices(!isHidden)
    }

    override fun onStop() {
        subscribePrices(false)
        super.onStop()
    }

    /** The price socket while this tab is shown, as the wallet tab's presenter keeps it while that tab is shown. */
    private fun subscribePrices(shown: Boolean) {
        // Cancels the current subscriber first, so repeated calls such as onStart followed by
        // onHiddenChanged(false) leave at most one socket subscription, and passing false leaves
        // the slot null.
        MarsApplication.marketSubscriber?.unsubscribe()
        MarsApplication.marketSubscriber = if (shown) PriceSubscriber().also { EventBus.getInstance().subscribe(AppConfig.priceWsUrl, it) } else null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        subscribePrices(!hidden)
        // Page 0 is the exchange page and page 1 the quotation page, following the adapter's tab
        // order; for example, hidden=false with page 1 selected posts false for exchange and true
        // for quotation.
        LiveDataBus.instance.with("exchangeFragmentIsShow")
            .postValue(!hidden && market_viewpager.currentItem == 0)
        // 将可见性变化传递过去
        LiveDataBus.instance.with("quotationFragmentIsShow")
            .postValue(!hidden && market_viewpager.currentItem == 1)
    }

    private var adapter: MarketPagerAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = MarketPagerAdapter(context!!, childFragmentManager)
        market_viewpager.adapter = adapter
        market_viewpager.offscreenPageLimit = 1
        // The titles map keeps insertion order, so titles come out exchange then quotation,
        // matching the page positions.
        market_tab_indicator.setTitles(adapter!!.titles.values.toList())
        market_tab_indicator.setOnDrawRuleListener(
            TriangleDrawRule(context!!.dip(20f), context!!.dip(3f))
        )
        market_tab_indicator.setupWithViewPager(market_viewpager, 0)
    }
}
