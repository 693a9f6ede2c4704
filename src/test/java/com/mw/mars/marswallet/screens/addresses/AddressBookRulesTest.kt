/*
 * Drives the address book through a WelcomeRun on the real screens: what the add-contact form
 * refuses, how categories are named, renamed and kept from deletion, and how an address is expired
 * or a new one discarded. Each test reaches the book with toAddressBook, then moves through its
 * pager with page (0 active, 1 expired, 2 contacts) and through the title bar's right button,
 * whose action depends on the screen shown. Stored results are read back through AppManager and
 * TagHelper as well as through the views.
 */
package com.mw.mars.marswallet.screens.addresses

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.dallelin.ui.widget.TitleBarView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.dto.WalletAddressDTO
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagHelper
import com.mw.mars.marswallet.core.views.MarsErrorEditText
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.wallet_multicoin.alertMessage
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import stubs.servers.StubServers

/** The rules the address book's jobs rest on: what add contact refuses, a category's name, expiry and cancel. */
@RunWith(RobolectricTestRunner::class)
class AddressBookRulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()

        const val CONTACT = "c0ffee42"
    }

    private val run = WelcomeRun()

    @After
    fun tearDown() = run.close()

    /**
     * The same button opens add contact on the contacts page, the popup menu on a category screen
     * and a new address on the active page.
     */
    private fun titleRight() {
        (run.view(R.id.title_bar) as TitleBarView).rightView!!.performClick()
        run.frame()
    }

    private fun type(id: Int, text: String) {
        (run.view(id) as EditText).setText(text)
        run.frame()
    }

    /**
     * Returns the error text the field shows after Save, so an empty result means Save found no
     * fault with the address.
     */
    private fun saveContact(address: String): String {
        (run.view(R.id.et_address) as MarsErrorEditText).setText(address)
        run.click(R.id.btnSave)
        return (run.view(R.id.et_address) as MarsErrorEditText).errorText.text.toString()
    }

    @Test
    fun addContactRefusesAnEmptyOrInvalidAddressAndOneTheBookHolds() {
        val id = run.toAddressBook()
        // A contact saved straight into the wallet, so the form can be tried against an address
        // the book already holds.
        AppManager.wallet!!.saveAddress(WalletAddressDTO(CONTACT, "Bob", "", 0, 0, 0), false)
        run.frame()
        run.page(2)
        titleRight()
        // Three refusals in turn: empty gives invalid_address, the wallet's own address gives
        // address_already_exist_2, the saved contact gives address_already_exist_1; the form stays
        // open after each.
        assertEquals(run.app.getString(R.string.invalid_address), saveContact(""))
        assertEquals(run.app.getString(R.string.address_already_exist_2), saveContact(id))
        assertEquals(run.app.getString(R.string.address_already_exist_1), saveContact(CONTACT))
        assertEquals(R.id.addContactFragment, run.destination)

        run.click(R.id.scanQR)
        val scan = shadowOf(run.activity).nextStartedActivityForResult
        shadowOf(run.activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "hello world"))
        run.frame()
        assertEquals(run.app.getString(R.string.send_error_not_mars_address), alertMessage())
        // No refusal added anything, the scan included: the contacts still hold only CONTACT.
        assertEquals(listOf(CONTACT), AppManager.getContactAddresses()!!.map { it.walletID })
    }

    /**
     * Calls the latest popup's listener directly with the item of that id, as a tap on that item
     * would.
     */
    private fun menuItem(id: Int) {
        titleRight()
        val menu: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(id))
        run.frame()
    }

    @Test
    fun aCategoryNeedsAFreeNameAndARenamedOneKeepsItsAddressesAndFreesItsName() {
        val id = run.toAddressBook()
        TagHelper.save(Tag("Friends", walletIds = mutableListOf(id)))
        // as the settings' "add category" opens it
        run.nav.navigate(R.id.editCategoryFragment, bundleOf("categoryId" to null))
        run.frame()
        run.click(R.id.btnSave)
        assertEquals(run.app.getString(R.string.category_name_empty), (run.view(R.id.categoryName) as EditText).error)
        type(R.id.categoryName, "Friends")
        run.click(R.id.btnSave)
        // A name already used by a stored tag is refused, and no second tag is saved.
        assertEquals(run.app.getString(R.string.category_name_exists), (run.view(R.id.categoryName) as EditText).error)
        assertEquals(listOf("Friends"), TagHelper.getAll().map { it.name })

        run.nav.popBackStack()
        run.nav.navigate(R.id.categoryFragment, bundleOf("categoryId" to "Friends"))
        run.frame()
        menuItem(R.id.edit)
        assertEquals("Friends", run.text(R.id.categoryName))
        type(R.id.categoryName, "Pals")
        run.click(R.id.btnSave)
        assertEquals(R.id.categoryFragment, run.destination)
        assertEquals("Pals", run.text(R.id.nameValue))
        assertEquals(listOf(id), (run.view(R.id.addressesRecyclerView) as RecyclerView).texts(R.id.addressId))
        menuItem(R.id.delete)
        // Delete asks first, naming the category; answering false keeps it, as the last assertion
        // confirms.
        assertEquals(run.app.getString(R.string.tag_delete_dialog_message, "Pals"), alertMessage())
        run.answer(false)

        run.nav.navigate(R.id.editCategoryFragment, bundleOf("categoryId" to null))
        run.frame()
        // The renamed category freed its old name, so a new one may take it; it starts with no
        // addresses and is stored after Pals.
        type(R.id.categoryName, "Friends")
        run.click(R.id.btnSave)
        assertEquals(R.id.categoryFragment, run.destination)
        assertEquals(listOf("Pals" to listOf(id), "Friends" to emptyList<String>()), TagHelper.getAll().map { it.name to it.walletIds })
    }

    @Test
    fun anAddressMadeExpiredMovesToTheExpiredPageAndACancelledNewOneIsDropped() {
        val id = run.toAddressBook()
        run.page(0).row(0).performLongClick()
        run.click(R.id.address_edit)
        assertEquals(R.id.addressEditFragment, run.destination)
        run.click(R.id.expire_now)
        run.click(R.id.btnSave)
        // After expire now and Save, the address is listed on the expired page and its stored
        // record says expired.
        assertEquals(listOf(id), run.page(1).texts(R.id.addressId))
        assertEquals(true, AppManager.getAddressById(id)!!.isExpired)

        run.page(0)
        titleRight()
        val generated = run.text(R.id.addressId)
        run.click(R.id.btnCancel)
        assertEquals(R.id.addressesFragment, run.destination)
        // Cancel drops the address the new-address screen showed: AppManager no longer finds it.
        assertNull(AppManager.getAddressById(generated))
    }
}
