/*
 * Handles taps in the options grid of the seed confirmation screen. A tap fills the fragment's
 * current slot with the tapped word, checks it through the presenter, and refreshes both adapters.
 * The listener reads and writes the fragment's currentIndex, selected seeds and two adapters
 * directly, so those must be set up before any tap. Long presses go to the interface's default
 * handling.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_confirm

import android.view.View
import android.widget.Button
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.BaseRecyclerAdapter

class SeedItemClickListener (val fragment : WelcomeConfirmFragment, list: List<String>) : BaseRecyclerAdapter.OnItemClickListener<Pair<String, Boolean>> {
    override fun onItemLongClick(
        adapter: BaseRecyclerAdapter<*>,
        view: View,
        data: Pair<String, Boolean>,
        position: Int
    ) {
        handleClick(adapter, view, data, position)
    }

    override fun onItemClick(
        adapter: BaseRecyclerAdapter<*>,
        view: View,
        data: Pair<String, Boolean>,
        position: Int
    ) {
        onSeedSelected(adapter, view, data, position)
    }

    fun handleClick(
        adapter: BaseRecyclerAdapter<*>, view: View, data: Pair<String, Boolean>,
        position: Int
    ) {
        super.onItemLongClick(adapter, view, data, position)
    }

    fun onSeedSelected(adapter: BaseRecyclerAdapter<*>, view: View, data: Pair<String, Boolean>, position: Int) {
        // Once every slot is filled, further taps are ignored, which also keeps the list lookups
        // below in range.
        if (fragment.currentIndex >= fragment.peekSelectedAdapter.items.size) {
            return
        }
        // Slot indexes are 1-based, and with no presenter the choice counts as wrong.
        val validated = fragment.peekPresenter?.isCorrectSeed(fragment.peekSelectedSeeds[fragment.currentIndex].index, data.first) ?: false
        val seed = fragment.peekSelectedSeeds[fragment.currentIndex]
        seed.value = data.first
        seed.isError = !validated
        fragment.peekSelectedAdapter.notifyItemChanged(fragment.currentIndex)
        // The Boolean in the options list is true when the tapped word was wrong.
        fragment.peekOptionsAdapter.items.set(position, Pair(data.first, !validated))
        fragment.peekOptionsAdapter.notifyItemChanged(position)
        // Only a correct word moves to the next slot. For example, with 3 slots a correct pick at
        // currentIndex 2 makes it 3 and enables Next.
        if (validated) {
            fragment.currentIndex++
            if (fragment.currentIndex == fragment.peekSelectedAdapter.items.size) {
                fragment.requireView().findViewById<Button>(R.id.btnNext).isEnabled = true
            }
        }
    }
}
