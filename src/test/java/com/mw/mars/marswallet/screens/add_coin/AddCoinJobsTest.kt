/*
 * Drives the app from its start to the main screen with WelcomeRun against the stub servers, then
 * opens the add-asset screen. On its second page it searches for an asset and switches it on.
 * After going back, it checks that the wallet tab now lists that asset.
 */
package com.mw.mars.marswallet.screens.add_coin

import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.helpers.WalletAssetItemStatus
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.wallet_multicoin.rows
import com.mw.mars.marswallet.screens.wallet_multicoin.tap
import com.mw.mars.marswallet.screens.wallet_multicoin.toMainScreen
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.core.views.SwitchButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.servers.StubServers

/** C6: the assets shown on the wallet tab are managed on the add-asset screen. */
@RunWith(RobolectricTestRunner::class)
class AddCoinJobsTest {
    /**
     * The stub servers start once for the whole class, before any WelcomeRun is made.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()
    }

    private val run = WelcomeRun()

    @After
    fun tearDown() = run.close()

    @Test
    fun c6_anAssetFoundAndSwitchedOnShowsOnTheWalletTab() {
        run.toMainScreen()
        run.tap(R.id.iv_coin_add)
        assertEquals(R.id.addCoinFragment, run.destination)
        (run.view(R.id.view_pager) as ViewPager).currentItem = 1
        run.type(R.id.et_search, "zyla")
        // The page searched is taken as the last child fragment of the add-asset screen.
        val page = run.screen<androidx.fragment.app.Fragment>().childFragmentManager.fragments.last()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_assets)
        // A frame must pass after the search for the list to hold its filtered single row.
        run.frame()
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchButton>(R.id.switch_asset).performClick()
        run.frame()
        // Switching the row on marks the stored asset Listed.
        val zyla = AppManager.getWalletAssets().first { it.assetName == "ZYLA" }
        assertEquals(WalletAssetItemStatus.Listed.value, zyla.assetStatus)
        run.activity.onBackPressed()
        run.later(1)
        // After going back, ZYLA shows between ZYLT and ZYLplus.
        assertEquals(listOf("ZYL", "ZYLT", "ZYLA", "ZYLplus"), run.rows(R.id.wallet_recycler, R.id.tv_coin))
    }
}
