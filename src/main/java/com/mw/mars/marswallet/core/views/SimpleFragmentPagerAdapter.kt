/*
 * Pager adapter over a fixed list of fragments with optional titles: the page count and each page
 * come from the fragment list, and titles come from the title list when one was given.
 */
package com.mw.mars.marswallet.core.views

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class SimpleFragmentPagerAdapter : FragmentStatePagerAdapter {

    private lateinit var fragments: List<Fragment>
    private var titles: List<String>? = null

    /**
     * The fragment manager must be non-null, because the !! operator throws on null.
     */
    constructor(fm: FragmentManager?, fragments: Array<Fragment>) : super(fm!!) {
        this.fragments = fragments.toList()
    }

    constructor(
        fm: FragmentManager?,
        fragments: Array<Fragment>,
        titles: Array<String>
    ) : this(fm, fragments) {
        // The primary constructor runs first, so the fragments are stored before the titles.
        this.titles = titles.toList()
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // With no titles, or an empty list, the superclass default is used for every page.
        return if (titles.isNullOrEmpty()) {
            super.getPageTitle(position)
        } else {
            // Titles must be at least as many as the fragments, or later positions throw an index
            // error.
            titles!![position]
        }
    }
}
