/*
 * Fills one of two address fields from a tapped saved address and then cancels the fragment's
 * dialog. An address whose coin equals the exchange's source coin goes to the return-address
 * field, and any other goes to the receipt-address field.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.view.View
import android.widget.EditText
import com.mw.mars.marswallet.core.entities.ExchangeAddress
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.BaseRecyclerAdapter

class ExchangeAddressClickListener(private val fragment: ExchangeInputAddressFragment) :
    BaseRecyclerAdapter.OnItemClickListener<ExchangeAddress> {
    override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, data: ExchangeAddress, i: Int) {
        // The match is case-sensitive. With no exchange info the right side is null, so a non-null
        // coin goes to the receipt field.
        if (data.coin == fragment.model.exchangeInfo?.srcCoin?.symbol) {
            fragment.requireView().findViewById<EditText>(R.id.et_return_addr).setText(data.address)
        } else {
            fragment.requireView().findViewById<EditText>(R.id.et_receipt_addr).setText(data.address)
        }
        fragment.dialog?.cancel()
    }
}
