package com.mw.mars.marswallet.screens.market

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.mw.mars.marswallet.core.extensions.serverTime
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.market.exchange.ExchangeFragment
import com.mw.mars.marswallet.screens.wallet_multicoin.page
import com.mw.mars.marswallet.screens.wallet_multicoin.toMainScreen
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import org.robolectric.shadows.ShadowDialog
import stubs.servers.StubServers

/** The market tab of the main screen on its page (0 exchange, 1 quotation); prices ZYL 2 ZYLT, ZYLplus 4 ZYLT; setUp feeds the servers. */
fun WelcomeRun.toMarket(page: Int = 0, setUp: () -> Unit = {}): Fragment {
    StubServers.reset()
    setUp()
    toMainScreen()
    // the trades come while the app runs: the price socket pushes them
    val now = System.currentTimeMillis()
    StubServers.price("ZYL/ZYLT", now - 60_000, "2", "5")
    StubServers.price("ZYLplus/ZYLT", now - 60_000, "4", "1")
    waitFor("the prices") { com.mw.mars.marswallet.core.AppManager.getPriceOf("ZYLplus").compareTo(java.math.BigDecimal(4)) == 0 }
    val pushed = com.mw.mars.marswallet.core.AppManager.height
    click(1001)
    // the market tab's own price socket pushes the prices as it connects, and the exchange page then asks for its rate again
    waitFor("the market's prices") { com.mw.mars.marswallet.core.AppManager.height > pushed }
    (this.page.requireView().findViewById<ViewPager>(R.id.market_viewpager)).currentItem = page
    frame()
    return this.page
}

/** The market tab's page of that class. */
inline fun <reified T : Fragment> WelcomeRun.marketPage(): T = page.childFragmentManager.fragments.first { it is T } as T

val WelcomeRun.exchange: ExchangeFragment get() = marketPage()

fun Fragment.v(id: Int): View = requireView().findViewById(id)
fun Fragment.text(id: Int): String = (v(id) as TextView).text.toString()

/** A tap a second after the last one (the app takes a tap a second). */
fun WelcomeRun.tapView(view: View) {
    serverTime = 0
    view.performClick()
    frame()
}

fun WelcomeRun.typeIn(view: View, text: String) {
    (view as EditText).setText(text)
    frame()
}

/** The views of the list's rows, laid out. */
fun WelcomeRun.rowViews(list: RecyclerView): List<View> {
    frame()
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

fun WelcomeRun.rowTexts(list: RecyclerView, textId: Int): List<String> =
    rowViews(list).mapNotNull { it.findViewById<TextView>(textId)?.text?.toString() }

fun WelcomeRun.tapRow(list: RecyclerView, textId: Int, text: String) =
    tapView(rowViews(list).first { it.findViewById<TextView>(textId)?.text?.toString() == text })

/** Every text the activity and its dialogs show (a snackbar's message among them). */
fun WelcomeRun.shownTexts(): List<String> = ArrayList<String>().also { out ->
    fun walk(v: View) {
        if (v is TextView && v.isShown) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(activity.window.decorView)
    ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { walk(it) }
}

val WelcomeRun.clipboard: String
    get() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

/** Waits for the swap server's answers (its own thread) to reach the screen. */
fun WelcomeRun.waitFor(what: String, done: () -> Boolean) = until(what) { runCatching(done).getOrDefault(false) }

/** The exchange page once the swap server's rate and fees are in (the rate is asked for on the run's clock). */
fun WelcomeRun.quoted(rate: String = "1 ZYL=2 ZYLT") {
    later(0)
    waitFor("the rate") { exchange.text(R.id.tv_exchange_rate) == rate && exchange.exchangeModel!!.rateData.value!!.srcFee == "0.01" }
}
