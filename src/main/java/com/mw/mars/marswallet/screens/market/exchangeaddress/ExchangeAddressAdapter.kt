/*
 * Binds ExchangeAddress rows for a list that switches between a plain tap mode and an edit mode
 * with checkboxes. The owner sets mode and fills checkedAddresses and then rebinds, so each
 * checkbox reflects whether its row's id is in the map. Clicks in either mode go to the listener
 * passed at construction.
 */
package com.mw.mars.marswallet.screens.market.exchangeaddress

import android.content.Context
import android.view.View
import android.widget.CheckBox
import com.mw.mars.marswallet.core.entities.ExchangeAddress
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

class ExchangeAddressAdapter(private var curContext: Context, private var clickListener: BaseRecyclerAdapter.OnItemClickListener<ExchangeAddress>,
                             layoutId: Int = R.layout.item_address_empty) : BaseRecyclerAdapter<ExchangeAddress>(curContext, layoutId) {
    /**
     * Keyed by ExchangeAddress.id and kept in insertion order; the adapter only reads it.
     */
    val checkedAddresses = LinkedHashMap<Int, ExchangeAddress>()
    var mode = ExchangeAddressFragment.Mode.NONE

    init {
        registerDefaultLayout(R.layout.item_exchange_address)
        setOnRecyclerItemClickListener(clickListener)
    }

    override fun bindItem(holder: ViewHolder, item: ExchangeAddress, position: Int) {
        val cbSelect = holder.findView<CheckBox>(R.id.checkBox)
        if (mode == ExchangeAddressFragment.Mode.EDIT) {
            // In edit mode the row itself does not respond to taps, so only the checkbox reports
            // clicks.
            holder.itemView.setOnClickListener(null)
            cbSelect.isChecked = checkedAddresses.containsKey(item.id)
            cbSelect.visibility = View.VISIBLE
        } else {
            holder.itemView.setOnClickListener {
                mOnRecyclerItemClickListener?.onItemClick(this, holder.view, item, position)
            }
            cbSelect.isChecked = false
            cbSelect.visibility = View.GONE
        }
        // This is set in both modes, but outside edit mode the checkbox is gone, so only the row
        // click applies.
        cbSelect.setOnClickListener {
            mOnRecyclerItemClickListener?.onItemClick(this@ExchangeAddressAdapter, holder.view, item, position)
        }
        // A null or blank surname shows the no_name string instead.
        holder.setText2(R.id.label, item.surname.let { if (it.isNullOrBlank()) curContext.getString(R.string.no_name) else it })
        holder.setText2(R.id.addressId, item.address)
    }

}
