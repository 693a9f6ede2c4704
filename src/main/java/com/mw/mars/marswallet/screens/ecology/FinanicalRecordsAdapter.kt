/*
 * Binds each StakingStatusDTO into a record row and passes an empty-state layout to the base
 * adapter. A coloured dot before the coin label shows the status: green when bDone is in
 * COMPLETE.value, red when it is in FAILURE.value, and gold otherwise. The coin label, duration,
 * date range, staked amount and expected profit are written as text.
 */
package com.mw.mars.marswallet.screens.ecology

import android.content.Context
import android.widget.TextView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.dto.StakingRecordStatus
import com.mw.mars.marswallet.core.entities.dto.StakingStatusDTO
import com.mw.mars.marswallet.core.extensions.formatTimestamp
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.DrawableHelper
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder
import org.jetbrains.anko.dip

class FinanicalRecordsAdapter(curContext: Context) : BaseRecyclerAdapter<StakingStatusDTO>(curContext,R.layout.finanical_record_empty_layout) {

    private var context2: Context = curContext

    init {
        registerDefaultLayout(R.layout.item_finanical_record)
    }

    override fun bindItem(holder: ViewHolder, item: StakingStatusDTO, position: Int) {
        val pledgeCoin = holder.findView(R.id.tv_pledge_coin) as TextView
        // A null asset ID becomes "", so the label lookup always gets a non-null string.
        val assetID = item.assetID ?: ""

        pledgeCoin.text = AppManager.getAssetIdLabel(context2, assetID)
        val bDone = item.bDone
        // COMPLETE is checked before FAILURE, so a code found in both gets the green dot. The gold
        // branch covers in-progress records and any code listed in neither set.
        val drawable = if (bDone in StakingRecordStatus.COMPLETE.value) {
            // Each dot is a 4dp by 4dp square, converted to pixels with the label view's density.
            DrawableHelper.getSizedDrawable(
                context2,
                R.drawable.green_dot,
                pledgeCoin.context.dip(4),
                pledgeCoin.context.dip(4)
            )
        } else if (bDone in StakingRecordStatus.FAILURE.value) {
            DrawableHelper.getSizedDrawable(
                context2,
                R.drawable.red_dot,
                pledgeCoin.context.dip(4),
                pledgeCoin.context.dip(4)
            )
        } else {
            DrawableHelper.getSizedDrawable(
                context2,
                R.drawable.gold_dot_icon,
                pledgeCoin.context.dip(4),
                pledgeCoin.context.dip(4)
            )
        }
        pledgeCoin.setCompoundDrawables(drawable, null, null, null)
        holder.setText2(R.id.tv_pledge_coin, AppManager.getAssetIdLabel(context2,assetID))
        // The period count is followed by the localized day unit; for example, 30 periods gives
        // "30" plus the unit_day string.
        holder.setText2(R.id.tv_pledge_duration, item.stakingPeriods.toString() + context2.getString(R.string.unit_day))
        // The range is shown as start and end timestamps, each formatted as yyyy/MM/dd and joined
        // by a hyphen.
        holder.setText2(R.id.tv_pledge_time_limit, formatTimestamp(item.startTime, "yyyy/MM/dd") + "-" + formatTimestamp(item.endTime, "yyyy/MM/dd"))
        holder.setText2(R.id.tv_pledge_num, item.stakingAmount)
        holder.setText2(R.id.tv_profit, item.expectedProfits)
    }

}
