/*
 * Shows the user's exchange addresses for one chosen coin, and a long press enters a multi-select
 * mode with copy, edit and delete actions. On view creation it builds a coin list and an address
 * list, subscribes to three LiveDataBus channels, and sends two requests through RequestSender.
 * When the coin list arrives, a coin is picked and selectCoin filters the cached addresses into
 * the address list. Selection state is shared through `mode` and the address adapter's
 * checkedAddresses map: a long press enters EDIT, taps toggle items, updateOperateBar shows
 * actions by count, and resetSelection returns to NONE. A delete goes through a confirmation
 * dialog, and the operation-result channel then reloads the addresses or shows a failure message.
 */
package com.mw.mars.marswallet.screens.market.exchangeaddress

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.request.RequestSender
import com.mw.mars.marswallet.core.entities.ExchangeAddress
import com.mw.mars.marswallet.core.entities.exchange_req.EXCHANGE_ADDRESS_OPERATE
import com.mw.mars.marswallet.core.entities.exchange_req.OptExchangeAddrReq
import com.mw.mars.marswallet.core.entities.exchange_res.SupportCoin
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.market.exchange.ExchangePresenterImpl
import com.mw.mars.marswallet.screens.market.exchange.ExchangeRepositoryImpl
import com.mw.mars.marswallet.screens.market.exchange.ExchangeView
import com.mw.mars.marswallet.screens.utxo.CoinAdapter
import com.dallelin.common.utils.ViewUtils
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.decoration.LinearLayoutColorDivider
import com.dallelin.ui.widget.TitleBarView
import kotlinx.android.synthetic.main.fragment_exchange_address.*
import org.json.JSONObject
import java.util.Locale

/**
 * The presenter type comes from the exchange screen package (see initPresenter), while all data
 * this class handles arrives through the LiveDataBus observers in observeLiveData.
 */
class ExchangeAddressFragment : BaseFragment<ExchangePresenterImpl>(), ExchangeView {
    /**
     * NONE is normal browsing; EDIT is multi-select, entered only by a long press in NONE and left
     * through resetSelection or editAddress.
     */
    enum class Mode {
        NONE,
        EDIT
    }

    /**
     * Both adapters are created in onViewCreated and nulled in onDestroyView, so they do not
     * outlive the view they feed.
     */
    private var coinAdapter: CoinAdapter? = null
    private var addressAdapter: ExchangeAddressAdapter? = null
    private val coins = arrayListOf<SupportCoin>()
    /**
     * Cache of the addresses for every coin; the adapter only receives the subset whose coin
     * matches the selected one.
     */
    private val addresses = arrayListOf<ExchangeAddress>()
    private var mode = Mode.NONE
    private val gson: Gson by lazy { Gson() }
    /**
     * Remembers the chosen coin across coin-list reloads so a refresh keeps it instead of jumping
     * to the first coin; it is also handed to the add screen as "selectCoin".
     */
    private var selectedCoin: String = ""

    /**
     * The right title button opens the add screen, so it is hidden while selecting and shown again
     * by resetSelection.
     */
    private fun setRightVisible(visibility: Boolean) {
        title_bar.rightView?.let {
            if (visibility) {
                ViewUtils.setVisibility(it, View.VISIBLE, false)
            } else {
                ViewUtils.setVisibility(it, View.GONE, false)
            }
        }
    }

    override fun addListeners() {
        super.addListeners()
        title_bar.setTitleBarOnClickListener(object :
            TitleBarView.OnTitleBarClickListener {
            override fun leftClick() {
                // In EDIT mode the back button only leaves selection instead of popping the
                // screen.
                if (mode == Mode.NONE) findNavController().popBackStack() else resetSelection()
            }

            override fun rightClick() {
                navigate(this@ExchangeAddressFragment, R.id.addExchangeAddrFragment, Bundle().also {
                    it.putString("selectCoin", selectedCoin)
                }, navOptions {
                    anim(NavigationAnimUtils.defaultAnim())
                })
            }
        })


        address_operate.cancel.setOnClickListener {
            if (mode != Mode.NONE) resetSelection()
        }

        address_operate.copy.setOnClickListener {
            copyAddress()
        }

        address_operate.edit.setOnClickListener {
            editAddress()
        }

        address_operate.delete.setOnClickListener {
            confirmDelete()
        }
    }

    /**
     * Mirrors addListeners so no view keeps a listener that references this fragment.
     */
    override fun clearListeners() {
        super.clearListeners()
        title_bar.setTitleBarOnClickListener(null)
        address_operate.cancel.setOnClickListener(null)
        address_operate.copy.setOnClickListener(null)
        address_operate.edit.setOnClickListener(null)
        address_operate.delete.setOnClickListener(null)
    }

    override fun getTitleText(): String {
        return  getString(R.string.exchange_address)
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return ExchangePresenterImpl(this, ExchangeRepositoryImpl())
    }

    override fun onControllerGetContentLayoutId() = R.layout.fragment_exchange_address

    override fun initStatusBar(statusPlaceView: View) {
        statusPlaceView.visibility = View.GONE
        StatusBarHelper.setStatusBarMode(requireActivity(), false)
    }

    override fun onDestroyView() {
        // Drops the three channel observers from observeLiveData before the adapters are released.
        removeObservers3()
        addressAdapter = null
        coinAdapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Coin taps go to AddressClickListener, which is given this fragment.
        coinAdapter = CoinAdapter(context!!, "").apply {
            setOnRecyclerItemClickListener(AddressClickListener(this@ExchangeAddressFragment))
        }
        coin_recycler.adapter = coinAdapter
        coin_recycler.layoutManager = LinearLayoutManager(context)

        addressAdapter = ExchangeAddressAdapter(context!!, object :
            BaseRecyclerAdapter.OnItemClickListener<ExchangeAddress> {
            override fun onItemClick(
                adapter: BaseRecyclerAdapter<*>,
                view: View,
                _item: ExchangeAddress,
                position: Int
            ) {
                mode.let { mode ->
                    // In selection mode a tap toggles the address
                    if (mode == Mode.EDIT) {
                        // Checks are keyed by address id, so an address cannot be checked twice; a
                        // second tap removes it and the operate bar is refreshed to the new count.
                        if (addressAdapter!!.checkedAddresses.containsKey(_item.id)) {
                            addressAdapter!!.checkedAddresses.remove(_item.id)
                        } else addressAdapter!!.checkedAddresses[_item.id] = _item
                        updateOperateBar()
                    }
                }
            }

            override fun onItemLongClick(
                adapter: BaseRecyclerAdapter<*>,
                view: View,
                _item: ExchangeAddress,
                position: Int
            ) {
                mode.let { mode ->
                    // A long press starts selection mode with the pressed address checked
                    if (mode == Mode.NONE) {
                        // The mode is copied onto the adapter and every row is redrawn so the rows
                        // can show their checked state.
                        this@ExchangeAddressFragment.mode = Mode.EDIT
                        addressAdapter?.let {
                            it.checkedAddresses[_item.id] = _item
                            it.mode = this@ExchangeAddressFragment.mode
                            it.notifyDataSetChanged()
                        }
                        updateOperateBar()
                        setRightVisible(false)
                    }
                }
            }
        })
        address_recycler.run {
            adapter = addressAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                LinearLayoutColorDivider(
                    resources,
                    R.color.common_divider_color,
                    R.dimen.divider_common,
                    1,
                    0,
                    true
                )
            )
        }
        // Observers are registered before the requests below are sent, so the responses have a
        // subscriber.
        observeLiveData()

        // Sends a cmd 4 request and a cmd 16 request carrying the user id; their results are not
        // returned here but reach this screen only through the bus channels.
        RequestSender.instance.send(JSONObject().put("cmd", 4).toString())
        RequestSender.instance.send(
                JSONObject().put("cmd", 16).put("userId", AppManager.unitName).toString()
        )
    }

    private fun observeLiveData() {
        LiveDataBus.instance.with("exchangeCoinList", ArrayList::class.java).observe(
            lifecycleOwner,
            Observer {
                coins.clear()
                // The bus delivers a raw ArrayList, so filterIsInstance keeps only the SupportCoin
                // elements.
                coins.addAll(it.filterIsInstance<SupportCoin>())
                coin_recycler.visibility =
                        if (coins.isNotEmpty()) View.VISIBLE else View.GONE
                coinAdapter?.let { coinAdapter ->
                    coinAdapter.setItems(coins.map { Pair(it.symbol?:"", it.coinLogo) })
                    // Example: on first load selectedCoin is "" and the items are
                    // [("BTC",…),("ETH",…)], so "BTC" is selected; if the user later picked "ETH",
                    // a reload reselects "ETH". Because of the `||`, a remembered coin is
                    // reselected even when the new list is empty.
                    if (selectedCoin.isNotBlank() || coinAdapter.items.isNotEmpty())
                        selectCoin(if (selectedCoin.isBlank()) coinAdapter.items[0].first as String else selectedCoin)
                }
            })
        LiveDataBus.instance.with("exchangeGetAddresses", ArrayList::class.java).observe(
            lifecycleOwner,
            Observer {
                addresses.clear()
                addresses.addAll(it.filterIsInstance<ExchangeAddress>())
                // If no coin is selected yet, the list is left alone and the cached addresses wait
                // until selectCoin filters them.
                coinAdapter?.selectedCoin?.let { coin ->
                    if (coin.isNotBlank())
                        addressAdapter?.setItems(addresses.filter { _address ->
                            _address.coin == coinAdapter!!.selectedCoin
                        })
                }
            })
        LiveDataBus.instance.with("exchangeOptAddrResponse", Boolean::class.java).observe(
            lifecycleOwner,
            Observer {
                // Reload the addresses after a successful address operation
                if (it) {
                    // The progress dialog is closed on both outcomes; on success the same cmd 16
                    // request as at startup is resent so the address observer receives a fresh
                    // list.
                    cancelReqProgress()
                    RequestSender.instance.send(JSONObject().put("cmd", 16).put("userId", AppManager.unitName).toString())
                } else {
                    cancelReqProgress()
                    showSnackBar(getString(R.string.submit_failure))
                }
            })
    }

    private fun copyAddress() {
        // The copy button is only visible with exactly one checked address, so the first map entry
        // is that single selection.
        val address =
                addressAdapter?.checkedAddresses?.entries?.iterator()?.next()?.value?.address
                        ?: ""
        val clipboardManager =
                context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("ADDRESS", address)
        clipboardManager.setPrimaryClip(clipData)
        showMessage(getString(R.string.address_copied_to_clipboard))
        // Copying also ends selection mode.
        resetSelection()
    }

    private fun editAddress() {
        // As with copy, the edit button appears only with one check, so the first entry is the
        // address passed as the Parcelable "address" to the add screen; it is read before
        // resetSelection clears the map.
        val address = addressAdapter?.checkedAddresses?.entries?.iterator()?.next()?.value
        mode = Mode.NONE
        navigate(this, R.id.addExchangeAddrFragment, Bundle().also {
            it.putParcelable("address", address)
        }, navOptions {
            anim(NavigationAnimUtils.defaultAnim())
        })
        resetSelection()
    }

    /**
     * Hides the operate bar, returns to NONE, clears every check and redraws the rows, then brings
     * back the title bar's right button.
     */
    private fun resetSelection() {
        ViewUtils.setVisibility(address_operate, View.GONE, false)
        mode = Mode.NONE
        addressAdapter?.let {
            it.checkedAddresses.clear()
            it.notifyDataSetChanged()
        }
        setRightVisible(true)
    }

    private fun updateOperateBar() {
        // Example: 3 checked gives a label like "3 selected" with copy and edit hidden and the bar
        // shown; 1 checked shows all actions; 0 hides the whole bar.
        val checkedSize = addressAdapter?.checkedAddresses?.size ?: 0

        address_operate.cancel.text =
                "$checkedSize ${getString(R.string.selected).lowercase(Locale.getDefault())}"

        if (checkedSize == 1) ViewUtils.setVisibility(address_operate.copy, View.VISIBLE, false) else ViewUtils.setVisibility(address_operate.copy, View.GONE, false)
        if (checkedSize == 1) ViewUtils.setVisibility(address_operate.edit, View.VISIBLE, false) else ViewUtils.setVisibility(address_operate.edit, View.GONE, false)

        if (checkedSize != 0) ViewUtils.setVisibility(address_operate, View.VISIBLE, false) else ViewUtils.setVisibility(address_operate, View.GONE, false)
    }

    private fun confirmDelete() {
        // The ids are copied into an array before the dialog opens, because resetSelection later
        // clears the map the request would otherwise read. If the adapter is gone, nothing
        // happens.
        val array = addressAdapter?.checkedAddresses?.keys?.toTypedArray()
                ?: return
        showAlert(
            getString(R.string.delete_exchange_address_tip),
            getString(R.string.delete),
            {
                // A cmd 14 request with the checked ids and the DELETE operation type, serialized
                // by Gson; its outcome comes back on the exchangeOptAddrResponse channel.
                val req = OptExchangeAddrReq().also {
                    it.cmd = 14
                    it.ids = array
                    it.optType = EXCHANGE_ADDRESS_OPERATE.DELETE.value
                }
                reqWithProgressDlg({ RequestSender.instance.send(gson.toJson(req)) })

                // Selection is cleared as soon as the request is sent, not when the result
                // arrives.
                resetSelection()
            },
            getString(R.string.delete_address),
            getString(R.string.cancel)
        )
    }

    /**
     * Updates both the fragment and adapter selection and refilters the cached addresses; if no
     * cached address has this coin, the list becomes empty.
     */
    fun selectCoin(coinName: String) {
        selectedCoin = coinName
        coinAdapter?.selectedCoin = coinName
        addressAdapter?.setItems(addresses.filter { _address -> _address.coin == coinName })
    }

    private fun removeObservers3() {
        // Keys match the three channels subscribed in observeLiveData, and removal is limited to
        // observers bound to this lifecycleOwner.
        LiveDataBus.instance.with("exchangeCoinList").removeObservers(lifecycleOwner)
        LiveDataBus.instance.with("exchangeGetAddresses").removeObservers(lifecycleOwner)
        LiveDataBus.instance.with("exchangeOptAddrResponse").removeObservers(lifecycleOwner)
    }
}
