/*
 * Binds UtxoHistory rows into the item_history layout for the details screen's transaction list.
 * Only the first row shows the title group, so the header appears once at the top. Each row shows
 * the time and the transaction id. Received rows get a down arrow in the receive colour, and
 * others an up arrow in the send colour. The comment view is hidden when the comment is empty.
 */
package com.mw.mars.marswallet.screens.utxo_details

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mw.mars.marswallet.core.entities.UtxoHistory
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.DrawableHelper
import com.dallelin.common.utils.ViewUtils
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

class UtxoHistoryAdapter(context: Context) : BaseRecyclerAdapter<UtxoHistory>(context) {
    init {
        registerDefaultLayout(R.layout.item_history)
    }
    override fun bindItem(holder: ViewHolder, item: UtxoHistory, position: Int) {
        val titleGroup = holder.findView<View>(R.id.title_group)
        // The header is tied to the adapter position, so a recycled view is reset to GONE at every
        // other position.
        if (position == 0) {
            ViewUtils.setVisibility(titleGroup, View.VISIBLE, false)
        } else {
            ViewUtils.setVisibility(titleGroup, View.GONE, false)
        }

        holder.setText2(R.id.time, item.time)
        holder.setText2(R.id.addressId, item.id)

        // A fresh tinted drawable is built on each bind, so the two colours cannot leak between
        // rows.
        val drawable = if (item.isReceived) {
            DrawableHelper.tint(
                DrawableHelper.getDrawable(context, R.drawable.ic_arrow_down),
                ContextCompat.getColor(context, R.color.receive_color)
            )
        } else {
            DrawableHelper.tint(
                DrawableHelper.getDrawable(context, R.drawable.ic_arrow_up),
                ContextCompat.getColor(context, R.color.send_color)
            )
        }
        holder.setImageDrawable2(R.id.icon, drawable)
        val comment = holder.findView<TextView>(R.id.comment)
        // The view is hidden instead of left with empty text, and a recycled row gets its
        // visibility set in both branches.
        if (item.comment.isNotEmpty()) {
            comment.text = item.comment
            comment.visibility = View.VISIBLE
        } else {
            comment.visibility = View.GONE
        }
    }
}
