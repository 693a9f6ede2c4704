/*
 * Checks the main screen's bottom tabs. Their labels are read from views with ids 1000 to 1003.
 * Tapping a tab must leave only that tab's fragment visible among the main fragment's children,
 * and each page shows one sample value.
 */
package com.mw.mars.marswallet.screens.nav_main

import androidx.fragment.app.Fragment
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.ecology.EcologyFragment
import com.mw.mars.marswallet.screens.market.MarketFragment
import com.mw.mars.marswallet.screens.mycenter.MyFragment
import com.mw.mars.marswallet.screens.wallet_multicoin.MainWalletFragment
import com.mw.mars.marswallet.screens.wallet_multicoin.pageTexts
import com.mw.mars.marswallet.screens.wallet_multicoin.toMainScreen
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.servers.StubServers

/** The main screen: its tabs, each showing its page. */
@RunWith(RobolectricTestRunner::class)
class NavMainJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()
    }

    private val run = WelcomeRun()

    @After
    fun tearDown() = run.close()

    /**
     * Taps the tab's view, id 1000 + tab, and returns the classes of the child fragments that are
     * not hidden. A single-element list means exactly one page is visible.
     */
    private fun shown(tab: Int): List<Class<*>> {
        run.click(1000 + tab)
        return run.screen<Fragment>().childFragmentManager.fragments.filter { !it.isHidden }.map { it.javaClass }
    }

    @Test
    fun theTabsShowTheirPages() {
        run.toMainScreen()
        assertEquals(R.id.navMainFragment, run.destination)
        // Tab views 1000 to 1003 carry the labels in this order.
        assertEquals(listOf("Wallet", "Market", "Ecology", "My"), (0..3).map { (run.view(1000 + it) as android.widget.TextView).text })
        assertEquals(listOf(EcologyFragment::class.java), shown(2))
        // pageTexts reads the given view's texts on the page now shown.
        assertEquals(listOf("6%-45%"), run.pageTexts(R.id.tv_rate))
        assertEquals(listOf(MyFragment::class.java), shown(3))
        assertEquals(run.app.getString(R.string.my_manage_wallet), run.pageTexts(R.id.menu_name).first())
        assertEquals(listOf(MarketFragment::class.java), shown(1))
        assertEquals(listOf(MainWalletFragment::class.java), shown(0))
        // The wallet page's first amount shows the stub balance of 5 ZYL.
        assertEquals("5 ZYL", run.pageTexts(R.id.tv_amount).first())
    }
}
