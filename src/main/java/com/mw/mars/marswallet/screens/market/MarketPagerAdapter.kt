/*
 * Supplies the two market pages to the view pager. The companion tabTypes list fixes which type
 * sits at each position. The titles and fragmentClasses maps, filled in init, give each type its
 * title and its page class.
 */
package com.mw.mars.marswallet.screens.market

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mw.mars.marswallet.core.utils.LogUtils.Logger
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.market.exchange.ExchangeFragment
import com.mw.mars.marswallet.screens.market.quotation.QuotationFragment

class MarketPagerAdapter(private val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    companion object {
        private val tabTypes: List<TYPE> = listOf(
            TYPE.EXCHANGE,
            TYPE.QUOTATION
        )
    }

    enum class TYPE {
        EXCHANGE,
        QUOTATION
    }

    private val fragmentClasses: MutableMap<TYPE, Class<*>> = mutableMapOf()
    val titles: MutableMap<TYPE, String> = mutableMapOf()

    init {
        titles[TYPE.EXCHANGE] = context.getString(R.string.market_exchange)
        titles[TYPE.QUOTATION] = context.getString(R.string.market_quotation)
        fragmentClasses[TYPE.EXCHANGE] = ExchangeFragment::class.java
        fragmentClasses[TYPE.QUOTATION] = QuotationFragment::class.java
    }

    override fun getCount(): Int {
        // Counts tabTypes rather than the maps, so only types listed there become pages.
        return tabTypes.size
    }

    /**
     * Creates the page by reflection from the class mapped to its type. If that fails, including a
     * missing mapping where the null cast throws, position 0 falls back to ExchangeFragment and
     * any other position to QuotationFragment.
     */
    override fun getItem(position: Int): Fragment {
        var fragment: Fragment
        try {
            val clz = fragmentClasses[tabTypes[position]]
            fragment = clz?.newInstance() as Fragment
            Logger.log("PageAdapter, getItem $position, fragment=$fragment")
        } catch (ex: Exception) {
            ex.printStackTrace()
            Logger.log("PageAdapter, getItem $position error: ${ex.message}")
            // 异常时，按位置直接创建对应界面
            fragment = if (position == 0) {
                ExchangeFragment()
            } else {
                QuotationFragment()
            }
        }

        val bundle = Bundle()
        // Every page gets its tab type under the key "type"; enum values are Serializable, so the
        // type can be stored as is.
        bundle.putSerializable("type", tabTypes[position])
        fragment.arguments = bundle

        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[tabTypes[position]]
    }
}
