/*
 * A sending screen whose fields and buttons are wired to the presenter, which calls back through
 * the view methods. Text watchers push the address and amount on every edit. Taps ask for a scan,
 * the fee screen or confirmation; in MULTI mode a tap also asks for a coin choice. The presenter
 * reaches the widgets through the view methods: clearForm starts the QR scanner, showBalance opens
 * the fee screen, showError shows the coin and setLoading enables the send button. A scan result
 * returns through onActivityResult to handleScannedText, and a fee choice returns through the
 * static callback set before navigating.
 */
package com.mw.mars.marswallet.screens.other_wallet.send

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallelin.common.text.filter.TextInputFilter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.integration.android.IntentIntegrator
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.core.ui.coin.CoinIcon
import com.mw.mars.marswallet.core.views.MarsButton
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.other_wallet.fee.OtherWalletFeeFragment
import com.mw.mars.marswallet.screens.other_wallet.send.sure_dialog.OtherWalletSendDialog

/**
 * Sends ETH or a token of the other wallet: the coin (a choice in MULTI mode), the recipient
 * (typed or scanned), the amount and the fee; sending asks for confirmation first.
 */
class OtherWalletSendFragment : BaseFragment<OtherWalletSendPresenter>(), SendView {
    /**
     * Missing arguments fall back to an empty Bundle instead of throwing.
     */
    private val args by lazy { OtherWalletSendFragmentArgs.fromBundle(arguments ?: Bundle()) }
    /**
     * Stays DEFAULT until the presenter calls setMode; only MULTI makes the coin label open the
     * selector.
     */
    private var mode = OtherWalletSendMode.DEFAULT

    /**
     * Kept as fields so clearListeners can remove the same instances, because
     * removeTextChangedListener needs the object that was added.
     */
    private val addressWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(s: Editable?) {
            presenter?.onAddressChanged(s.toString())
        }
    }

    private val amountWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(s: Editable?) {
            presenter?.onAmountChanged(s.toString())
        }
    }

    override fun onControllerGetContentLayoutId() = R.layout.fragment_other_wallet_send

    override fun getTitleText(): String = getString(R.string.send)

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
            OtherWalletSendPresenter(this, SendRepositoryImpl(), OtherWalletSendState())

    /**
     * Needs the view to exist; requireView throws before onCreateView or after the view is
     * destroyed.
     */
    private fun <T : View> find(id: Int): T = requireView().findViewById(id)

    override fun addListeners() {
        super.addListeners()
        find<EditText>(R.id.et_address).addTextChangedListener(addressWatcher)
        find<EditText>(R.id.et_amount).addTextChangedListener(amountWatcher)
        // Calls go through presenter?, so taps do nothing when no presenter is set.
        find<TextView>(R.id.iv_scan).setOnClickListener { presenter?.onScanRequested() }
        find<TextView>(R.id.tv_fee).setOnClickListener { presenter?.showGasInfo() }
        find<MarsButton>(R.id.btn_send).setOnClickListener { presenter?.showConfirm() }
        find<TextView>(R.id.tv_select_coin).setOnClickListener {
            if (mode == OtherWalletSendMode.MULTI) presenter?.onSelectWallet()
        }
    }

    override fun clearListeners() {
        super.clearListeners()
        find<EditText>(R.id.et_address).removeTextChangedListener(addressWatcher)
        find<EditText>(R.id.et_amount).removeTextChangedListener(amountWatcher)
        // The same four ids whose click listeners addListeners set.
        listOf(R.id.iv_scan, R.id.tv_fee, R.id.btn_send, R.id.tv_select_coin).forEach { find<View>(it).setOnClickListener(null) }
    }

    /**
     * The wallet key comes from the name navigation argument.
     */
    override fun getKey(): String? = args.name

    override fun getRecipient(): String = find<EditText>(R.id.et_address).text.toString().trim()

    override fun getAmount(): String = find<EditText>(R.id.et_amount).text.toString().trim()

    override fun setMode(type: OtherWalletSendMode) {
        mode = type
    }

    override fun showConfirm(filter: TextInputFilter) {
        // Replaces every filter on the amount field with the one given.
        find<EditText>(R.id.et_amount).filters = arrayOf(filter)
    }

    /** The screen offers no address suggestions. */
    override fun showSuggestions(addresses: List<String>, message: String) {}

    /** The available balance. */
    override fun showWarning(message: String) {
        find<TextView>(R.id.tv_balance).text = message
    }

    /** The presenter's answer to a scan request: the QR scanner opens. */
    override fun clearForm() {
        // Scans QR codes only, with the beep off; the result comes back to onActivityResult.
        IntentIntegrator.forSupportFragment(this).setDesiredBarcodeFormats(IntentIntegrator.QR_CODE).setBeepEnabled(false).initiateScan()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult gives null for other request codes, and contents is null when the
        // scan is cancelled; both cases go to super.
        val contents = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.contents
        if (contents != null) presenter?.handleScannedText(contents) else super.onActivityResult(requestCode, resultCode, data)
    }

    /** The fee screen, opened with the current gas price and limit; its choice comes back to the presenter. */
    override fun showBalance(gasPrice: String, gasLimit: String) {
        // The callback is stored before navigating so the fee screen can hand back the price and
        // limit, which go to setFee.
        OtherWalletFeeFragment.setConfirmCallback { price, limit -> presenter?.setFee(price, limit) }
        navigate(this, OtherWalletSendFragmentDirections.actionToFee(gasPrice, gasLimit))
    }

    /** The amount is more than the balance: the whole balance. */
    override fun showHint(hint: String) {
        // For example, a hint of 1.5 shows the balance label, a space, then 1.5.
        find<TextView>(R.id.tv_amount_hint).text = getString(R.string.other_wallet_balance) + " " + hint
    }

    /** The chosen coin. */
    override fun showError(type: String) {
        find<TextView>(R.id.tv_select_coin).text = type
    }

    /** The fee. */
    override fun showStatus(fee: String) {
        find<TextView>(R.id.tv_fee).text = fee
    }

    /** Whether the form can be sent. */
    override fun setLoading(valid: Boolean) {
        find<MarsButton>(R.id.btn_send).isEnabled = valid
    }

    /** The coin and the address it is sent from. */
    override fun showAmount(type: String, address: String) {
        find<TextView>(R.id.tv_from).text = address
    }

    /**
     * The icon's resId is used as a drawable resource.
     */
    override fun showCoinIcon(icon: CoinIcon) {
        find<ImageView>(R.id.iv_coin_icon).setImageResource(icon.resId)
    }

    override fun showTransaction(amount: String, from: String, to: String, fee: String) {
        // Only the dialog's confirm action calls send; the cancel action does nothing.
        OtherWalletSendDialog.create(amount, from, to, fee, { presenter?.send() }, {})
                .show(childFragmentManager, OtherWalletSendDialog.tagName)
    }

    override fun showAddress(address: String) {
        find<EditText>(R.id.et_address).setText(address)
    }

    override fun showWalletSelector(wallets: List<String>, selected: String) {
        // Each call builds a new sheet and adapter.
        val dialog = BottomSheetDialog(requireContext())
        val content = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_other_wallet_type, null)
        val recycler = content.findViewById<RecyclerView>(R.id.rv_type)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        // A pick reports the type to the presenter, then dismisses the sheet.
        recycler.adapter = OtherWalletTypeAdapter(requireContext(), selected) { type ->
            presenter?.onTypeSelected(type)
            dialog.dismiss()
        }.apply { setItems(wallets) }
        content.findViewById<TextView>(R.id.tv_close).setOnClickListener(SendDialogDismissListener(dialog))
        // Runs on every dismissal, whether from a pick, the close button or the sheet itself.
        dialog.setOnDismissListener(ClearAdapterOnDismissListener(recycler))
        dialog.setContentView(content)
        dialog.show()
    }

    override fun close() {
        findNavController().popBackStack()
    }
}
