/*
 * Recycler adapter that shows expiry periods as rows, each with a title and a checkbox, ticking
 * the row whose value equals the selected period. setSelectedPeriod stores the value and rebinds
 * every row.
 */
package com.mw.mars.marswallet.screens.expires_time

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import com.mw.mars.marswallet.core.helpers.ExpirePeriod
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

class ExpiresTimeAdapter(context: Context) : BaseRecyclerAdapter<Long>(context) {

    /**
     * Null matches no row, so every checkbox stays unchecked.
     */
    private var selectedPeriod: Long? = null

    init {
        registerDefaultLayout(R.layout.item_expires_period)
    }

    override fun bindItem(holder: ViewHolder, item: Long, position: Int) {
        bindPeriod(holder, item, position)
    }

    fun setSelectedPeriod(period: Long?) {
        this.selectedPeriod = period
        notifyDataSetChanged()
    }

    private fun bindPeriod(holder: ViewHolder, period: Long, position: Int) {
        // Any period other than NEVER is titled as 24 hours, so only two labels exist.
        val titleStrResId = if (period == ExpirePeriod.NEVER.value) R.string.never else R.string.hours24
        holder.setText2(R.id.expires_name, context.getString(titleStrResId))

        (holder.findView<View>(R.id.selected) as AppCompatCheckBox).isChecked = (selectedPeriod == period)
    }

}
