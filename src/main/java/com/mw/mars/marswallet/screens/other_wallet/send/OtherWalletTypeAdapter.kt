/*
 * Shows wallet type names in a RecyclerView, puts a check icon on the right of the row equal to
 * the selected name, and reports taps through the supplied callback.
 */
package com.mw.mars.marswallet.screens.other_wallet.send

import android.content.Context
import android.widget.TextView

import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.DrawableHelper
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

class OtherWalletTypeAdapter(
    context: Context,
    private val selected: String,
    private val onSelectedListener: (String) -> Unit
) : BaseRecyclerAdapter<String>(context) {

    init {
        registerDefaultLayout(R.layout.item_other_wallet_type)
    }

    override fun bindItem(holder: ViewHolder, item: String, position: Int) {
        val textView = holder.view as TextView
        // Other rows get a null drawable, which also clears an icon left on a recycled view from
        // the selected row.
        val drawable = if (item != selected) {
            null
        }
        else {
            DrawableHelper.getDrawable(textView.context, R.drawable.ic_selected)
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        textView.text = item
        // Every bind installs a new listener holding this adapter and the row's item. The
        // companion getter exposes the private callback to that listener.
        textView.setOnClickListener(SendTypeClickListener(this, item))
    }

    companion object {
        /** The selection listener, for SendTypeClickListener. */
        @JvmStatic
        fun getOnSelectedListener(adapter: OtherWalletTypeAdapter) = adapter.onSelectedListener
    }
}
