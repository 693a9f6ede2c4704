package com.mw.mars.marswallet.screens.send

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.dto.WalletAddressDTO
import com.mw.mars.marswallet.core.views.SnackBarsView
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.wallet.openAsset
import com.mw.mars.marswallet.screens.wallet.paid
import com.mw.mars.marswallet.screens.wallet.row
import com.mw.mars.marswallet.screens.wallet.unlocked
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import org.junit.Assert.assertEquals

/** The send screen reached as the app reaches it: unlocked, paid, the asset's wallet, its send button. */
fun WelcomeRun.sendScreen(funds: Long): String {
    val id = unlocked()
    paid(id, funds)
    openAsset()
    row(0).findViewById<View>(R.id.btnNext).performClick()
    frame()
    assertEquals(R.id.sendFragment, destination)
    until("the outgoing address") { text(R.id.trans_address_value).isNotEmpty() }
    return id
}

/** The wallet knows address as a contact named label. */
fun WelcomeRun.contact(address: String, label: String) {
    AppManager.wallet!!.saveAddress(WalletAddressDTO(address, label, "", 0, 0, 0), false)
    frame()
}

/** The dialog shown over the current screen. */
fun WelcomeRun.dialog(): View = (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment)
    .childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()

/** A tap on a button that takes one tap a second (setClickAction, on the wall clock): a second passes first. */
fun WelcomeRun.press(id: Int) {
    Thread.sleep(1_000)
    click(id)
}

/** A snackbar's timer still running when the activity goes would tick into a detached view: it is closed first. */
fun WelcomeRun.closeSnackbars() {
    activity.findViewById<SnackBarsView>(R.id.snackbars)?.dismiss()
}
