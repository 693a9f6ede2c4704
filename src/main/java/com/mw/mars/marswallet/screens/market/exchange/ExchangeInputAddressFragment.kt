/*
 * Collects the two addresses and memos of a swap and passes the swap on to the confirm screen. The
 * swap info comes from the navigation arguments. On view creation the fragment starts listening on
 * the exchangeGetAddresses bus key, then sends a cmd 16 request with AppManager.unitName as
 * userId; any address list that arrives is cached in addresses. The two book links open a bottom
 * sheet filtered by the source or destination coin. Next checks both fields and writes them and
 * the memos into that same info object; only the dialog's confirm navigates, passing the object as
 * exchangeInfo.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.ExchangeAddress
import com.mw.mars.marswallet.core.entities.exchange_res.SupportCoin
import com.mw.mars.marswallet.core.extensions.getTrimmedText
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.request.RequestSender
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.market.exchangeaddress.ExchangeAddressAdapter
import com.dallelin.ui.widget.TitleBarView
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * The swap's refund and receiving addresses (typed, or picked from the exchange address book with
 * ExchangeAddressClickListener) and their memos; each address must fit its coin's pattern. Next
 * shows the swap in ExchangeConfirmDialog, whose confirm opens the confirm screen.
 */
class ExchangeInputAddressFragment : BaseFragment<ExchangePresenterImpl>(), ExchangeView {
    /**
     * Read lazily from the arguments; arguments!! throws if the fragment was created without any.
     */
    val model by lazy { ExchangeInputAddressFragmentArgs.fromBundle(arguments!!) }
    /**
     * Holds the latest address sheet so onDestroyView can cancel it.
     */
    var dialog: BottomSheetDialog? = null
    /**
     * Filled only by the exchangeGetAddresses event, so every sheet opens empty until one arrives.
     * Each event replaces the whole list.
     */
    private val addresses = ArrayList<ExchangeAddress>()

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        ExchangePresenterImpl(this, ExchangeRepositoryImpl())

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_exchange_input_address

    override fun getTitleText(): String = getString(R.string.exchange_confirm)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // filterIsInstance drops any element of the received list that is not an ExchangeAddress.
        LiveDataBus.instance.with("exchangeGetAddresses", ArrayList::class.java).observe(lifecycleOwner, Observer {
            addresses.clear()
            addresses.addAll(it.filterIsInstance<ExchangeAddress>())
        })
        // The observer is registered before the request goes out.
        RequestSender.instance.send(JSONObject().put("cmd", 16).put("userId", AppManager.unitName).toString())
    }

    override fun addListeners() {
        requireView().findViewById<TitleBarView>(R.id.title_bar).setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
            override fun leftClick() {
                findNavController().popBackStack()
            }
        })
        requireView().findViewById<View>(R.id.tv_return_book).setClickAction { showAddresses(model.exchangeInfo?.srcCoin) }
        requireView().findViewById<View>(R.id.tv_receipt_book).setClickAction { showAddresses(model.exchangeInfo?.destCoin) }
        requireView().findViewById<View>(R.id.btn_next).setClickAction { confirm() }
    }

    override fun clearListeners() {
        requireView().findViewById<TitleBarView>(R.id.title_bar).setTitleBarOnClickListener(null)
        requireView().findViewById<View>(R.id.tv_return_book).setOnClickListener(null)
        requireView().findViewById<View>(R.id.tv_receipt_book).setOnClickListener(null)
        requireView().findViewById<View>(R.id.btn_next).setOnClickListener(null)
    }

    override fun onDestroyView() {
        // Drops the bus observer and the open sheet before the view goes, so neither outlives it.
        LiveDataBus.instance.with("exchangeGetAddresses").removeObservers(lifecycleOwner)
        dialog?.cancel()
        dialog = null
        super.onDestroyView()
    }

    /** The saved addresses of the coin, in a sheet; a tap fills the field of that coin's side. */
    private fun showAddresses(coin: SupportCoin?) {
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = ExchangeAddressAdapter(requireContext(), ExchangeAddressClickListener(this)).apply {
            // Entries are matched on coin?.symbol, so with a null coin only entries whose coin is
            // also null would show.
            setItems(addresses.filter { it.coin == coin?.symbol })
        }
        // Each call builds a new sheet; the field keeps only the latest one.
        dialog = BottomSheetDialog(requireContext(), R.style.common_bottom_sheet_style).apply {
            setContentView(list)
            show()
        }
    }

    private fun confirm() {
        // Without exchangeInfo the button does nothing.
        val info = model.exchangeInfo ?: return
        val returnAddress = requireView().findViewById<EditText>(R.id.et_return_addr).getTrimmedText()
        val receiptAddress = requireView().findViewById<EditText>(R.id.et_receipt_addr).getTrimmedText()
        // The receiving address is needed; each address given must fit its coin's pattern.
        if (receiptAddress.isBlank() || !fits(info.destCoin, receiptAddress) ||
            returnAddress.isNotBlank() && !fits(info.srcCoin, returnAddress)) {
            // Nothing is written into info when the check fails.
            showMessage(getString(R.string.exchange_coin_addr_invalid))
            return
        }
        // Memos are not checked and are stored even when blank; a blank return address is stored
        // blank.
        info.returnAddress = returnAddress
        info.returnMemo = requireView().findViewById<EditText>(R.id.et_return_memo).getTrimmedText()
        info.receiptAddress = receiptAddress
        info.receiptMemo = requireView().findViewById<EditText>(R.id.et_receipt_memo).getTrimmedText()
        // The fields are already written into info, so cancelling the dialog leaves them set; only
        // onConfirm navigates.
        ExchangeConfirmDialog(requireContext(), info, object : ExchangeConfirmDialog.ConfirmListener() {
            override fun onConfirm() {
                navigate(R.id.exchangeConfirmFragment, Bundle().apply { putParcelable("exchangeInfo", info) },
                    navOptions { anim(NavigationAnimUtils.defaultAnim()) })
            }
        }).showDlg()
    }

    /**
     * A missing or blank adddrRegex lets any address pass. Otherwise matches() needs the whole
     * address to fit, so a regex like [0-9]{4} accepts 1234 but not 12345.
     */
    private fun fits(coin: SupportCoin?, address: String): Boolean {
        val regex = coin?.adddrRegex
        return regex.isNullOrBlank() || Pattern.compile(regex).matcher(address).matches()
    }
}
