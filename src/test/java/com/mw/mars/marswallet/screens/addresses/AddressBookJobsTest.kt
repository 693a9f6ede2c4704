/*
 * Runs the address-book jobs F1 to F7 through the real screens, each starting from
 * WelcomeRun.toAddressBook, which returns the wallet's own address id. As asserted here, page 0
 * lists own addresses and page 2 lists contacts. Each action is followed by run.frame or
 * run.answer before the navigation destination and the stored state in AppManager or TagHelper are
 * read.
 */
package com.mw.mars.marswallet.screens.addresses

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.core.os.bundleOf
import com.dallelin.ui.widget.TitleBarView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.dto.WalletAddressDTO
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagColor
import com.mw.mars.marswallet.core.helpers.TagHelper
import com.mw.mars.marswallet.core.views.MarsErrorEditText
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.qr.ScanQrActivity
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import stubs.servers.StubServers

/** The address book's jobs (F1-F7), each from the app's start through the unlock, the main screen and its My tab. */
@RunWith(RobolectricTestRunner::class)
class AddressBookJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()

        /**
         * A fixed address id, used as the contact in F1, F2 and F7.
         */
        const val CONTACT = "0c0ffee42"
    }

    private val run = WelcomeRun()

    @After
    fun tearDown() = run.close()

    /**
     * The title bar's right view opens a different screen by context: the add-address form, the
     * add-contact form, or the category menu.
     */
    private fun titleRight() {
        (run.view(R.id.title_bar) as TitleBarView).rightView!!.performClick()
        run.frame()
    }

    /**
     * A frame runs after setText so the screen's text handling sees the new value.
     */
    private fun type(id: Int, text: String) {
        (run.view(id) as EditText).setText(text)
        run.frame()
    }

    @Test
    fun f1_theAddressBookListsTheAddressesAndCopiesAndDeletesASelection() {
        val id = run.toAddressBook()
        // The contact Bob is saved directly through the wallet, so it appears only on page 2.
        AppManager.wallet!!.saveAddress(WalletAddressDTO(CONTACT, "Bob", "", 0, 0, 0), false)
        run.frame()
        assertEquals(R.id.addressesFragment, run.destination)
        assertEquals(listOf(id), run.page(0).texts(R.id.addressId))
        assertEquals(listOf("Bob"), run.page(2).texts(R.id.label))

        // A long press on a row selects it; copy then puts that row's address on the clipboard.
        run.page(0).row(0).performLongClick()
        run.click(R.id.address_copy)
        val clipboard = run.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(id, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Deleting the selected contact removes it from page 2 and from AppManager.
        run.page(2).row(0).performLongClick()
        run.click(R.id.address_delete)
        run.answer()
        assertEquals(emptyList<String>(), run.page(2).texts(R.id.addressId))
        assertNull(AppManager.getAddressById(CONTACT))
    }

    @Test
    fun f2_aScannedAddressIsSavedAsAContact() {
        run.toAddressBook()
        run.page(2)
        titleRight()
        assertEquals(R.id.addContactFragment, run.destination)
        run.click(R.id.scanQR)
        val scan = shadowOf(run.activity).nextStartedActivityForResult
        assertEquals(ScanQrActivity::class.java.name, scan.intent.component!!.className)
        // The scan returns a mars: URI with an amount; only its address part becomes the contact.
        shadowOf(run.activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "mars:$CONTACT?amount=1"))
        run.frame()
        // The trailing space in "Alice " is trimmed, so the saved label is "Alice".
        type(R.id.name, "Alice ")
        run.click(R.id.btnSave)
        assertEquals(R.id.addressesFragment, run.destination)
        assertEquals(listOf("Alice"), run.page(2).texts(R.id.label))
        assertEquals(true, AppManager.getAddressById(CONTACT)!!.isContact)
        // createTime is in seconds and must be within 60 of now.
        assertEquals(System.currentTimeMillis() / 1000.0, AppManager.getAddressById(CONTACT)!!.createTime.toDouble(), 60.0)
    }

    @Test
    fun f3_aNewOwnAddressIsGeneratedNamedAndSaved() {
        val id = run.toAddressBook()
        titleRight()
        assertEquals(R.id.addressesAddFragment, run.destination)
        // The form opens with a generated address that is not empty and not the wallet's own.
        val generated = run.text(R.id.addressId)
        assertEquals(false, generated.isEmpty() || generated == id)
        type(R.id.name, "Savings")
        // Choosing never-expires stores a duration of 0.
        run.click(R.id.expire_never)
        run.click(R.id.btnSave)
        assertEquals(R.id.addressesFragment, run.destination)
        assertEquals("Savings", AppManager.getAddressById(generated)!!.label)
        assertEquals(0L, AppManager.getAddressById(generated)!!.duration)
        assertEquals(true, "Savings" in run.page(0).texts(R.id.label))
    }

    @Test
    fun f4_f5_anAddressShowsItsDetailsAndIsEdited() {
        val id = run.toAddressBook()
        run.page(0).row(0).performClick()
        run.frame()
        assertEquals(R.id.addressFragment, run.destination)
        assertEquals(id, run.text(R.id.addressId))
        assertNotNull(((run.view(R.id.qr) as ImageView).drawable as BitmapDrawable).bitmap)
        // the payment of the wallet's start
        assertEquals(1, run.screen<androidx.fragment.app.Fragment>().requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.transactions).texts(R.id.sum).size)

        titleRight()
        assertEquals(R.id.addressEditFragment, run.destination)
        type(R.id.name, "Main")
        run.click(R.id.expire_never)
        run.click(R.id.btnSave)
        assertEquals(R.id.addressFragment, run.destination)
        assertEquals("Main", run.text(R.id.label))
        assertEquals(run.app.getString(R.string.never_expires), run.text(R.id.date))
        assertEquals(0L, AppManager.getAddressById(id)!!.duration)
    }

    @Test
    fun f6_aCategoryShowsItsAddressesAndIsDeleted() {
        val id = run.toAddressBook()
        // The category is saved directly with the own address as its only member.
        TagHelper.save(Tag("Friends", walletIds = mutableListOf(id)))
        // as the settings' category row opens it
        run.nav.navigate(R.id.categoryFragment, bundleOf("categoryId" to "Friends"))
        run.frame()
        assertEquals("Friends", run.text(R.id.nameValue))
        assertEquals(listOf(id), (run.view(R.id.addressesRecyclerView) as androidx.recyclerview.widget.RecyclerView).texts(R.id.addressId))

        titleRight()
        val menu: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // The delete item is clicked through the popup's listener. After the answer, the category
        // is gone, the screen is back at the address book, and the address itself remains.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.delete))
        run.answer()
        assertNull(TagHelper.find("Friends"))
        assertEquals(R.id.addressesFragment, run.destination)
        assertNotNull(AppManager.getAddressById(id))
    }

    @Test
    fun f7_aCategoryMadeFromANewContactIsItsCategory() {
        run.toAddressBook()
        run.page(2)
        titleRight()
        (run.view(R.id.et_address) as MarsErrorEditText).setText(CONTACT)
        run.click(R.id.tags)
        run.answer()
        assertEquals(R.id.editCategoryFragment, run.destination)
        type(R.id.categoryName, "Family")
        run.click(R.id.color_blue)
        // Saving the category returns to the contact form with its name shown; the contact's own
        // save then links the category to CONTACT.
        run.click(R.id.btnSave)
        assertEquals(R.id.addContactFragment, run.destination)
        assertEquals("Family", run.text(R.id.tags))
        assertEquals(TagColor.Blue, TagHelper.find("Family")!!.color)
        run.click(R.id.btnSave)
        assertEquals(listOf("Family"), TagHelper.getTags(CONTACT).map { it.name })
    }
}
