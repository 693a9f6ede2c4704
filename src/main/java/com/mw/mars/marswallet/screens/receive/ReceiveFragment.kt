/*
 * The receive screen's view, driven by ReceivePresenter. The presenter calls init, setLoading,
 * setShareEnabled and showAddress, and the screen draws the address, its label and expiry, and a
 * QR of a payment URI built from the address and the typed amount. Copy, share and the expiry
 * picker act on the address the presenter holds in its ReceiveState, which the fragment reads back
 * through getAddressInfo; that address is null until the wallet has generated one.
 */
package com.mw.mars.marswallet.screens.receive

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.helpers.ExpirePeriod
import com.mw.mars.marswallet.core.helpers.MarsUriUtils
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.convertToMars
import com.mw.mars.marswallet.core.helpers.formatMarsStringNoComma
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.expires_time.ExpiresTimeFragment
import kotlinx.android.synthetic.main.fragment_receive.*
import java.math.BigDecimal
import java.math.BigInteger
import kotlin.math.ceil

/** Receive (arguments assetId, amount?): an own address with its QR, an amount, a label, an expiry; share opens the QR dialog. */
class ReceiveFragment : BaseFragment<ReceivePresenter>(), ReceiveView {

    /**
     * Falls back to "" when the argument is missing, and is handed on to the QR dialog as it is.
     */
    private val assetId: String get() = arguments?.getString("assetId") ?: ""

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_receive

    override fun getTitleText(): String = getString(R.string.receive)

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        ReceivePresenter(this, ReceiveRepositoryImpl(), ReceiveState())

    override fun init() {
        // The amount argument fills the field only while it is empty, so a restored typed amount
        // is not overwritten. Only a BigInteger above zero is shown; zero, a negative value or
        // another type leaves the field empty.
        if (amountEdit.text.isNullOrEmpty()) {
            (arguments?.getSerializable("amount") as? BigInteger)?.takeIf { it > BigInteger.ZERO }
                ?.let { showAmount(it.convertToMars()) }
        }
    }

    override fun addListeners() {
        super.addListeners()
        btnCopy.setOnClickListener { presenter?.onCopyPressed() }
        btnShare.setOnClickListener { presenter?.onSharePressed() }
        expireValue.setOnClickListener {
            // The listener is a static field on ExpiresTimeFragment, set just before navigating,
            // so the picked period goes to this presenter's onExpireSelected.
            ExpiresTimeFragment.selectListener = { presenter?.onExpireSelected(it) }
            // While no address has been generated yet, the picker opens at ExpirePeriod.DAY.
            val period = getAddress()?.duration ?: ExpirePeriod.DAY.value
            findNavController().navigate(ReceiveConstants.defaults.chooseExpiry(period))
        }
    }

    override fun clearListeners() {
        super.clearListeners()
        btnCopy.setOnClickListener(null)
        btnShare.setOnClickListener(null)
        expireValue.setOnClickListener(null)
    }

    override fun showAddress(address: WalletAddress, amount: BigInteger, showAddress: Boolean) {
        addressValue.text = if (showAddress) address.walletID else ""
        showLabel(address.label)
        // Any duration other than ExpirePeriod.NEVER is shown as the 24-hour label.
        expireValue.text = getString(if (address.duration == ExpirePeriod.NEVER.value) R.string.never else R.string.hours24)
        // If building or drawing the QR throws, the image is left as it was; the address, label
        // and expiry are already set by then.
        try {
            val displayMetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            // The QR is 160 density-independent pixels square, rounded up to whole pixels: a
            // density of 2.625 gives 420.
            val size = ceil(displayMetrics.density * 160.0).toInt()
            qrView.setImageBitmap(MarsUriUtils.generateQrCode(MarsUriUtils.buildMarsUri(address.walletID, amount.convertToMars()),
                size, size, ContextCompat.getColor(requireContext(), R.color.common_text_color),
                ContextCompat.getColor(requireContext(), R.color.colorPrimary)))
        } catch (e: Exception) {
        }
    }

    override fun showAmount(currency: BigDecimal) = amountEdit.setText(currency.formatMarsStringNoComma())

    override fun showLabel(label: String) {
        // The address's label fills the field only while it is empty, so a label the user has
        // typed survives later showAddress calls.
        if (labelEdit.text.isNullOrEmpty()) labelEdit.setText(label)
    }

    /**
     * Empty or non-numeric text gives null, which the presenter treats as zero.
     */
    override fun getAmount(): BigDecimal? = amountEdit.text?.toString()?.toBigDecimalOrNull()

    override fun getNote(): String = labelEdit.text?.toString() ?: ""

    override fun getMemo(): String = getNote()

    override fun getAddress(): WalletAddress? = presenter?.let { ReceivePresenter.getAddressInfo(it).address }

    override fun getGasLimit(): BigInteger = BigInteger.ZERO

    override fun setShareEnabled(enabled: Boolean) {
        btnShare.isEnabled = enabled
    }

    override fun setLoading(isLoading: Boolean) {
        progress.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun shareAddress(address: WalletAddress) {
        // Multiplies by 10000 and truncates toward zero: 1.23456 becomes 12345.6, then 12345. No
        // amount gives zero.
        val iron = getAmount()?.let { it * BigDecimal(10000) }?.toBigInteger() ?: BigInteger.ZERO
        findNavController().navigate(ReceiveConstants.defaults.showQr(address, iron, assetId, true))
    }

    override fun showSharing() {
        getAddress()?.let { shareAddress(it) }
    }

    override fun copyAddress() {
        // Does nothing when no address has been generated yet.
        val address = getAddress() ?: return
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("address", address.walletID))
        showMessage(getString(R.string.copied))
    }

    override fun updateAddressState(enabled: Boolean, address: WalletAddress) {
        setShareEnabled(enabled)
    }

    override fun showError(message: String) = showMessage(message)

    override fun close() {
        findNavController().popBackStack()
    }

    override fun showCountdown(time: Long) {}

    override fun showContacts(contacts: List<Tag>) {}

    override fun showRecentContacts(contacts: List<Tag>) {}

    override fun setOnAmountSet(listener: Function0<Unit>) {}

    override fun setOnContactSelected(listener: Function0<Unit>) {}
}
