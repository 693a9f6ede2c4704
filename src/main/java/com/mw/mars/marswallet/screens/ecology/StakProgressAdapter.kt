/*
 * Binds staking records to cards that show asset and period, date range, staked amount, and
 * expected, withdrawable and progressed profits, plus an animated progress bar. The bar's value is
 * progressed profit as a whole percentage of expected profit. A withdraw button appears only for
 * in-progress records and is enabled by the record's own flag. Tapping it reports the row position
 * to a WithdrawListener.
 */
package com.mw.mars.marswallet.screens.ecology

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.dto.StakingRecordStatus
import com.mw.mars.marswallet.core.entities.dto.StakingStatusDTO
import com.mw.mars.marswallet.core.extensions.animateProgress
import com.mw.mars.marswallet.core.extensions.formatTimestamp
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.helpers.formatMarsString
import com.mw.mars.marswallet.core.helpers.parseBigDecimalOrZero
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.locale.span.SpanBuilder
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder
import java.math.BigDecimal

/**
 * Passes a second layout, pledge_empty_layout, to the base adapter's constructor besides the item
 * layout registered below.
 */
class StakProgressAdapter(
        private var curContext: Context,
        var itemWithDrawListener: WithdrawListener
) : BaseRecyclerAdapter<StakingStatusDTO>(curContext, R.layout.pledge_empty_layout) {
    init {
        registerDefaultLayout(R.layout.item_pledge)
    }

    override fun bindItem(holder: ViewHolder, item: StakingStatusDTO, position: Int) {
        // A null assetID is passed as an empty string to the label lookup.
        holder.setText2(R.id.tv_pledge_coin_days,
                "${AppManager.getAssetIdLabel(curContext, item.assetID ?: "")}  ${item.stakingPeriods}${curContext.getString(R.string.unit_day)}"
        )

        holder.setText2(R.id.tv_pledge_time_limit,
                "${formatTimestamp(item.startTime, pattern = "yyyy/MM/dd")}-${formatTimestamp(item.endTime, pattern = "yyyy/MM/dd")}"
        )

        holder.setText2(R.id.tv_pledge_num,
                "${curContext.getString(R.string.pledge_num)} ${item.stakingAmount}"
        )
        holder.setText2(R.id.tv_expect_profit,
                "${curContext.getString(R.string.estimate_profit)} ${item.expectedProfits}ZYLplus"
        )

        val receivedProfits = parseBigDecimalOrZero(item.receivedProfits)
        holder.setText2(R.id.tv_can_withdraw,
                "${curContext.getString(R.string.can_withdraw)} ${receivedProfits.formatMarsString()}ZYLplus"
        )

        val view = holder.findView(R.id.btn_get) as TextView
        view.visibility = if (item.bDone in StakingRecordStatus.IN_PROGRESS.value) View.VISIBLE else View.GONE
        view.isEnabled = item.bCanWithDraw
        // The click reports the position captured at bind time, not the row's current adapter
        // position.
        view.setClickAction {
            itemWithDrawListener.onWithdraw(position)
        }
        val expectProfits = parseBigDecimalOrZero(item.expectedProfits)
        // Compare by value so that zero with any scale avoids the division below
        val progressValue = if (expectProfits.signum() == 0) {
            0
        } else {
            // Rounding mode 4 is half-up at zero decimals: progress 1 of expected 3 gives 100/3 =
            // 33.33, so 33, and progress 2 of 3 gives 66.67, so 67.
            parseBigDecimalOrZero(item.progressProfits).multiply(BigDecimal(100))
                    .divide(expectProfits, 0, 4).toInt()
        }
        val progressView = holder.findView(R.id.pledge_process_bar) as ProgressBar
        progressView.animateProgress(progressValue = progressValue, duration = 500)
        // The progress text keeps the raw progressProfits string and appends " ZYLplus" at
        // two-thirds size in color_666.
        val singSpanText = SpanBuilder(item.progressProfits)
        singSpanText.append(" ZYLplus", RelativeSizeSpan(2f / 3), ForegroundColorSpan(curContext.getColor(R.color.color_666)))

        holder.setText2(
                R.id.tv_progressbar_value,
                singSpanText
        )
    }

    /**
     * Callback for the withdraw button, which receives the adapter position of the tapped row.
     */
    abstract class WithdrawListener {
        abstract fun onWithdraw(position: Int)
    }
}
