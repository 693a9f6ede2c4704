/*
 * Binds each Utxo to an item_utxo row with two fields.
 */
package com.mw.mars.marswallet.screens.utxo

import android.content.Context
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.Utxo
import com.mw.mars.marswallet.core.helpers.convertToMarsString
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

/** A tab's UTXOs: amount with its asset, and the kind of output. */
class UtxoAdapter(context: Context) : BaseRecyclerAdapter<Utxo>(context) {
    init {
        registerDefaultLayout(R.layout.item_utxo)
    }

    override fun bindItem(holder: ViewHolder, item: Utxo, position: Int) {
        // The amount goes through convertToMarsString, then a space, then the asset's label.
        holder.setText2(R.id.amount, "${item.amount.convertToMarsString()} ${AppManager.getAssetIdLabel(context, item.assetId)}")
        // configType gives a string resource id, not text.
        holder.setTextResource(R.id.utxoType, item.configType())
    }
}
