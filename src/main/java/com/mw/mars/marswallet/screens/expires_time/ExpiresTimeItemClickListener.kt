/*
 * Handles taps on expiry rows. A short tap passes the period to ExpiresTimeFragment's static
 * selectListener, if one is set, then pops the fragment off the back stack. A long tap does
 * nothing.
 */
package com.mw.mars.marswallet.screens.expires_time

import android.view.View
import androidx.navigation.fragment.findNavController
import com.dallelin.ui.recycler.BaseRecyclerAdapter

class ExpiresTimeItemClickListener(private val fragment: ExpiresTimeFragment)
    : BaseRecyclerAdapter.OnItemClickListener<Long>
{
    override fun onItemLongClick(adapter: BaseRecyclerAdapter<*>, view: View, t: Long, position: Int) {
        onPeriodLongClicked(adapter, view, t, position)
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, t: Long, position: Int) {
        onPeriodSelected(adapter, view, t, position)
    }

    private fun onPeriodSelected(adapter: BaseRecyclerAdapter<*>?, view: View?, t: Long, position: Int) {
        // The listener runs before the pop, so the caller gets the value first. If no listener is
        // set, the choice is dropped.
        ExpiresTimeFragment.selectListener?.invoke(t)
        fragment.findNavController().popBackStack()
    }

    private fun onPeriodLongClicked(
        adapter: BaseRecyclerAdapter<*>?,
        view: View?,
        t: Long,
        position: Int
    ) {

    }

}
