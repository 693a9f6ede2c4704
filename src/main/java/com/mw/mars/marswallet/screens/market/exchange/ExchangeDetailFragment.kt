/*
 * Shows the details of one exchange order taken from the navigation arguments, filling the views
 * once in onViewCreated from args.detail. Source amounts are formatted with srcCoinPrecision and
 * rate and destination amounts with destCoinPrecision. The displayed proxy address feeds both the
 * copy button and a QR code bitmap, and a copy button puts the swap id on the clipboard.
 * countDownTimer and alertDialog are cancelled in onDestroyView before the base class tears the
 * view down.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.style.ImageSpan
import android.view.View
import androidx.navigation.fragment.findNavController
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.helpers.MarsUriUtils
import com.mw.mars.marswallet.core.helpers.formatScaledPlain
import com.mw.mars.marswallet.core.helpers.parseBigDecimalOrZero
import com.mw.mars.marswallet.core.helpers.parseLongOrZero
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.market.MarketRepositoryImpl
import com.mw.mars.marswallet.screens.market.MarketView
import com.mw.mars.marswallet.screens.market.QuotationChartPresenter
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import com.dallelin.common.locale.span.SpanBuilder
import java.math.BigDecimal
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.fragment_exchange_detail.*
import org.jetbrains.anko.dip

class ExchangeDetailFragment : BaseFragment<QuotationChartPresenter>(), MarketView {
    /**
     * Parsed lazily on first use; arguments!! throws if the fragment was created without an
     * arguments bundle.
     */
    private val args: ExchangeDetailFragmentArgs by lazy {
        ExchangeDetailFragmentArgs.fromBundle(arguments!!)
    }
    private val timeFormat by lazy { SimpleDateFormat("HH:mm:ss") }
    private var countDownTimer: CountDownTimer? = null
    private var alertDialog: AlertDialog? = null

    override fun initStatusBar(statusPlaceView: View) {
        statusPlaceView.visibility = View.GONE
        StatusBarHelper.setStatusBarMode(requireActivity(), false)
    }

    /**
     * Both fields are nullable, so the safe calls skip whatever was never created.
     */
    override fun onDestroyView() {
        countDownTimer?.cancel()
        alertDialog?.cancel()
        super.onDestroyView()
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        QuotationChartPresenter(this, MarketRepositoryImpl())

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_exchange_detail
    }

    override fun addListeners() {
        title_back.setClickAction {
            findNavController().popBackStack()
        }

        tv_copy_swapid.setClickAction {
            // Reads the text on screen rather than the model, so it copies exactly what the user
            // sees.
            val content = tv_swapid.text.toString()
            val cmb = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("SWAPID", content))
            showToast(getString(R.string.swapid_copied_to_clipboard))
        }

        tv_copy_addr.setClickAction {
            // Because this reads the displayed text, the copy includes any ":extraAddress" suffix.
            val content = tv_proxy_address.text.toString()
            val cmb = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("ADDRESS", content))
            showToast(getString(R.string.address_copied_to_clipboard))
        }
    }

    override fun clearListeners() {
        title_back.setOnClickListener(null)
        tv_copy_addr.setOnClickListener(null)
        iv_qrcode.setOnClickListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With a null detail nothing below runs and the layout's defaults stay visible.
        args.detail?.let {
            // The rate is shown at destination precision because source amounts are multiplied by
            // it to get destination amounts.
            tv_rate.text = it.rate.formatScaledPlain(args.destCoinPrecision)
            // exchangeStatusType.text is a string resource id, resolved here.
            tv_exchange_status.text = requireContext().getString(it.exchangeStatusType.text)
            tv_fee.text =
                it.serviceCharge.formatScaledPlain(args.srcCoinPrecision) + " " + it.srcCoin?.toUpperCase()

            it.exchangeProgress

            tv_swapid.text = it.swapId ?: ""
            // Example: proxyAddress "abc" with extraAddress "memo1" displays "abc:memo1"; a blank
            // extraAddress adds nothing.
            tv_proxy_address.text =
                (it.proxyAddress ?: "") + (if (it.extraAddress.isNullOrBlank()) "" else ":${it.extraAddress}")

            // The QR image and the copy-address button share visibility, so both hide when
            // proxyAddress is blank even if extraAddress is set.
            tv_copy_addr.visibility = if (it.proxyAddress.isNullOrBlank()) View.GONE else View.VISIBLE
            iv_qrcode.visibility = tv_copy_addr.visibility

            tv_copy_swapid.visibility = if (!it.swapId.isNullOrBlank()) View.VISIBLE else View.GONE

            // Builds "SRC [icon] DEST", where the image span replaces the second space.
            val pairSpan = SpanBuilder(it.srcCoin?.toUpperCase() ?: "")
            pairSpan.append(" ")
            pairSpan.append(
                " ", ImageSpan(
                    requireContext(), R.drawable.icon_exchange_pairs,
                    // vertical alignment: centered
                    2
                )
            )
            pairSpan.append((it.destCoin?.toUpperCase() ?: ""))
            tv_exchange_pairs.text = pairSpan

            // remaining time is given in seconds
            val hour = it.remainTimestamp.parseLongOrZero() / 3600
            // Example: 7384 seconds gives hour 2 and minute (7384 - 7200) / 60 = 3; leftover
            // seconds are dropped.
            val minute =
                (it.remainTimestamp.parseLongOrZero() - hour * 3600) / 60
            // Hidden unless the parsed remaining time is above zero.
            tv_remain_time.visibility = if (it.remainTimestamp.parseLongOrZero() > 0) View.VISIBLE else View.GONE
            tv_remain_time.text = String.format(
                getString(R.string.remain_time_tip),
                hour,
                minute
            )

            tv_need_return.text =
                it.needReturnAmount.formatScaledPlain(args.srcCoinPrecision) + " " + it.srcCoin?.toUpperCase()
            tv_had_return.text =
                it.hadReturnAmount.formatScaledPlain(args.srcCoinPrecision) + " " + it.srcCoin?.toUpperCase()
            // Amount actually exchanged after the fee, e.g. 10.5 exchanged minus 0.5 fee gives 10.
            val completeSrc = it.okExchangeAmout.parseBigDecimalOrZero().subtract(
                it.serviceCharge.parseBigDecimalOrZero()
            )
            tv_complete_src.text =
                completeSrc.formatScaledPlain(args.srcCoinPrecision) + " " + it.srcCoin?.toUpperCase()
            // The source amount is truncated to srcCoinPrecision before multiplying, e.g.
            // precision 2 turns 1.239 into 1.23, and a rate of 2 gives 2.46, then formatted at
            // destCoinPrecision.
            tv_complete_dest.text = (
                completeSrc.setScale(args.srcCoinPrecision, BigDecimal.ROUND_DOWN)
                    .multiply(it.rate.parseBigDecimalOrZero())
                    .formatScaledPlain(args.destCoinPrecision)
                        + " " + it.destCoin?.toUpperCase()
            )

            tv_recharge_amount.text =
                it.calculateRechargeAmount().formatScaledPlain(args.srcCoinPrecision) + " " + it.srcCoin?.toUpperCase()

            // 150dp converted to pixels for the current density, used for both the width and the
            // height.
            val px = requireContext().dip(150)
            // Encodes the displayed address text, so the QR carries the ":extraAddress" suffix
            // when one is present.
            val bitmap = MarsUriUtils.generateQrCode(
                tv_proxy_address.text.toString(),
                px, px,
                requireContext().getColor(R.color.common_text_color),
                requireContext().getColor(R.color.colorPrimary)
            )
            iv_qrcode.setImageBitmap(bitmap)
        }
    }

}
