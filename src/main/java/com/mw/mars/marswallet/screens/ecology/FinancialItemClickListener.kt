/*
 * Click handler for staking record rows that, on any tap, moves the given fragment to the
 * financial list destination, ignoring the tapped item and its position.
 */
package com.mw.mars.marswallet.screens.ecology

import android.view.View
import androidx.navigation.navOptions
import com.mw.mars.marswallet.core.entities.dto.StakingStatusDTO
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.BaseRecyclerAdapter

class FinancialItemClickListener(private val fragment: FinanialDetailFragment) : BaseRecyclerAdapter.OnItemClickListener<StakingStatusDTO> {

    override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, data: StakingStatusDTO, position: Int) {
        // An empty navOptions block applies default options, and no arguments are passed.
        fragment.navigate(R.id.financialListFragment, null, navOptions { })
    }

}
