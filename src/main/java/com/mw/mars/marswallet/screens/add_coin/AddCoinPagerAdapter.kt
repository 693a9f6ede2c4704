/*
 * Supplies the two add-coin pages, one for each entry in the fixed types list. Each page is an
 * AddCoinPagerFragment, created on first request and cached by type. The page's TYPE goes into its
 * arguments under the key "type". Page titles are loaded from string resources in the constructor.
 */
package com.mw.mars.marswallet.screens.add_coin

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.add_coin_pager.AddCoinPagerFragment

class AddCoinPagerAdapter(
        private val context: Context,
        fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager) {

    /**
     * With this cache, repeated getItem calls for the same position return the same fragment
     * instance.
     */
    private val fragments: MutableMap<TYPE, AddCoinPagerFragment> = mutableMapOf()
    val titles: MutableMap<TYPE, String> = mutableMapOf()

    init {
        titles[TYPE.SELECTED] = context.getString(R.string.add_coin_pager1)
        titles[TYPE.MAIN_STREAM] = context.getString(R.string.add_coin_pager2)
    }

    override fun getCount(): Int {
        // The count comes from types, not from TYPE.values(), so a new enum constant adds no page
        // unless it is also listed there.
        return types.size
    }

    override fun getItem(position: Int): Fragment {
        var fragment = fragments[types[position]]
        if (null == fragment) {
            fragment = AddCoinPagerFragment()
            with(Bundle()) {
                // The receiving fragment has to read its page type back under the serializable key
                // "type".
                putSerializable("type", types[position])
                fragment.arguments = this
            }
            fragments[types[position]] = fragment
        }
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[types[position]]
    }

    enum class TYPE(value: Int) { SELECTED(0), MAIN_STREAM(1) }

    companion object {
        /**
         * This order fixes the positions: 0 is SELECTED and 1 is MAIN_STREAM.
         */
        private val types = listOf(TYPE.SELECTED, TYPE.MAIN_STREAM)
    }
}
