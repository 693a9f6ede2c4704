/*
 * Grid adapter that binds each (word, enabled) pair to a TextView item. The word becomes the text
 * and the flag sets isEnabled. The text colour is qsBlack when enabled and color_e5e5e5 otherwise.
 * An item view that is not a TextView is left unbound.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_confirm

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

class ConfirmSeedOptionsAdapter(private val curContext: Context): BaseRecyclerAdapter<Pair<String, Boolean>>(curContext){

  init { registerDefaultLayout(R.layout.confirm_seed_option_griditem) }

  override fun bindItem(holder: ViewHolder, item: Pair<String, Boolean>, position: Int) {
    (holder.itemView as? TextView)
      ?.apply {
        this.text = item.first
        this.isEnabled = item.second
        setTextColor(ContextCompat.getColor(curContext, if (this.isEnabled) R.color.qsBlack else R.color.color_e5e5e5 ))
      }
  }
}
