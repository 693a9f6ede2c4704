package com.mw.mars.marswallet.screens.mycenter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.wallet_multicoin.pageView
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun

/** The main screen's My tab, and the cell at position of its menu tapped. */
fun WelcomeRun.myMenu(position: Int) {
    click(1003)
    (pageView(R.id.my_menus_grid) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    frame()
}

/** The settings row titled title: its switch, or the row itself. */
fun WelcomeRun.settingRow(title: String): View {
    val list = view(R.id.recycler_setting) as RecyclerView
    val row = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.tv_left)?.text == title }
    return row.findViewById(R.id.item_switch) ?: row
}

fun WelcomeRun.tapRow(title: String) {
    settingRow(title).performClick()
    frame()
}

fun WelcomeRun.string(id: Int): String = app.getString(id)
