/*
 * Lists staking periods as selectable rows, each item pairing a day count with a yearly rate. The
 * selected row draws its texts with a gold gradient and shows a check icon. When an extra rate is
 * set, that row also adds the extra rate to its rate and shows a tip. Other rows use flat colors.
 * Clicks go to the listener given at construction.
 */
package com.mw.mars.marswallet.screens.ecology

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.mw.mars.marswallet.core.extensions.setGradientText
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

class PledgeTimeAdapter(
        curContext: Context,
        private val itemClickListener2: BaseRecyclerAdapter.OnItemClickListener<Pair<String, String>>
) : BaseRecyclerAdapter<Pair<String, String>>(curContext) {
    private val context2 = curContext
    /**
     * Index of the highlighted row, starting at the first row.
     */
    private var selectedPosition = 0
    /**
     * Extra yearly rate in percent; zero or less means none is shown.
     */
    private var extraRate = 0

    init {
        registerDefaultLayout(R.layout.item_pledge_time)
        setOnRecyclerItemClickListener(itemClickListener2)
    }

    fun getSelectedPosition() = selectedPosition

    /**
     * Only stores the index; rows change appearance once the caller notifies the adapter.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position

    }

    /**
     * Redraws all rows only when the rate actually changes.
     */
    fun setExtraRate(rate: Int) {
        if (extraRate != rate) {
            extraRate = rate
            notifyDataSetChanged()
        }
    }

    @SuppressLint("StringFormatMatches")
    override fun bindItem(holder: ViewHolder, item: Pair<String, String>, position: Int) {
        val shownText = item.first + context2.getString(R.string.unit_day)
        holder.setText2(R.id.tv_time, shownText)

        holder.itemView.isSelected = selectedPosition == position
        if (selectedPosition == position) {
            (holder.findView(R.id.tv_time) as TextView).setGradientText(
                    0, context2.getColor(R.color.color_fce6ad), context2.getColor(R.color.color_e0c170),
                    shownText)
            // With item ("90", "8") and extraRate 2 the format argument is "8%+2%"; with extraRate
            // 0 it is just "8%".
            val annualProfitStr = context2.getString(R.string.profit_one_year).format(
                    if (extraRate > 0) item.second + "%" + "+${extraRate}%" else item.second + "%")

            (holder.findView(R.id.tv_profit_year) as TextView).setGradientText(
                    0, context2.getColor(R.color.color_fce6ad), context2.getColor(R.color.color_e0c170),
                    annualProfitStr)

            holder.findView<View>(R.id.icon_selected).visibility = View.VISIBLE
            holder.findView<View>(R.id.tv_extra_profit_tip).visibility = if (extraRate > 0) View.VISIBLE else View.GONE
        } else {
            (holder.findView(R.id.tv_time) as TextView).setGradientText(
                    0, context2.getColor(R.color.color_a76f52), context2.getColor(R.color.color_a76f52),
                    shownText)

            // Unselected rows never show the extra rate, whatever extraRate holds.
            val annualProfitStr = context2.getString(R.string.profit_one_year).format(item.second + "%")
            (holder.findView(R.id.tv_profit_year) as TextView).setGradientText(
                    0, context2.getColor(R.color.qsBlack), context2.getColor(R.color.qsBlack),
                    annualProfitStr)

            holder.findView<View>(R.id.icon_selected).visibility = View.GONE
            holder.findView<View>(R.id.tv_extra_profit_tip).visibility = View.GONE
        }
    }


}
