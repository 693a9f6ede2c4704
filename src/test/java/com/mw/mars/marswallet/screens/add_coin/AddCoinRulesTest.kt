/*
 * Opens the add-asset screen from the main screen and checks which assets its selected and
 * main-stream pages list, how the search filters them, and that switching an asset off removes it
 * both from the selected page and from the wallet tab.
 */
package com.mw.mars.marswallet.screens.add_coin

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.core.views.SwitchButton
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.wallet_multicoin.rows
import com.mw.mars.marswallet.screens.wallet_multicoin.tap
import com.mw.mars.marswallet.screens.wallet_multicoin.toMainScreen
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.servers.StubServers

/** The add-asset pages: which assets each lists, the search, and an asset switched off. */
@RunWith(RobolectricTestRunner::class)
class AddCoinRulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()
    }

    private val run = WelcomeRun()

    @After
    fun tearDown() = run.close()

    /**
     * Finds the page whose arguments carry the given TYPE under "type".
     */
    private fun list(type: AddCoinPagerAdapter.TYPE) = run.screen<Fragment>().childFragmentManager.fragments
        .first { it.arguments?.getSerializable("type") == type }.requireView().findViewById<RecyclerView>(R.id.recycler_assets)

    /**
     * Reads only the rows laid out as RecyclerView children, not the adapter's full count.
     */
    private fun names(type: AddCoinPagerAdapter.TYPE) = list(type).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_coin).text.toString() }
    }

    @Test
    fun theSelectedPageListsTheSwitchedOnAssetsAndOneSwitchedOffLeavesTheWalletTab() {
        run.toMainScreen()
        run.tap(R.id.iv_coin_add)
        assertEquals(listOf("ZYL", "ZYLT", "ZYLplus"), names(AddCoinPagerAdapter.TYPE.SELECTED))
        // The main-stream page holds 27 assets; a search with no match empties it, and an empty
        // search restores it.
        assertEquals(27, list(AddCoinPagerAdapter.TYPE.MAIN_STREAM).adapter!!.itemCount)
        run.type(R.id.et_search, "nothing like it")
        assertEquals(0, list(AddCoinPagerAdapter.TYPE.MAIN_STREAM).adapter!!.itemCount)
        run.type(R.id.et_search, "")
        // Child 2 is ZYLplus in the list asserted above; switching it off leaves the first two.
        list(AddCoinPagerAdapter.TYPE.SELECTED).getChildAt(2).findViewById<SwitchButton>(R.id.switch_asset).performClick()
        run.frame()
        assertEquals(listOf("ZYL", "ZYLT"), names(AddCoinPagerAdapter.TYPE.SELECTED))
        run.activity.onBackPressed()
        run.later(1)
        assertEquals(listOf("ZYL", "ZYLT"), run.rows(R.id.wallet_recycler, R.id.tv_coin))
    }
}
