/*
 * Shows the receive screen for one wallet: a QR image of an address, the address text and a title,
 * all filled in by the presenter. The wallet name comes from the navigation arguments and is
 * returned as the view key. The presenter reads that key to derive the address. Taps on the
 * address text go to the presenter to be copied. The listener is attached in addListeners and
 * detached in clearListeners.
 */
package com.mw.mars.marswallet.screens.other_wallet.receive

import android.util.DisplayMetrics

import androidx.core.content.ContextCompat

import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.helpers.MarsUriUtils
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.locale.span.SpanBuilder
import kotlinx.android.synthetic.main.fragment_other_wallet_receive.*

class OtherWalletReceiveFragment : BaseFragment<OtherWalletReceivePresenter>(), ReceiveView {

    companion object {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getTitleText(): String = getString(R.string.receive)

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_other_wallet_receive
    }

    // Parsed lazily on first use. arguments!! throws if the fragment has no Bundle, and fromBundle
    // throws if name is missing or null.
    private val args: OtherWalletReceiveFragmentArgs by lazy { OtherWalletReceiveFragmentArgs.fromBundle(arguments!!) }

    override fun getKey(): String = args.name

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return OtherWalletReceivePresenter(this, ReceiveRepositoryImpl())
    }

    override fun addListeners() {
        super.addListeners()
        tv_qr.setOnClickListener { presenter?.copyAddress() }
    }

    override fun clearListeners() {
        super.clearListeners()
        tv_qr.setOnClickListener(null)
    }


    // The text is set before the try block, so the address stays visible even when building the
    // image fails or exits early.
    override fun showQrCode(address: String) {
        val addressView = tv_qr
        addressView.text = SpanBuilder().append(address)
        // Each `context ?: return` leaves without an image when the fragment has no context, and
        // any exception from generation is caught, leaving qrView unchanged.
        try {
            val displayMetrics = DisplayMetrics()
            // If the activity or display is null, the metrics keep their zero defaults and size
            // becomes 0.
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            // QR code edge of 200dp in pixels
            val size = Math.ceil(displayMetrics.density * 200.0).toInt()
            // Width and height are equal. For example, density 2.625 gives ceil(525.0) = 525
            // pixels, and ceil rounds any fractional product up.
            val bitmap = MarsUriUtils.generateQrCode(address,
                    size,
                    size,
                    ContextCompat.getColor(context ?: return, R.color.common_text_color),
                    ContextCompat.getColor(context ?: return, R.color.colorPrimary))
            qrView.setImageBitmap(bitmap)
        } catch (e: Exception) {

        }
    }

    override fun showAddress(text: String) {
        // The presenter passes the wallet key here, not the derived address.
        tv_title.text = text
    }

}
