/*
 * Shows one exchange order passed in through navigation arguments: its rate, status, fee, progress
 * ring, completed source and destination amounts, swap id and proxy deposit address. onViewCreated
 * fills the views once from args.detail and, when time remains, starts an ExchangeExpireTimer with
 * the remaining milliseconds and a 1000 ms interval. addListeners wires back navigation, copying
 * the proxy address and a QR dialog, which is built on first use and then reused. onDestroyView
 * cancels both the timer and the dialog.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.extensions.formatMillis
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.helpers.MarsUriUtils
import com.mw.mars.marswallet.core.helpers.formatPlainWithScale
import com.mw.mars.marswallet.core.helpers.formatScaledPlain
import com.mw.mars.marswallet.core.helpers.parseBigDecimalOrZero
import com.mw.mars.marswallet.core.helpers.parseLongOrZero
import com.mw.mars.marswallet.core.views.CircularProgressView
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.market.MarketRepositoryImpl
import com.mw.mars.marswallet.screens.market.MarketView
import com.mw.mars.marswallet.screens.market.QuotationChartPresenter
import com.dallelin.common.App
import com.dallelin.common.drawable.DialogThemeHelper
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import java.text.SimpleDateFormat
import org.jetbrains.anko.dip

class ExchangeDetailFragment2 : BaseFragment<QuotationChartPresenter>(), MarketView {

    /**
     * Read lazily from the fragment arguments; arguments!! throws if the fragment is created
     * without a bundle, so it must be opened through navigation with its arguments.
     */
    private val args: ExchangeDetailFragmentArgs by lazy {
        ExchangeDetailFragmentArgs.fromBundle(arguments!!)
    }

    private val timeFormat by lazy { SimpleDateFormat("HH:mm:ss") }

    /**
     * Kept so onDestroyView can cancel it; stays null when the order has no remaining time.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun addListeners() {
        setClickAction(requireView().findViewById(R.id.title_back)) {
            findNavController().popBackStack()
        }
        setClickAction(requireView().findViewById(R.id.tv_copy_addr)) {
            // Copies only the proxy address, without the ":extra" suffix shown in
            // tv_proxy_address; a null address puts an empty clip.
            val address = args.detail?.proxyAddress ?: ""
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("ADDRESS", address))
            showToast(getString(R.string.address_copied_to_clipboard))
        }
        setClickAction(requireView().findViewById(R.id.iv_qrcode)) {
            showQrcodeDialog()

        }
    }

    /**
     * Detaches the same three handlers addListeners sets, so the ids here must match those.
     */
    override fun clearListeners() {
        requireView().findViewById<ImageView>(R.id.title_back).setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.tv_copy_addr).setOnClickListener(null)
        requireView().findViewById<ImageView>(R.id.iv_qrcode).setOnClickListener(null)
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        QuotationChartPresenter(this, MarketRepositoryImpl())

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_exchange_detail2

    override fun initStatusBar(statusPlaceView: View) {
        statusPlaceView.visibility = View.GONE
        StatusBarHelper.setTranslucent(requireActivity())
    }

    /**
     * Stops the countdown and closes the QR dialog before the base class tears down the view, so
     * neither keeps acting on a destroyed view.
     */
    override fun onDestroyView() {
        countDownTimer?.cancel()
        qrcodeDialog?.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // With no detail nothing is filled in and no timer starts; the layout keeps its defaults.
        val detail = args.detail ?: return
        val srcTotalAmount = parseBigDecimalOrZero(detail.okExchangeAmout)
            .add(parseBigDecimalOrZero(detail.needReturnAmount))
            .add(parseBigDecimalOrZero(detail.serviceCharge))
        requireView().findViewById<TextView>(R.id.tv_rate).text = formatPlainWithScale(detail.rate ,args.destCoinPrecision)
        requireView().findViewById<TextView>(R.id.tv_exchange_status).text =
            requireContext().getString(detail.exchangeStatusType.text)
        requireView().findViewById<TextView>(R.id.tv_expire_time).apply {
            // remainTimestamp holds seconds, so it is scaled to milliseconds for formatMillis,
            // e.g. "90" becomes 90000; an unparseable value becomes 0.
            text = formatMillis(parseLongOrZero(detail.remainTimestamp) * 1000)

        }
        //手续费
        requireView().findViewById<TextView>(R.id.tv_fee).text = formatPlainWithScale(detail.serviceCharge, args.srcCoinPrecision)
        // Used twice: as text, e.g. 40 becomes "40%", and as the ring target, animated over 1000
        // ms.
        val progress = detail.exchangeProgress
        requireView().findViewById<TextView>(R.id.tv_progressbar_value).text = "$progress%"

        requireView().findViewById<CircularProgressView>(R.id.exchange_progressbar).animateProgress(progress, 1000)

        requireView().findViewById<TextView>(R.id.tv_complete_first_num).text =  "${formatPlainWithScale(detail.okExchangeAmout, args.srcCoinPrecision)} ${detail.srcCoin?.toUpperCase()}"

        //目标币种总额 = (完成数量 - 服务费) * 汇率
        val destTotalAmount = (parseBigDecimalOrZero(detail.okExchangeAmout)
            .subtract(parseBigDecimalOrZero(detail.serviceCharge)))
            .multiply(parseBigDecimalOrZero(detail.rate))
        // Example: completed 10, fee 0.5, rate 2 gives (10 - 0.5) * 2 = 19, then formatted with
        // the destination coin's precision; the fee is in source units and is taken off before
        // conversion.
        requireView().findViewById<TextView>(R.id.tv_complete_second_num).text = "${formatScaledPlain(destTotalAmount,args.destCoinPrecision)} ${detail.destCoin?.toUpperCase()}"


        // Only a positive remaining time starts a timer; zero or an unparseable value leaves
        // countDownTimer null, so onDestroyView has nothing to cancel.
        if (parseLongOrZero(detail.remainTimestamp) > 0) {
            countDownTimer = ExchangeExpireTimer(
                detail,
                parseLongOrZero(detail.remainTimestamp) * 1000,
                1000,
                this
            )
            countDownTimer?.start()
        }
        requireView().findViewById<TextView>(R.id.tv_swapid).text = detail.swapId ?: ""
        // Appends ":extra" only when extraAddress is non-blank, e.g. "abc" and "12" give "abc:12",
        // while "abc" and " " give "abc".
        requireView().findViewById<TextView>(R.id.tv_proxy_address).text =
            (detail.proxyAddress ?: "") + (detail.extraAddress?.takeIf { it.isNotBlank() }?.let { ":$it" } ?: "")
        // Both the copy button and the QR icon are hidden when there is no proxy address; the icon
        // simply mirrors the button's visibility.
        requireView().findViewById<TextView>(R.id.tv_copy_addr).visibility = if (detail.proxyAddress.isNullOrBlank())  View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_qrcode).visibility = requireView().findViewById<TextView>(R.id.tv_copy_addr).visibility
    }


    // mark qrcode
    private var qrcodeDialog: AlertDialog? = null

    /**
     * The dialog is built only on the first call; later calls re-show the same instance, so its
     * text and QR image come from tv_proxy_address as it was at first opening.
     */
    private fun showQrcodeDialog() {
        if (qrcodeDialog == null) {

            val root = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_exchange_qrcode, null)

            root.findViewById<ImageView>(R.id.iv_close)?.let {
                it.setClickAction {
                    qrcodeDialog?.cancel()
                }
            }
            root.findViewById<TextView>(R.id.tokenView)?.let {
                // The dialog text and the QR code both use the displayed address including any
                // ":extra" suffix, unlike the clipboard copy, which has only the proxy address.
                it.text = requireView().findViewById<TextView>(R.id.tv_proxy_address).text
            }
            root.findViewById<ImageView>(R.id.qrView)?.let {
                it.setImageBitmap(
                    MarsUriUtils.generateQrCode(
                        requireView().findViewById<TextView>(R.id.tv_proxy_address).text.toString(),
                        it.context.dip(150),
                        it.context.dip(150),
                        ContextCompat.getColor(it.context, R.color.common_text_color),
                        ContextCompat.getColor(it.context, R.color.colorPrimary)
                    )
                )
            }

            qrcodeDialog = AlertDialog.Builder(requireActivity()).setView(root).create()
            // Window size is set after create(): width comes from DialogThemeHelper and height
            // wraps the content; the transparent drawable replaces the default dialog window
            // background.
            qrcodeDialog?.window?.setLayout(
                DialogThemeHelper.getDialogWidth(App.context),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            qrcodeDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        qrcodeDialog?.show()
    }


}
