/*
 * Feeds a ViewPager with one chart page per time range, from hour to year. Each page's fragment is
 * created by reflection and given its TYPE under the "type" argument. Page count, order and titles
 * all follow the shared types list.
 */
package com.mw.mars.marswallet.screens.market.quotation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

class ChartPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    companion object {
        private val types: MutableList<TYPE> = mutableListOf(TYPE.HOUR, TYPE.DAY, TYPE.WEEK, TYPE.MONTH, TYPE.YEAR)
    }

    private var titles: Map<TYPE, String> = emptyMap()
    override fun getCount(): Int {
        return types.size
    }

    private lateinit var fragmentClasses: Map<TYPE, Class<*>>

    /**
     * A failed lookup, a null class or a failed instantiation all fall back to a plain
     * QuotationChartFragment, which still gets the type argument.
     */
    override fun getItem(position: Int): Fragment {
        val fragment: Fragment = try {
            fragmentClasses[types[position]]?.newInstance() as Fragment
        } catch (e : Exception) {
            e.printStackTrace()
            QuotationChartFragment::class.java.newInstance()
        }
        val args = Bundle()
        // The position picks the range: for example, 0 is HOUR and 4 is YEAR.
        args.putSerializable("type", types[position])
        fragment.arguments = args
        return fragment
    }


    /**
     * Gives null when no title is mapped for that type.
     */
    override fun getPageTitle(position: Int) = titles[types[position]]

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

    /**
     * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged and
     * rebuild it.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return (`object` as Fragment).view === view
    }

    enum class TYPE {
        HOUR,
        DAY,
        WEEK,
        MONTH,
        YEAR
    }
}
