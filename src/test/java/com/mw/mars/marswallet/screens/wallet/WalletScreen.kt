package com.mw.mars.marswallet.screens.wallet

import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import com.dallelin.ui.widget.ListSelectDialog
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.WalletRun
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import com.mw.mars.marswallet.screens.welcome_screen.welcome_progress.WelcomeProgressPresenter
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog
import stubs.wallet.WalletEngine

/*
 * The wallet screens reached as the app reaches them: a stored wallet unlocked on the unlock screen, then the home
 * screen's navigation to an asset (walletFragment with assetID, after it asked the wallet for its assets). The home
 * screen and the screens of later steps are stood in for by empty fragments.
 */

/** Unlocks a stored wallet and lands on the main screen; the wallet's address. */
fun WelcomeRun.unlocked(): String {
    // Robolectric gives each test its own files dir; FileProvider keeps the roots it found first in a static cache
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    val id = storedWallet()
    launch()
    unlock(WalletRun.PASS)
    later(WelcomeProgressPresenter.SYNC_TIMEOUT)
    assertEquals(R.id.navMainFragment, destination)
    return id
}

/** The other party pays amount (smallest unit) of the asset; mined in unless waiting is asked. */
fun WelcomeRun.paid(address: String, amount: Long, assetId: String = WalletRun.BASE, waiting: Boolean = false) {
    WalletEngine.pay(address, assetId, amount)
    if (!waiting) AppManager.wallet!!.syncWithNode()
    frame()
}

/** The home screen's tap on an asset. */
fun WelcomeRun.openAsset(assetId: String = WalletRun.BASE) {
    AppManager.wallet!!.triggerOnAssets()
    frame()
    nav.navigate(R.id.walletFragment, bundleOf("assetID" to assetId, "assetName" to AppManager.shortenAssetId(assetId)))
    frame()
}

/** A destination of a later step, shown by an empty fragment. */
fun WelcomeRun.laterScreen(id: Int) = nav.graph.addDestination(
    nav.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination().also {
        it.id = id
        it.className = Fragment::class.java.name
    })

private val WelcomeRun.list get() = view(R.id.recycler_wallet) as RecyclerView

/** The wallet screen's rows of one kind (0 the asset's list of transactions, 1 the header), scrolled into view. */
fun WelcomeRun.row(position: Int): View {
    list.scrollToPosition(position)
    frame()
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** The transaction rows as shown (the empty row when there is none). */
fun WelcomeRun.transactions(): List<View> = (row(2) as RecyclerView).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** The transactions' menu button pressed. */
fun WelcomeRun.transactionsMenu() {
    row(1).findViewById<View>(R.id.btnTransactionsMenu).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
    frame()
}

private val menuList get() = (ShadowDialog.getLatestDialog() as ListSelectDialog).findViewById<ListView>(R.id.lv_dialog)

/** The entries of the list dialog on top. */
fun menu(): List<String> = menuList.let { l -> (0 until l.adapter.count).map { l.adapter.getItem(it).toString() } }

fun WelcomeRun.choose(entry: String) {
    val l = menuList
    val position = menu().indexOf(entry)
    l.performItemClick(l.adapter.getView(position, null, l), position, position.toLong())
    frame()
}
