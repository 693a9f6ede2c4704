/*
 * Shows a bottom sheet that summarises a pending exchange and reports the user's confirmation
 * through ConfirmListener. The layout is inflated and set in init, so showDlg only fills in views
 * that already exist. Calling showDlg again rewrites them from the same exchangeInfo. The source
 * and destination blocks reuse one coin sub-layout, told apart by the label, icon and symbol
 * written into each. With a null exchangeInfo nothing is filled in, and the sheet shows the layout
 * as inflated.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.ExchangeInfo
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.helpers.formatPlainWithScale
import com.mw.mars.marswallet.core.helpers.formatScaledPlain
import com.mw.mars.marswallet.core.helpers.parseBigDecimalOrZero
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.image.ImageWrapper
import com.dallelin.common.locale.span.SpanBuilder

/**
 * listener may be null, and then the confirm button only cancels the sheet.
 */
class ExchangeConfirmDialog(curContext: Context, private val exchangeInfo: ExchangeInfo?, val listener: ConfirmListener?) : BottomSheetDialog(curContext, R.style.common_bottom_sheet_style) {
    private val hostContext = curContext

    init {
        val view = LayoutInflater.from(hostContext).inflate(R.layout.dialog_confirm_exchange, null)
        setContentView(view)
    }

    fun showDlg() {
        if (exchangeInfo != null) {
            val exchange = exchangeInfo
            val srcCoin = exchange.srcCoin
            // The !! lookups throw if the layout lacks any of these ids, so the layout and this
            // code must keep the same ids.
            val srcCoinView = findViewById<View>(R.id.exchange_src_coin)!!
            srcCoinView.findViewById<TextView>(R.id.tv_coin_label).apply {
                text = hostContext.getString(R.string.exchange_src)
            }
            srcCoinView.findViewById<ImageView>(R.id.iv_coin_icon).let { coinIcon ->
                ImageWrapper.load(coinIcon, AppManager.getAssetIconOrUrl(srcCoin?.coinLogo), R.drawable.ic_asset_default, 1)
            }
            srcCoinView.findViewById<TextView>(R.id.tv_coin_name).apply {
                text = srcCoin?.symbol
            }
            findViewById<TextView>(R.id.tv_src_addr)!!.apply {
                text = exchange.returnAddress
            }
            findViewById<TextView>(R.id.tv_src_memo)!!.apply {
                val memo = exchange.returnMemo
                // A null or blank return memo hides the line. The text is written only when the
                // line is visible, so a hidden view keeps whatever text it had before.
                visibility = if (memo.isNullOrBlank()) View.GONE else View.VISIBLE
                if (visibility == View.VISIBLE) {
                    text = "${hostContext.getString(R.string.exchange_src_memo_hint)}: ${memo ?: ""}"
                }
            }

            val destCoin = exchange.destCoin
            val destCoinView = findViewById<View>(R.id.exchange_dest_coin)!!
            destCoinView.findViewById<TextView>(R.id.tv_coin_label).apply {
                text = hostContext.getString(R.string.exchange_dest)
            }
            destCoinView.findViewById<ImageView>(R.id.iv_coin_icon).let { coinIcon ->
                ImageWrapper.load(coinIcon, AppManager.getAssetIconOrUrl(destCoin?.coinLogo), R.drawable.ic_asset_default, 1)
            }
            destCoinView.findViewById<TextView>(R.id.tv_coin_name).apply {
                text = destCoin?.symbol
            }
            findViewById<TextView>(R.id.tv_dest_addr)!!.apply {
                text = exchange.receiptAddress

            }
            findViewById<TextView>(R.id.tv_dest_memo)!!.apply {
                val memo = exchange.receiptMemo
                visibility = if (memo.isNullOrBlank()) View.GONE else View.VISIBLE
                if (visibility == View.VISIBLE) {
                    text = "${hostContext.getString(R.string.exchange_dest_memo_hint)}: ${memo ?: ""}"
                }
            }
            findViewById<TextView>(R.id.tv_dest_nums)!!.apply {
                // The expected destination amount is amount times rate, with each value parsed and
                // unreadable values treated as zero. For example, amount "2" at rate "0.5" gives
                // 1.0, and an unreadable rate gives 0.
                val destNums = exchange.amount.parseBigDecimalOrZero().multiply(exchange.rate.parseBigDecimalOrZero())
                // The number is scaled to the destination coin's precision, and the symbol follows
                // it in a smaller grey span.
                text = SpanBuilder(destNums.formatScaledPlain(destCoin?.precision)).apply {
                    append(" ")
                    append(destCoin?.symbol, RelativeSizeSpan(0.71428573f), ForegroundColorSpan(hostContext.getColor(R.color.color_999)))
                }
            }
            findViewById<TextView>(R.id.tv_src_amount)!!.apply {
                text = "${exchange.amount.formatPlainWithScale(srcCoin?.precision)} ${srcCoin?.symbol}"
            }
            findViewById<TextView>(R.id.tv_current_rate)!!.apply {
                // The rate uses the destination coin's precision, not a fixed scale like the one
                // in the record list.
                text = "${exchange.rate.formatPlainWithScale(destCoin?.precision)}"
            }

            findViewById<TextView>(R.id.btn_confirm_exchange)!!.apply {
                setClickAction {
                    // The sheet is cancelled first and the listener is notified after.
                    cancel()
                    listener?.onConfirm()
                }
            }
        }
        show()
    }

    /**
     * Callers subclass this, for example with an object expression, to receive the single confirm
     * callback.
     */
    abstract class ConfirmListener {
        abstract fun onConfirm()
    }
}
