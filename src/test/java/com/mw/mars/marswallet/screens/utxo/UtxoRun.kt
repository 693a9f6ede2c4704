package com.mw.mars.marswallet.screens.utxo

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dallelin.ui.widget.TitleBarView
import com.google.android.material.tabs.TabLayout
import com.mw.mars.marswallet.core.extensions.serverTime
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.wallet_multicoin.tap
import com.mw.mars.marswallet.screens.wallet_multicoin.toMainScreen
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun

/*
 * The UTXO screens reached as the app reaches them: the main screen after unlocking (toMainScreen), then its title
 * bar's UTXO button.
 */

/** From the main screen to the UTXO screen, its lists shown; the wallet's address. */
fun WelcomeRun.toUtxos(zyl: Long = 5, before: (String) -> Unit = {}): String {
    val id = toMainScreen(zyl, before)
    tap(R.id.iv_utxo)
    shown()
    return id
}

/** What the io thread made is shown. */
fun WelcomeRun.shown() {
    frame()
    Thread.sleep(50)
    frame()
}

fun WelcomeRun.titleBar() = view(R.id.title_bar) as TitleBarView

fun WelcomeRun.titleLeft() = titleBar().leftView!!.performClick().also { frame() }

fun WelcomeRun.titleRight() = titleBar().rightView!!.performClick().also { frame() }

fun WelcomeRun.tabTitles(): List<String> = (view(R.id.tabLayout) as TabLayout).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }

/** The rows of a tab as shown (the tab selected). */
fun WelcomeRun.tabRows(tab: Tab): List<View> {
    (view(R.id.tabLayout) as TabLayout).getTabAt(tab.ordinal)!!.select()
    frame(1000) // the pager scrolls to it
    val pager = view(R.id.pager) as ViewPager
    val page = (0 until pager.childCount).map { pager.getChildAt(it) as RecyclerView }.first { position.get(it.layoutParams) == tab.ordinal }
    return (0 until page.childCount).map { page.getChildAt(it) }
}

/** The amounts of a tab's rows, each row bound as its list binds it (the tab selected). */
fun WelcomeRun.amounts(tab: Tab): List<String> = (tabRows(tab).let { view(R.id.pager) as ViewPager }).let { pager ->
    val list = (0 until pager.childCount).map { pager.getChildAt(it) as RecyclerView }.first { position.get(it.layoutParams) == tab.ordinal }
    list.boundTexts(R.id.amount)
}

private val position = ViewPager.LayoutParams::class.java.getDeclaredField("position").apply { isAccessible = true }

fun RecyclerView.boundTexts(textId: Int): List<String> = adapter!!.let { adapter ->
    (0 until adapter.itemCount).map { i ->
        adapter.createViewHolder(this, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }
            .itemView.findViewById<TextView>(textId).text.toString()
    }
}

/** A tap on a row of a list, a second after the last tap. */
fun View.tapRow(run: WelcomeRun) {
    serverTime = 0
    performClick()
    run.frame()
}

/** The message of the snack bar at the bottom of the activity. */
fun WelcomeRun.snack() = activity.findViewById<TextView>(R.id.contentText)?.text?.toString()
