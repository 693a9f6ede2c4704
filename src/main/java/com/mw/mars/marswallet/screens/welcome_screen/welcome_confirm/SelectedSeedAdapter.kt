/*
 * Shows the slots the user fills while confirming a seed phrase, with one grid cell per
 * ConfirmSelectedSeed drawn from a single registered layout.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_confirm

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mw.mars.marswallet.core.MarsApplication
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

class SelectedSeedAdapter(curContext : Context) : BaseRecyclerAdapter<ConfirmSelectedSeed>(curContext) {
    init {
        registerDefaultLayout(R.layout.confirm_selected_seed_griditem)
    }

    override fun bindItem(holder : ViewHolder, item : ConfirmSelectedSeed, position : Int){
        val numberText  = holder.findView<TextView>(R.id.numberView)
        numberText.text = item.index.toString()

        val selectedSeed : TextView = holder.findView<TextView>(R.id.selected_seed)
        selectedSeed.text = item.value
        // A slot marked as an error shows its word in red, otherwise black. The color is resolved
        // from the application instance, not the constructor context.
        selectedSeed.setTextColor(ContextCompat.getColor(MarsApplication.instance, if (item.isError) R.color.qsRed else R.color.qsBlack))
    }

}
