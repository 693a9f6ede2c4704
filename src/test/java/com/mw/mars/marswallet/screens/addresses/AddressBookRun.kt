package com.mw.mars.marswallet.screens.addresses

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.wallet_multicoin.pageView
import com.mw.mars.marswallet.screens.wallet_multicoin.toMainScreen
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun

/** The address book reached as the app reaches it: the main screen, its My tab, the menu's addresses item. */
fun WelcomeRun.toAddressBook(before: (String) -> Unit = {}): String {
    val id = toMainScreen(before = before)
    click(1003)
    (pageView(R.id.my_menus_grid) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
    frame()
    return id
}

/** The list of the address book's page (0 active, 1 expired, 2 contacts), shown. */
fun WelcomeRun.page(index: Int): RecyclerView {
    val pager = view(R.id.pager) as ViewPager
    pager.currentItem = index
    frame()
    return (0 until pager.childCount).map { pager.getChildAt(it) as RecyclerView }.first { it.adapter === (pager.adapter as AddressesPagerAdapter).adapters[index] }
}

/** The texts of a view id in the rows of a list, each row bound as the list binds it. */
fun RecyclerView.texts(textId: Int): List<String> = adapter!!.let { adapter ->
    (0 until adapter.itemCount).mapNotNull { i ->
        adapter.createViewHolder(this, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }
            .itemView.findViewById<TextView>(textId)?.text?.toString()
    }
}

/** The row of the list at position, bound, and its view (to tap or long-press). */
fun RecyclerView.row(position: Int): View = adapter!!.let { adapter ->
    adapter.createViewHolder(this, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
}

/** All the texts the screen shows under a view id. */
fun WelcomeRun.screenTexts(id: Int): List<String> = ArrayList<String>().also { out ->
    fun walk(v: View) {
        if (v.id == id && v is TextView) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(screen<Fragment>().requireView())
}
