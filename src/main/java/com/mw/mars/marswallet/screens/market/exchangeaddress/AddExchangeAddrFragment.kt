/*
 * Runs a screen for adding or editing a saved exchange address, where the user picks a coin, types
 * or scans an address, and gives it an alias. On attach it sends a `cmd` 4 request through
 * `RequestSender`. The coin list comes back on the `LiveDataBus` key "exchangeCoinList", which
 * fills `coinList` and chooses `selectedCoin`. `selectedCoin` then drives the coin label, the icon
 * and whether saving is allowed. Saving checks the address against the coin's regex and sends an
 * `OptExchangeAddrReq` as JSON, and the reply on "exchangeOptAddrResponse" ends the progress
 * dialog. Observers are added in `onViewCreated` and removed in `onDestroyView`.
 */
package com.mw.mars.marswallet.screens.market.exchangeaddress

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.google.zxing.integration.android.IntentIntegrator
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.request.RequestSender
import com.mw.mars.marswallet.core.entities.exchange_req.EXCHANGE_ADDRESS_OPERATE
import com.mw.mars.marswallet.core.entities.exchange_req.OptExchangeAddrReq
import com.mw.mars.marswallet.core.entities.exchange_res.SupportCoin
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.extensions.getTrimmedText
import com.mw.mars.marswallet.core.helpers.MarsUriUtils
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.market.SelectTokenDlg
import com.mw.mars.marswallet.screens.market.exchange.ExchangeView
import com.mw.mars.marswallet.screens.market.exchange.ExchangePresenterImpl
import com.mw.mars.marswallet.screens.market.exchange.ExchangeRepositoryImpl
import com.mw.mars.marswallet.screens.qr.ScanQrActivity
import com.dallelin.common.image.ImageWrapper
import com.dallelin.common.permission.PermissionGranter
import com.dallelin.ui.widget.TitleBarView
import org.json.JSONObject
import java.util.regex.Pattern

class AddExchangeAddrFragment: BaseFragment<ExchangePresenterImpl>(), ExchangeView {
    /**
     * Parsed on first use; the `!!` throws if the fragment has no arguments bundle. A non-null
     * `args.address` puts the screen in edit mode throughout.
     */
    private val args by lazy { AddExchangeAddrFragmentArgs.fromBundle(arguments!!) }
    /**
     * Set in `onAttach` and cleared in `onDetach`, so the safe call in `scanQR` does nothing while
     * detached.
     */
    private var permissionRequester: PermissionGranter? = null;
    private var textWatcher: TextChangeWatcher? = null
    private var tokenDialog:SelectTokenDlg? = null
    /**
     * Replaced wholesale on every coin-list event; the coin selector refuses to open while it is
     * empty.
     */
    private val coinList = ArrayList<SupportCoin>()
    /**
     * The same instance is handed to the selection dialog as `selectedToken`, and its observer
     * refreshes the label, the icon and the save button.
     */
    private val selectedCoin = MutableLiveData<SupportCoin>()

    private fun scanQR() {
        // When granted, starts a QR-only scan in `ScanQrActivity` with the beep off; the scanned
        // text comes back through `onActivityResult` under `IntentIntegrator.REQUEST_CODE`.
        permissionRequester?.request(Manifest.permission.CAMERA)?.run {
            onGranted {
                IntentIntegrator
                        .forSupportFragment(this@AddExchangeAddrFragment)
                        .apply {
                            setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                            setCaptureActivity(ScanQrActivity::class.java)
                            setBeepEnabled(false)
                            initiateScan()
                        }
            }
            // If the permission is permanently denied, the alert's positive action opens this
            // app's system settings page through a "package:" URI.
            onNeverAskAgain {
                showAlert(
                        getString(R.string.send_permission_required_message),
                        getString(R.string.settings),
                        { context?.run {
                            startActivity(
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    data = Uri.parse("package:$packageName")})
                        } },
                        getString(R.string.send_permission_required_title),
                        getString(R.string.cancel)
                )
            }
        }
    }

    private fun observeViewModel() {
        // The bus is typed as a raw `ArrayList`, so `filterIsInstance` keeps only `SupportCoin`
        // elements.
        LiveDataBus.instance.with("exchangeCoinList", ArrayList::class.java).observe(lifecycleOwner) {
            coinList.clear()
            coinList.addAll(it.filterIsInstance<SupportCoin>())
            // All selections use `postValue`, and LiveData delivers only the last value posted
            // before dispatch. So `selectCoin` beats `address.coin` when both are set: an address
            // coin "BTC" with `selectCoin` "ETH" ends on ETH. Matching is case-sensitive, and a
            // symbol with no match falls back to the first coin.
            if(coinList.any()) {
                if(args.address==null && args.selectCoin.isNullOrBlank()) {
                    selectedCoin.postValue(coinList.first())
                }
                args.address?.let { address ->
                    selectedCoin.postValue(coinList.find { it.symbol?.equals(address.coin, false) == true }?:coinList.first())
                }
                args.selectCoin?.let {
                    if(it.isNotBlank()){
                        selectedCoin.postValue(coinList.find { it.symbol?.equals(args.selectCoin, false) == true }?:coinList.first())
                    }
                }
                // 列表更新之后再进行回显
            }
        }

        // Both results close the progress indicator. Only success leaves the screen; failure
        // shows a message and stays here.
        LiveDataBus.instance.with("exchangeOptAddrResponse", Boolean::class.java).observe(lifecycleOwner) {
            // Both outcomes end the progress dialog; only success leaves the screen.
            if(it) {
                cancelReqProgress()
                showMessage(getString(R.string.save_success))
                findNavController().popBackStack()
            } else {
                cancelReqProgress()
                showMessage(getString(R.string.save_failure))
            }
        }

        // Runs on every selection, including one made in the dialog.
        selectedCoin.observe(lifecycleOwner){
            updateSaveButton()
            requireView().findViewById<TextView>(R.id.tv_select_coin).text = it.symbol
            ImageWrapper.load(
                requireView().findViewById(R.id.iv_select_coin),
                AppManager.getAssetIconOrUrl(it.coinLogo),
                R.drawable.ic_asset_default,
                1
            )
        }
    }

    /**
     * Called from `onDestroyView` so these observers do not outlive the view they write into.
     */
    private fun removeObservers2() {
        LiveDataBus.instance.with("exchangeCoinList").removeObservers(lifecycleOwner)
        LiveDataBus.instance.with("exchangeOptAddrResponse").removeObservers(lifecycleOwner)
        selectedCoin.removeObservers(lifecycleOwner)
    }

    //启用或禁用保存按钮
    private fun updateSaveButton() = with(requireView().findViewById<TextView>(R.id.save_btn)) {
        // Before the coin list arrives, `selectedCoin.value` is null, so the button stays disabled
        // even if both fields are filled.
        isEnabled = if(selectedCoin.value?.symbol.isNullOrBlank())
            false
        else
            !requireView().findViewById<EditText>(R.id.et_address).getTrimmedText().isNullOrBlank() &&
                    !requireView().findViewById<EditText>(R.id.et_alias).getTrimmedText().isNullOrBlank()
    }

    private fun showCoinSelector() {
        // Nothing to choose from until the "exchangeCoinList" event has filled the list.
        if(coinList.isEmpty()) {
            return
        }
        // Created once and reused on later taps.
        if(tokenDialog == null) {
            tokenDialog = SelectTokenDlg(requireContext())
        }
        tokenDialog?.run {
            selectedToken = selectedCoin
            showDlg(false,coinList)
        }
    }

    override fun addListeners() {
        requireView().findViewById<TitleBarView>(R.id.title_bar).setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
            override fun leftClick() {
                findNavController().popBackStack()
            }

        })

        // One watcher instance is shared by both fields so `clearListeners` can remove exactly
        // this object.
        textWatcher = object : TextChangeWatcher {
            override fun afterTextChanged(p0: Editable?) { updateSaveButton() }
        }

        requireView().findViewById<EditText>(R.id.et_address).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.et_alias).addTextChangedListener(textWatcher)

        requireView().findViewById<TextView>(R.id.tv_select_coin).setClickAction { showCoinSelector() }
        requireView().findViewById<ImageView>(R.id.iv_address_scan).setClickAction { scanQR() }

        requireView().findViewById<TextView>(R.id.save_btn).setClickAction {
            val addr = requireView().findViewById<EditText>(R.id.et_address).getTrimmedText()
            val alias = requireView().findViewById<EditText>(R.id.et_alias).getTrimmedText()
            val regex = selectedCoin.value?.adddrRegex
            // On a mismatch, `matchesAddressRegex` has already shown its own message.
            if (!matchesAddressRegex(regex, addr)) return@setClickAction

            // 未改变
            args.address?.let {
                // Compares the label text, not `selectedCoin`'s symbol, with the stored coin. When
                // nothing changed, it reports success and leaves without sending a request.
                if (requireView().findViewById<TextView>(R.id.tv_select_coin).text.toString() == it.coin &&
                        addr == it.address && alias == it.surname) {
                    showMessage(getString(R.string.save_success))
                    findNavController().popBackStack()
                    return@setClickAction
                }
            }

            // In add mode `ids` and `optType` keep whatever defaults `OptExchangeAddrReq` has.
            // Only edit mode sets the record id and the `UPDATE_ALIAS` operation.
            val req = OptExchangeAddrReq()
            req.coin = requireView().findViewById<TextView>(R.id.tv_select_coin).text.toString()
            req.address = addr
            req.surname = alias
            args.address?.let {
                req.ids = arrayOf(it.id)
                req.optType = EXCHANGE_ADDRESS_OPERATE.UPDATE_ALIAS.value
            }
            // The reply is not read here; it arrives on "exchangeOptAddrResponse", whose observer
            // closes this progress dialog.
            reqWithProgressDlg({
                val cmdJson = Gson().toJson(req)
                RequestSender.instance.send(cmdJson) })
        }
    }

    override fun clearListeners() {
        // Removes the same watcher instance before dropping the reference.
        requireView().findViewById<EditText>(R.id.et_address).removeTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.et_alias).removeTextChangedListener(textWatcher)
        textWatcher = null
        requireView().findViewById<TitleBarView>(R.id.title_bar).setTitleBarOnClickListener(null)
        requireView().findViewById<TextView>(R.id.tv_select_coin).setOnClickListener(null)
        requireView().findViewById<ImageView>(R.id.iv_address_scan).setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.save_btn).setOnClickListener(null)
    }

    /**
     * Edit title when an address was passed in, add title otherwise.
     */
    override fun getTitleText(): String = getString(if(args.address!=null) R.string.edit_address else R.string.add_address)
    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> = ExchangePresenterImpl(this, ExchangeRepositoryImpl())

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            IntentIntegrator.REQUEST_CODE -> data?.run {
                val result = IntentIntegrator.parseActivityResult(resultCode, this);
                val addr = result.contents
                // The scanned text has its URI query stripped before it fills the address field.
                val subAddr = MarsUriUtils.stripQueryFromUri(addr)
                requireView().findViewById<EditText>(R.id.et_address).setText(subAddr) }
        }
    }

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_add_exchange_address

    override fun onAttach(context: Context) {
        super.onAttach(context);
        // The cast throws unless the host activity is a `FragmentActivity`.
        permissionRequester = PermissionGranter(context as FragmentActivity);
        // Sent on every attach; the coin list it yields is handled by the "exchangeCoinList"
        // observer.
        RequestSender.instance.send(
            JSONObject().put("cmd", 4).toString()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()

        // Edit mode pre-fills the form from the passed address before the coin list has arrived.
        args.address?.let {
            requireView().findViewById<TextView>(R.id.tv_select_coin).text = it.coin
            requireView().findViewById<EditText>(R.id.et_address).setText(it.address)
            requireView().findViewById<EditText>(R.id.et_alias).setText(it.surname)
        }
        // Shows the requested symbol at once. The observer later sets the label to the matched
        // coin, or to the first coin if none matches.
        args.selectCoin?.let {
            if(it.isNotBlank()) {
                requireView().findViewById<TextView>(R.id.tv_select_coin).text = args.selectCoin
            }
        }
    }

    override fun onDetach() {
        permissionRequester = null;
        super.onDetach()
    }

    override fun onDestroyView() {
        removeObservers2()
        super.onDestroyView()
    }

    // 判断地址是否合法
    private fun matchesAddressRegex(regex:String?, addr:String?): Boolean {
        // A blank regex or a blank address counts as valid, so the save goes ahead.
        if(regex.isNullOrBlank() || addr.isNullOrBlank()) return true
        try {
            val matches = Pattern.compile(regex).matcher(addr).matches()
            if(!matches) {
                showMessage(getString(R.string.exchange_coin_addr_invalid))
            }
            return matches
        } catch (e:Exception) {
            e.printStackTrace()
        }
        return false
    }
}
