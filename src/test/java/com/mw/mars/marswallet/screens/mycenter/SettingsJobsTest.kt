/*
 * Exercises the settings screen, reached from the My tab's cell 4. Rows are found by their title:
 * settingRow looks up the title's index in SettingAdapter.items, scrolls there and returns the
 * row's switch if it has one. Each test checks where a choice lands: PreferencesManager keys,
 * LockScreenManager.lockTime, TagHelper or the wallet files. It also checks what the screen shows
 * afterwards. Some changes pass through a password screen or an answered prompt first. tearDown
 * resets the language and the lock time, which outlive the run.
 */
package com.mw.mars.marswallet.screens.mycenter

import android.content.Intent
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.dallelin.common.drawable.LanguageManager
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.NodeAddressStore
import com.mw.mars.marswallet.core.WalletRun
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagHelper
import com.mw.mars.marswallet.core.lockscreen.LockScreenManager
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.app_activity.AppActivity
import com.mw.mars.marswallet.screens.settings.SettingAdapter
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.servers.StubServers
import java.io.File

/** The settings screen: security switches (G5), lock timeout (G6), language (G7), node (G8), removing the wallet (G10), categories (G11). */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()
    }

    private val run = WelcomeRun()

    @After
    fun tearDown() {
        run.close()
        // g7 switches the language to Chinese, and later tests compare English texts such as
        // "5m30s of inactivity".
        LanguageManager.setLanguage("en")
        // the lock timer's thread outlives the test
        LockScreenManager.setLockTime(0)
    }

    /**
     * Resolves the title from a string resource. For switch rows the click goes to the switch
     * itself, because settingRow returns it.
     */
    private fun toggle(title: Int) {
        run.settingRow(run.string(title)).performClick()
        run.frame()
    }

    @Test
    fun g5_theSecuritySwitchesAreKeptWhereTheAppReadsThem() {
        run.toSettings()
        // Turning the send check on is stored at once, without a password.
        toggle(R.string.settings_ask_password_on_send)
        assertTrue(PreferencesManager.getBoolean("KEY_IS_SENDING_CONFIRM_ENABLED"))
        // turning a check off asks for the password first
        toggle(R.string.settings_ask_password_on_login)
        // Turning the login check off detours through the old-password screen.
        assertEquals(R.id.checkOldPassFragment, run.destination)
        run.confirmPassword(WalletRun.PASS)
        assertEquals(R.id.settingsFragment, run.destination)
        assertTrue(PreferencesManager.getBoolean("KEY_IS_SENDING_LOGIN_ENABLED"))
        // The row is cast to CompoundButton because settingRow returned the row's item_switch.
        assertFalse(run.settingRow(run.string(R.string.settings_ask_password_on_login)).let { (it as android.widget.CompoundButton).isChecked })
        toggle(R.string.settings_allow_open_link)
        assertTrue(PreferencesManager.getBoolean("KEY_IS_OPEN_LINK_ENABLED"))
    }

    @Test
    fun g6_theLockTimeoutIsPickedOnTheWheels() {
        run.toSettings()
        // The lock timeout starts at never.
        assertEquals(run.string(R.string.never), run.subtitle(run.string(R.string.lock_screen)))
        toggle(R.string.lock_screen)
        // The wheel picker is the latest dialog shown.
        val picker = ShadowDialog.getLatestDialog()
        // the wheels turned as a hand turns them: hour 0 (a time under 30 s moves to 30 s), then 5 minutes
        val turn = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java).apply { isAccessible = true }
        turn.invoke(picker.findViewById<WheelView>(R.id.options1), 1, true)
        turn.invoke(picker.findViewById<WheelView>(R.id.options2), 5, true)
        picker.findViewById<android.view.View>(R.id.btnSubmit).performClick()
        run.frame()
        // lockTime is in milliseconds: 5 × 60 000 + 30 000 = 330 000, the 5 minutes plus the 30 s
        // minimum.
        assertEquals(330_000L, LockScreenManager.lockTime)
        assertEquals("5m30s of inactivity", run.subtitle(run.string(R.string.lock_screen)))
    }

    @Test
    fun g7_theLanguageIsSavedAndTheAppStartsAgain() {
        run.toSettings()
        toggle(R.string.language)
        assertEquals(R.id.languageFragment, run.destination)
        val list = run.view(R.id.recyclerView) as RecyclerView
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.language).text == "Chinese" }.performClick()
        run.frame()
        // The language change is confirmed through the prompt before anything is saved or
        // restarted.
        run.answer()
        assertEquals("zh", PreferencesManager.getString("KEY_LANGUAGE_CODE"))
        val restart = shadowOf(run.activity).nextStartedActivity
        assertEquals(AppActivity::class.java.name, restart.component!!.className)
        // The restart flags must be exactly NEW_TASK and CLEAR_TASK, so the old task is dropped
        // and AppActivity starts anew.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
    }

    @Test
    fun g8_aNodeAddressIsCheckedAndGoesToTheWallet() {
        run.toSettings()
        toggle(R.string.ip_port)
        assertEquals(R.id.nodeAddressesFragment, run.destination)
        // Waits for the measured nodes to fill the connections list before interacting.
        run.until("the measured nodes") { (run.view(R.id.connections) as android.view.ViewGroup).childCount > 0 }
        // An address without a port is refused with node_address_invalid in the status text, and
        // the screen stays.
        run.type(R.id.nodeAddressInput, "no port")
        run.click(R.id.btnNext)
        assertEquals(run.string(R.string.node_address_invalid), run.text(R.id.status))
        // a measured node tapped goes into the field
        (run.view(R.id.connections) as android.view.ViewGroup).getChildAt(0).performClick()
        // Tapping the first measured node copies NodeAddressStore.nodeAddress into the field.
        assertEquals(NodeAddressStore.nodeAddress, run.text(R.id.nodeAddressInput))
        run.type(R.id.nodeAddressInput, "203.0.113.20:16001")
        run.click(R.id.btnNext)
        // A valid address returns to settings, is saved under KEY_NODE_ADDRESS and becomes the
        // row's subtitle.
        assertEquals(R.id.settingsFragment, run.destination)
        assertEquals("203.0.113.20:16001", PreferencesManager.getString("KEY_NODE_ADDRESS"))
        assertEquals("203.0.113.20:16001", run.subtitle(run.string(R.string.ip_port)))
    }

    @Test
    fun g10_theRemovedWalletLeavesNothingAndTheAppStartsAgain() {
        run.toSettings()
        toggle(R.string.remove_current_wallet)
        // Removal needs a prompt answered and then the password.
        run.answer()
        run.confirmPassword(WalletRun.PASS)
        // The wallet database file is deleted and the stored password key cleared.
        assertFalse(File(AppConfig.filesDir, "wallet.db").exists())
        assertNull(PreferencesManager.getString("KEY_PASSWORD"))
        val restart = shadowOf(run.activity).nextStartedActivity
        // The restart uses the package's launcher component, and the current activity finishes.
        assertEquals(run.app.packageManager.getLaunchIntentForPackage(run.app.packageName)!!.component, restart.component)
        assertTrue(run.activity.isFinishing)
    }

    /** The names the settings' categories section shows. */
    private fun categories(): RecyclerView {
        // The categories section is the first adapter item with a non-null section; its item view
        // is itself a RecyclerView. findViewHolderForAdapterPosition returns null for off-screen
        // positions, hence the scroll and frame first.
        val list = run.view(R.id.recycler_setting) as RecyclerView
        val position = (list.adapter as SettingAdapter).items.indexOfFirst { it.section != null }
        list.scrollToPosition(position)
        run.frame()
        return list.findViewHolderForAdapterPosition(position)!!.itemView as RecyclerView
    }

    /**
     * Reads only the laid-out children, so the names are those on screen.
     */
    private fun RecyclerView.names() = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }

    @Test
    fun g11_aCategoryIsOpenedAndAnotherAddedFromTheSettings() {
        // The tag is saved before the settings open, so the section lists it.
        TagHelper.save(Tag("Friends"))
        run.toSettings()
        assertEquals(listOf("Friends"), categories().names())
        // categories() is called again after each change instead of keeping the first RecyclerView
        // it returned.
        categories().getChildAt(0).performClick()
        run.frame()
        assertEquals(R.id.categoryFragment, run.destination)
        assertEquals("Friends", run.text(R.id.nameValue))
        run.nav.popBackStack()
        run.frame()
        toggle(R.string.create_tag)
        assertEquals(R.id.editCategoryFragment, run.destination)
        (run.view(R.id.categoryName) as android.widget.EditText).setText("Family")
        // Saving returns to settings, and the new tag is listed after the existing one.
        run.click(R.id.btnSave)
        assertEquals(R.id.settingsFragment, run.destination)
        assertEquals(listOf("Friends", "Family"), categories().names())
    }
}
