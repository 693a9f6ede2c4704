/*
 * Handles the exchange screen: the user types an amount to send, the receive amount is recomputed
 * from the rate held in SelectExchangeCoinModel.rateData, and a valid amount is passed as an
 * ExchangeInfo parcel to the address screen. Below that, a list shows exchange records for one of
 * two tabs. Records are requested through RequestSender and arrive later on the LiveDataBus key
 * "exchangeRecordsResponse". Visibility events on "exchangeFragmentIsShow" start and stop rate
 * polling. exchangeModel exists only between onViewCreated and onDestroyView, and every use goes
 * through ?. so calls outside that window do nothing.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.navOptions
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.request.RequestSender
import com.mw.mars.marswallet.core.entities.ExchangeInfo
import com.mw.mars.marswallet.core.entities.ExchangeDetail
import com.mw.mars.marswallet.core.entities.exchange_res.QueryRateResponse
import com.mw.mars.marswallet.core.extensions.getTrimmedText
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.extensions.trimAllSpaces
import com.mw.mars.marswallet.core.helpers.formatScaledPlain
import com.mw.mars.marswallet.core.helpers.parseBigDecimalOrZero
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.core.utils.LogUtils
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import org.json.JSONObject
import java.math.BigDecimal

/**
 * 交易所页面
 */
class ExchangeFragment : BaseFragment<ExchangePresenterImpl>(), ExchangeView {
    /**
     * Built from this fragment's view in onViewCreated and nulled in onDestroyView. It supplies
     * fromCoin, toCoin and the current rateData.
     */
    var exchangeModel: SelectExchangeCoinModel? = null
    /**
     * Fills the records list. After onDestroyView it is null, so a records update that arrives
     * late is dropped by adapter?.
     */
    private var adapter: ExchangeAdapter? = null

    // 记录当前的交易状态
    private var exchangeType: Int = EXCHANGE_TYPE.IN_PROGRESSING.value

    override fun addListeners() {
        val etOutNum = requireView().findViewById(R.id.et_out_num) as EditText
        etOutNum.addTextChangedListener(amountWatcher)
        val btnExchange = requireView().findViewById(R.id.btn_exchange) as TextView
        btnExchange.setClickAction {
            // Navigation only happens when validateAmount passes. On failure it has already shown
            // its own message, or it stays silent when no rate has arrived.
            if (validateAmount()) {
                val args = Bundle().apply {
                    val exchangeInfo = ExchangeInfo()
                    exchangeInfo.srcCoin = exchangeModel?.fromCoin?.value
                    exchangeInfo.destCoin = exchangeModel?.toCoin?.value
                    exchangeInfo.rate = exchangeModel?.rateData?.value?.rate ?: ""
                    // The raw field text is sent untrimmed, while validateAmount checks a trimmed,
                    // parsed copy.
                    exchangeInfo.amount =
                        (requireView().findViewById(R.id.et_out_num) as EditText).text.toString()
                    putParcelable("exchangeInfo", exchangeInfo)
                }
                navigate(R.id.exchangeAddressFragment,
                    args,
                    navOptions { anim(NavigationAnimUtils.defaultAnim()) })
            }
        }

        val tvInProgressingTitle = requireView().findViewById(R.id.tv_inprogress_title) as TextView
        tvInProgressingTitle.setClickAction {
            // The state is set before the request, so the request sends the new status and
            // onResume restyles the tabs from it.
            exchangeType = EXCHANGE_TYPE.IN_PROGRESSING.value
            (requireView().findViewById(R.id.tv_inprogress_title) as TextView).styleTab(true)
            (requireView().findViewById(R.id.tv_complete_title) as TextView).styleTab(false)
            requestExchangeRecords(exchangeType)
        }
        val tvCompleteTitle = requireView().findViewById(R.id.tv_complete_title) as TextView
        tvCompleteTitle.setClickAction {
            exchangeType = EXCHANGE_TYPE.COMPLETE.value
            (requireView().findViewById(R.id.tv_inprogress_title) as TextView).styleTab(false)
            (requireView().findViewById(R.id.tv_complete_title) as TextView).styleTab(true)
            requestExchangeRecords(exchangeType)
        }

        val btnAddrmanage = requireView().findViewById(R.id.btn_addr_manage) as TextView
        btnAddrmanage.setClickAction {
            navigate(R.id.exchangeAddrManageFragment,
                null,
                navOptions { anim(NavigationAnimUtils.defaultAnim()) })
        }
    }

    /**
     * Removal works because amountWatcher is a single object kept in a field; a fresh watcher
     * instance would not match the one added in addListeners.
     */
    override fun clearListeners() {
        val etOutNum = requireView().findViewById(R.id.et_out_num) as EditText
        etOutNum.removeTextChangedListener(amountWatcher)
        val btnExchange = requireView().findViewById(R.id.btn_exchange) as TextView
        btnExchange.setOnClickListener(null)
        val tvInProgressingTitle = requireView().findViewById(R.id.tv_inprogress_title) as TextView
        tvInProgressingTitle.setOnClickListener(null)
        val tvCompleteTitle = requireView().findViewById(R.id.tv_complete_title) as TextView
        tvCompleteTitle.setOnClickListener(null)
        val btnAddrmanage = requireView().findViewById(R.id.btn_addr_manage) as TextView
        btnAddrmanage.setOnClickListener(null)
    }

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_exchange2
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return ExchangePresenterImpl(this, ExchangeRepositoryImpl())
    }

    /**
     * The status placeholder is hidden and the status bar mode is set on the host activity.
     */
    override fun initStatusBar(statusPlaceView: View) {
        statusPlaceView.visibility = View.GONE
        StatusBarHelper.setStatusBarMode(requireActivity(), true)
    }

    /**
     * stopObserving reads exchangeModel, so it must run before the field is nulled. Otherwise its
     * ?. calls would skip both the rateData observer removal and release().
     */
    override fun onDestroyView() {
        LogUtils.Logger.log("ExchangeFragment, 注销exchangeSubscriber")
        adapter = null
        stopObserving()
        exchangeModel = null
        super.onDestroyView()
    }

    /**
     * Both amount fields are cleared on every resume. The tab styles are then rebuilt from
     * exchangeType, so the chosen tab stays selected when the user returns.
     */
    override fun onResume() {
        (requireView().findViewById(R.id.et_out_num) as EditText).text.clear()
        (requireView().findViewById(R.id.et_receive_num) as EditText).text.clear()
        (requireView().findViewById(R.id.tv_complete_title) as TextView).styleTab(exchangeType == EXCHANGE_TYPE.COMPLETE.value)
        (requireView().findViewById(R.id.tv_inprogress_title) as TextView).styleTab(exchangeType == EXCHANGE_TYPE.IN_PROGRESSING.value)

        super.onResume()
    }

    /**
     * Rate polling stops here. It restarts only through setUserVisibleHint(true), which calls
     * refreshRate.
     */
    override fun onStop() {
        exchangeModel?.cancelRatePolling()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must precede observeData, because observeData reaches the model only through ?. and
        // would register nothing if the field were still null.
        exchangeModel = SelectExchangeCoinModel(this, view)
        observeData()

        adapter = ExchangeAdapter(requireContext()).apply {
            mOnRecyclerItemClickListener = ExchangeFragmentItemClickListener(this@ExchangeFragment)
        }

        val rcExchange = requireView().findViewById(R.id.rc_exchange) as RecyclerView
        rcExchange.layoutManager = LinearLayoutManager(rcExchange.context!!)
        rcExchange.adapter = adapter
        // If the drawable is missing, the decoration keeps the default divider that
        // DividerItemDecoration takes from the theme.
        var decor = ContextCompat.getDrawable(rcExchange.context, R.drawable.trans_margin_divider)
        val dvider = DividerItemDecoration(rcExchange.context, DividerItemDecoration.VERTICAL)
        if (decor != null) {
            dvider.setDrawable(decor)
        }
        rcExchange.addItemDecoration(dvider)
    }

    /**
     * This is driven by the "exchangeFragmentIsShow" bus. Hiding cancels polling. Showing
     * refreshes the rate and reloads records for the current tab, so a stale list is refetched
     * each time the page appears.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (!isVisibleToUser) {
            LogUtils.Logger.log("ExchangeFragment， 停止rate定时器")
            exchangeModel?.cancelRatePolling()
        } else {
            LogUtils.Logger.log("ExchangeFragment， 重启rate定时器")
            exchangeModel?.refreshRate()
            requestExchangeRecords(exchangeType)
        }
    }

    private val amountWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // Spaces are stripped before parsing. The latest rate is read at each edit, so an
            // empty rate clears the receive field.
            val amount = editable.toString().trimAllSpaces()
            val rate = exchangeModel?.rateData?.value?.rate
            refreshReceiveAmount(amount, rate)
        }
    }

    private fun validateAmount(): Boolean {
        // When no rate has been received, the let block is skipped and the result is false with no
        // message. Example: with srcFee 0.01, outNum must exceed 0.03; with rate 2 and destFee
        // 0.1, receiveNum = outNum × 2 must exceed 0.3, so any amount of 0.15 or less is rejected.
        return exchangeModel?.rateData?.value?.let { exchangeRate ->
            val etOutNum = requireView().findViewById(R.id.et_out_num) as EditText
            // 输出个数
            val outNum = etOutNum.getTrimmedText().parseBigDecimalOrZero()
            // 输入个数
            val receiveNum = outNum.multiply(exchangeRate.rate.parseBigDecimalOrZero())
            // 输出个数要大于3倍的src transaction fee;
            // 计算出来的输出个数，也要大于3倍的dest transaction fee
            val set2OK = outNum > exchangeRate.srcFee.parseBigDecimalOrZero() * BigDecimal(3.0) &&
                receiveNum > exchangeRate.destFee.parseBigDecimalOrZero() * BigDecimal(3.0)
            // Both comparisons are strict, so an amount exactly equal to three times a fee fails.
            if (!set2OK) {
                val errorMessage = requireContext().getString(R.string.exchange_amount_error)
                showMessage(errorMessage)
            }
            set2OK
        } ?: kotlin.run {
            false
        }
    }

    /**
     * The receive field is derived from the send amount and can be refilled at any time by typing
     * or by a new rate.
     */
    private fun refreshReceiveAmount(amount: String?, rate: String?) {
        // With no amount or no rate, the receive field is emptied and the exchange button
        // disabled.
        if (amount.isNullOrBlank() || rate.isNullOrBlank()) {
            (requireView().findViewById(R.id.et_receive_num) as EditText).setText("")
            (requireView().findViewById(R.id.btn_exchange) as TextView).setEnabled(false)
            return
        }
        val inputAmount = amount.parseBigDecimalOrZero()
        // Unparsable input becomes zero through parseBigDecimalOrZero, which leaves the button
        // disabled.
        val outputAmount = rate.parseBigDecimalOrZero().multiply(inputAmount)
        (requireView().findViewById(R.id.et_receive_num) as EditText).setText(
            outputAmount.formatScaledPlain(
                exchangeModel?.toCoin?.value?.precision
            ).toString()
        )
        (requireView().findViewById(R.id.btn_exchange) as TextView).setEnabled(
            (requireView().findViewById(R.id.et_receive_num) as EditText).text.toString()
                .parseBigDecimalOrZero() > BigDecimal.ZERO
        )
    }

    private fun observeData() {
        // observeAll is called first so the model's own sources are active before the rate
        // observer below reacts. Each rate change recomputes the receive amount from the text
        // currently in the send field.
        exchangeModel?.observeAll()

        exchangeModel?.rateData?.observe(
            lifecycleOwner,
            Observer<QueryRateResponse?> { rate ->
                refreshReceiveAmount(
                    ((requireView().findViewById(R.id.et_out_num) as EditText).getTrimmedText()),
                    rate?.rate
                )
            }
        )

        LiveDataBus.instance.with("exchangeFragmentIsShow", Boolean::class.java).observe(
            lifecycleOwner,
            Observer {
                setUserVisibleHint(it)
            }
        )

        LiveDataBus.instance.with("exchangeRecordsResponse", ArrayList::class.java).observe(
            lifecycleOwner,
            Observer {
                (it as? ArrayList<ExchangeDetail>)?.let { adapter?.setItems(it) }
            }
        )
    }

    /**
     * This undoes every registration made in observeData, then lets the model release its own
     * resources.
     */
    private fun stopObserving() {
        exchangeModel?.rateData?.removeObservers(lifecycleOwner)
        exchangeModel?.release()

        LiveDataBus.instance.with("exchangeFragmentIsShow").removeObservers(lifecycleOwner)
        LiveDataBus.instance.with("exchangeRecordsResponse").removeObservers(lifecycleOwner)
    }

    /**
     * The status argument is either value of EXCHANGE_TYPE. Nothing is returned; the list changes
     * only when a reply is posted to "exchangeRecordsResponse".
     */
    private fun requestExchangeRecords(exchangeStatus: Int) {
        // unitName is filled lazily from the wallet key and falls back to "" when there is no
        // wallet, so the request still goes out with an empty userId.
        if (AppManager.unitName.isNullOrBlank()) {
            AppManager.unitName = AppManager.wallet?.getMyIDKey() ?: ""
        }

        RequestSender.instance.send(
            JSONObject()
                .put("cmd", 12)
                .put("userId", AppManager.unitName)
                .put("exchangeStatus", exchangeStatus)
                .toString()
        )
    }

    /**
     * The selected tab is drawn in bold at 14sp; the other tab uses the default typeface at 12sp.
     */
    private fun TextView.styleTab(isSelected: Boolean) {
        typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (isSelected) 14f else 12f
        )
    }
}
