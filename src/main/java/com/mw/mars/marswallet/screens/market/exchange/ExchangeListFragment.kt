/*
 * Shows the user's exchange records in a list under a custom header row. When the view is created,
 * it builds the header and recycler, sends a JSON request with cmd 12 and the user id through
 * RequestSender, and observes the exchangeRecordsResponse channel of LiveDataBus. Each ArrayList
 * posted there replaces the adapter's items. Observers on that channel are dropped in
 * onDestroyView. Row taps go to an ExchangeListItemClickListener built with this fragment, and the
 * title bar's left button pops the back stack.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.ExchangeDetail
import com.mw.mars.marswallet.core.request.RequestSender
import com.mw.mars.marswallet.core.recycler.decoration.SingleLineDecoration
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.market.MarketView
import com.mw.mars.marswallet.screens.market.MarketRepositoryImpl
import com.mw.mars.marswallet.screens.market.QuotationChartPresenter
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.widget.TitleBarView
import kotlinx.android.synthetic.main.fragment_exchange_list.*
import org.jetbrains.anko.dip
import org.json.JSONObject

class ExchangeListFragment : BaseFragment<QuotationChartPresenter>(), MarketView {

    override fun getTitleText(): String = getString(R.string.exchange_list)

    /**
     * The presenter is a QuotationChartPresenter paired with a new MarketRepositoryImpl, with this
     * fragment acting as its MarketView.
     */
    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
            QuotationChartPresenter(this, MarketRepositoryImpl())

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_exchange_list
    }

    override fun addListeners() {
        title_bar.setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
            override fun leftClick() {
                findNavController()?.popBackStack()
            }
        })
    }

    /**
     * Kept as a field so the LiveDataBus observer can push items into it; it is created in
     * onViewCreated and is null before that.
     */
    private var adapter: BaseRecyclerAdapter<ExchangeDetail>? = null
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the observers on this channel owned by lifecycleOwner, so a later onViewCreated
        // does not leave earlier observers attached next to its new one.
        LiveDataBus.instance.with("exchangeRecordsResponse").removeObservers(lifecycleOwner)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 修改列表头样式
        recycler_header.apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_f7f7f7))
            // Sets the header height to 36 dp, converted to pixels by dip.
            layoutParams = (layoutParams as ViewGroup.LayoutParams).apply { height = context.dip(36) }
            findViewById<TextView>(R.id.tv_exchange_src).text = context.getString(R.string.exchange_list_header_src)
            findViewById<TextView>(R.id.tv_exchange_dest).text = context.getString(R.string.exchange_list_header_dest)
            findViewById<TextView>(R.id.tv_exchange_rate).text = context.getString(R.string.exchange_list_header_rate)
            findViewById<TextView>(R.id.tv_exchange_time).text = context.getString(R.string.exchange_list_header_time)
            findViewById<TextView>(R.id.tv_exchange_status).text = context.getString(R.string.exchange_list_header_status)
        }
        adapter = ExchangeRecordAdapter(requireContext()).apply {
            setOnRecyclerItemClickListener(ExchangeListItemClickListener(this@ExchangeListFragment))
        }
        exchange_recycler.apply {
            this.adapter = this@ExchangeListFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SingleLineDecoration(context))
        }
        val jsonObject = JSONObject().apply {
            put("cmd", 12)
            put("userId", AppManager.unitName)
        }
        // The request is sent before the observer below is registered. In this fragment, results
        // reach the list only through the exchangeRecordsResponse channel.
        RequestSender.instance.send(jsonObject.toString())

        LiveDataBus.instance.with("exchangeRecordsResponse", ArrayList::class.java)
                .observe(lifecycleOwner, Observer {
                    // Payloads that are not an ArrayList are ignored, and the list's elements are
                    // taken to be ExchangeDetail without a per-element check.
                    if (it is ArrayList<*>) adapter?.setItems(it as List<ExchangeDetail>)
                })
    }
}
