/*
 * Hosts the bottom navigation and swaps four top-level screens into one container through
 * FragmentSwitcher. onViewCreated fills NavView with ordered title-to-icon pairs. It then installs
 * a listener that maps the clicked tab's view id to a fragment class while recording selectedTab.
 * Finally it clicks the recorded tab so a screen is shown at once. The fragment returns no
 * presenter and no title text.
 */
package com.mw.mars.marswallet.screens.nav_main

import android.os.Bundle
import android.view.View
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.ecology.EcologyFragment
import com.mw.mars.marswallet.screens.market.MarketFragment
import com.mw.mars.marswallet.screens.mycenter.MyFragment
import com.mw.mars.marswallet.screens.wallet_multicoin.MainWalletFragment
import com.mw.mars.marswallet.screens.wallet_multicoin.WalletMultiCoinFragment
import com.dallelin.common.drawable.FragmentSwitcher
import com.dallelin.ui.widget.NavView

class NavMainFragment : BaseFragment<BasePresenter<MvpView, MvpRepository>>() {
    private var selectedTab: Int = 0
    override fun initStatusBar(statusPlaceView: View) {
            statusPlaceView.visibility = View.GONE
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository>? {
        return null
    }

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_nav_main
    }

    override fun getTitleText(): String? {
        return null
    }

    private var pagerAdapter: FragmentSwitcher? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.background = null
        // Created only once per fragment instance and reused across view recreation. It works on
        // childFragmentManager, so the tab screens are children of this fragment.
        if (pagerAdapter==null) pagerAdapter = FragmentSwitcher(childFragmentManager)
        val navView = requireView().findViewById<NavView>(R.id.nav_view)
        // Insertion order sets the tab order, from wallet through my center. Two equal titles
        // would merge into one tab.
        val map = LinkedHashMap<String, Int>()
        map.apply {
            put(context!!.getString(R.string.wallet), R.drawable.nav_wallet)
            put(context!!.getString(R.string.market_title), R.drawable.nav_market)
            put(context!!.getString(R.string.ecology), R.drawable.nav_ecology)
            put(context!!.getString(R.string.mycenter), R.drawable.nav_my)
        }
        navView.setData(map)
        navView.setOnClickListener(object : NavView.OnTabClickListener {
            override fun onClick(v: View) {
                // Ids 1000 to 1003 pair with tab indexes 0 to 3 as set below. Any other id shows
                // WalletMultiCoinFragment and leaves selectedTab unchanged.
                val clazz: Class<*> = when (v.id) {
                    1000 -> {
                        selectedTab = 0
                        MainWalletFragment::class.java
                    }
                    1001 -> {
                        selectedTab = 1
                        MarketFragment::class.java
                    }
                    1002 -> {
                        selectedTab = 2
                        EcologyFragment::class.java
                    }
                    1003 -> {
                        selectedTab = 3
                        MyFragment::class.java
                    }
                    else -> WalletMultiCoinFragment::class.java
                }

                pagerAdapter?.switchFragment(R.id.fragment_contain, clazz)
            }
        })
        // Shows the first screen by clicking the remembered tab, which is 0 on first creation.
        // selectedTab is a plain field that is not written to the Bundle, so it survives view
        // recreation but not recreation of the fragment.
        navView.clickTab(selectedTab)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
