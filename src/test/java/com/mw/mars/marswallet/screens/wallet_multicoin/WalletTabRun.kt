package com.mw.mars.marswallet.screens.wallet_multicoin

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.core.WalletRun
import com.mw.mars.marswallet.core.extensions.serverTime
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import com.mw.mars.marswallet.screens.welcome_screen.welcome_progress.WelcomeProgressPresenter
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.wallet.WalletEngine

/**
 * The main screen reached as the app reaches it: a stored wallet that was paid zyl (mined in), then what before does
 * with its address, unlocked, its progress screen done; the wallet's address. The wallet tab's streams wait 200 ms (the
 * run's clock) before they show.
 */
fun WelcomeRun.toMainScreen(zyl: Long = 5, before: (String) -> Unit = {}): String {
    // a new process: the event channels hold nothing yet
    LiveDataBus::class.java.getDeclaredField("channels").apply { isAccessible = true }.set(LiveDataBus.instance, HashMap<String, Any>())
    val id = storedWallet()
    if (zyl > 0) WalletEngine.pay(id, WalletRun.BASE, zyl * WalletRun.COIN)
    WalletEngine.mine(1)
    before(id)
    launch()
    unlock(WalletRun.PASS)
    later(WelcomeProgressPresenter.SYNC_TIMEOUT)
    later(1)
    return id
}

/** The page the main screen shows (its tab's fragment). */
val WelcomeRun.page: Fragment get() = screen<Fragment>().childFragmentManager.fragments.first { it.isVisible }

fun WelcomeRun.pageView(id: Int): View = page.requireView().findViewById(id)

/** Taps the page's view a second after the last tap (the app takes a tap a second). */
fun WelcomeRun.tap(id: Int) {
    serverTime = 0
    pageView(id).performClick()
    frame()
}

/** The texts of a view id in the page, in order (cards, rows). */
fun WelcomeRun.pageTexts(id: Int): List<String> = ArrayList<String>().also { out ->
    fun walk(v: View) {
        if (v.id == id && v is TextView) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(page.requireView())
}

/** The texts of the rows of the page's list, each row bound as the list binds it. */
fun WelcomeRun.rows(listId: Int, textId: Int): List<String> = (pageView(listId) as RecyclerView).let { list ->
    val adapter = list.adapter!!
    (0 until adapter.itemCount).map { i ->
        adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }
            .itemView.findViewById<TextView>(textId).text.toString()
    }
}

/** The choice at position of the list dialog on top. */
fun WelcomeRun.choose(position: Int) {
    shadowOf(ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.lv_dialog)).performItemClick(position)
    frame()
}

/** The message of the alert on top. */
fun alertMessage(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
