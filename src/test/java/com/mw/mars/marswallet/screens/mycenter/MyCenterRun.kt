package com.mw.mars.marswallet.screens.mycenter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.settings.SettingAdapter
import com.mw.mars.marswallet.screens.wallet_multicoin.toMainScreen
import com.mw.mars.marswallet.screens.wallet_multicoin.pageView
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun

/** The main screen's My tab, and the cell at position of its menu tapped. */
fun WelcomeRun.myMenu(position: Int) {
    click(1003)
    (pageView(R.id.my_menus_grid) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    frame()
}

/** The settings row titled title, scrolled to: its switch, or the row itself. */
fun WelcomeRun.settingRow(title: String): View {
    val list = view(R.id.recycler_setting) as RecyclerView
    val position = (list.adapter as SettingAdapter).items.indexOfFirst { it.title == title }
    list.scrollToPosition(position)
    frame()
    val row = list.findViewHolderForAdapterPosition(position)!!.itemView
    return row.findViewById(R.id.item_switch) ?: row
}

/** The subtitle the settings row titled title shows. */
fun WelcomeRun.subtitle(title: String): String = settingRow(title).findViewById<TextView>(R.id.tv_right).text.toString()

/** The settings screen, from the My tab. */
fun WelcomeRun.toSettings() {
    toMainScreen()
    myMenu(4)
}

/** The current password typed where a screen asks for it, and its button. */
fun WelcomeRun.confirmPassword(pass: String) {
    type(R.id.pass, pass)
    click(R.id.btnNext)
}

fun WelcomeRun.tapRow(title: String) {
    settingRow(title).performClick()
    frame()
}

fun WelcomeRun.string(id: Int): String = app.getString(id)
