/*
 * Lists market pairs and opens the detail screen for the one tapped. onViewCreated builds the
 * adapter with a click listener that passes the tapped TokenPriceDto as the quotationDto
 * parcelable. Each event on the getAllCurrency bus key then refills the adapter. onDestroyView
 * removes that observer and drops the adapter, and every use of the adapter goes through a null
 * check.
 */
package com.mw.mars.marswallet.screens.market.quotation

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.navOptions
import androidx.recyclerview.widget.LinearLayoutManager
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.TokenPriceDto
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.recycler.decoration.SingleLineDecoration
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.market.MarketRepositoryImpl
import com.mw.mars.marswallet.screens.market.MarketView
import com.mw.mars.marswallet.screens.market.QuotationChartPresenter
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.fragment_quotation.*

/**
 * The quotation page of the market tab: the pairs that the price socket pushes ("getAllCurrency"),
 * each opening its detail with the charts.
 */
class QuotationFragment : BaseFragment<QuotationChartPresenter>(), MarketView {
    // Null before onViewCreated and after onDestroyView.
    private var adapter: QuotationAdapter? = null

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        QuotationChartPresenter(this, MarketRepositoryImpl())

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_quotation

    override fun initStatusBar(statusPlaceView: View) {
        // The status bar spacer is hidden on this page.
        statusPlaceView.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = QuotationAdapter(requireContext(), object : BaseRecyclerAdapter.OnItemClickListener<TokenPriceDto> {
            override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, item: TokenPriceDto, position: Int) {
                navigate(R.id.quotationDetailFragment, Bundle().apply { putParcelable("quotationDto", item) },
                    navOptions { anim(NavigationAnimUtils.defaultAnim()) })
            }
        })
        rc_quotation.layoutManager = LinearLayoutManager(requireContext())
        // The RecyclerView is recreated with the view, so the decoration is added once per view.
        rc_quotation.addItemDecoration(SingleLineDecoration(requireContext()))
        rc_quotation.adapter = adapter
        // Only names that split on "/" into exactly two parts are kept: "BTC/USDT" stays, while
        // "BTC" and "A/B/C" are dropped. Elements that are not TokenPriceDto are removed first,
        // and a null list passes null to setItems.
        LiveDataBus.instance.with("getAllCurrency", List::class.java).observe(lifecycleOwner, Observer { list ->
            adapter?.setItems(list?.filterIsInstance<TokenPriceDto>()?.filter { it.name.split("/").size == 2 })
        })
    }

    override fun onDestroyView() {
        // The observer is removed before the adapter is cleared.
        LiveDataBus.instance.with("getAllCurrency").removeObservers(lifecycleOwner)
        adapter = null
        super.onDestroyView()
    }
}
