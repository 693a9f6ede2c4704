/*
 * Tests the receive screen opened from the asset's first row. receiveScreen unlocks the wallet and
 * records the own addresses already known. It then taps receive, waits for the screen's address
 * and checks it is a new one. own looks an address up among AppManager's non-contact addresses, so
 * tests can poll until a label or expiry is stored. The tests cover the QR share dialog with
 * amount and label, the expiry list, and copy and share without an amount.
 */
package com.mw.mars.marswallet.screens.receive

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.helpers.ExpirePeriod
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.send.closeSnackbars
import com.mw.mars.marswallet.screens.send.dialog
import com.mw.mars.marswallet.screens.wallet.openAsset
import com.mw.mars.marswallet.screens.wallet.row
import com.mw.mars.marswallet.screens.wallet.text
import com.mw.mars.marswallet.screens.wallet.unlocked
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.servers.StubServers
import java.io.File
import javax.imageio.ImageIO

/** Receive (D7) and its address expiry (D8), from the wallet of an asset. */
@RunWith(RobolectricTestRunner::class)
class ReceiveJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()
    }

    private val run = WelcomeRun()

    @After
    fun tearDown() {
        run.closeSnackbars()
        run.close()
        StubServers.reset()
    }

    /** The wallet's receive button; the screen shows the address the wallet generated for it. */
    private fun receiveScreen(): String {
        run.unlocked()
        // orEmpty treats a null address list as empty.
        val before = AppManager.getNonContactAddresses().orEmpty().map { it.walletID }
        run.openAsset()
        run.row(0).findViewById<View>(R.id.btnReceive).performClick()
        run.frame()
        assertEquals(R.id.receiveFragment, run.destination)
        // The address is filled in asynchronously, so the test polls for it.
        run.until("the new address") { run.text(R.id.addressValue).isNotEmpty() }
        val address = run.text(R.id.addressValue)
        assertFalse(address in before)
        return address
    }

    /**
     * Returns null until the address is stored.
     */
    private fun own(address: String) = AppManager.getNonContactAddresses().orEmpty().firstOrNull { it.walletID == address }

    @Test
    fun d7_aNewOwnAddressWithItsQrSharedWithAmountAndLabel() {
        val address = receiveScreen()
        assertNotNull((run.view(R.id.qrView) as ImageView).drawable)
        run.type(R.id.amountEdit, "2")
        run.type(R.id.labelEdit, "shop")
        run.click(R.id.btnShare)

        assertEquals(R.id.qrDialogFragment, run.destination)
        val dialog = run.dialog()
        assertEquals(address, dialog.text(R.id.tokenView))
        // The amount is shown with three spaces before the coin name.
        assertEquals("2   ZYL", dialog.text(R.id.amountView))
        assertNotNull(dialog.findViewById<ImageView>(R.id.qrView).drawable)
        // The label is written asynchronously, hence the polling.
        run.until("the label saved") { own(address)?.label == "shop" }

        dialog.findViewById<View>(R.id.btnShare).performClick()
        run.frame()
        val chooser = shadowOf(run.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", shared.type)
        assertEquals(R.id.receiveFragment, run.destination)
        // The shared image is read from the top of AppConfig.cacheDir under the uri's last path
        // segment.
        val png = ImageIO.read(File(AppConfig.cacheDir, shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!))
        // getRGB fills a row-major ARGB array with scan width equal to the image width, the layout
        // RGBLuminanceSource expects.
        val pixels = png.getRGB(0, 0, png.width, png.height, null, 0, png.width)
        val qr = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(png.width, png.height, pixels))))
        // The typed amount "2" is encoded with four decimals after the address.
        assertEquals("zyl:$address?amount=2.0000", qr.text)
    }

    @Test
    fun d8_theAddressExpiryChosenFromTheList() {
        val address = receiveScreen()
        // The default expiry is 24 hours, and the list's first row is the one checked.
        assertEquals(run.app.getString(R.string.hours24), run.text(R.id.expireValue))
        run.click(R.id.expireValue)

        assertEquals(R.id.expiresTimeFragment, run.destination)
        val list = run.view(R.id.recycler_expires) as RecyclerView
        assertTrue(list.getChildAt(0).findViewById<CheckBox>(R.id.selected).isChecked)
        // The second row sets never, returns to receive and keeps the same address.
        list.getChildAt(1).performClick()
        run.frame()

        assertEquals(R.id.receiveFragment, run.destination)
        assertEquals(address, run.text(R.id.addressValue))
        assertEquals(run.app.getString(R.string.never), run.text(R.id.expireValue))
        // Polls until the stored duration equals ExpirePeriod.NEVER's value.
        run.until("the expiry saved") { own(address)?.duration == ExpirePeriod.NEVER.value }
    }

    @Test
    fun copyTakesTheAddressToTheClipboardAndAShareWithoutAmountShowsNone() {
        val address = receiveScreen()
        run.click(R.id.btnCopy)
        val clipboard = run.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(address, clipboard.primaryClip!!.getItemAt(0).text.toString())

        run.click(R.id.btnShare)
        assertEquals(R.id.qrDialogFragment, run.destination)
        // Without an amount the dialog hides its amount view entirely.
        assertEquals(View.GONE, run.dialog().findViewById<View>(R.id.amountView).visibility)
        // Closing the dialog returns to the receive screen.
        run.dialog().findViewById<View>(R.id.close).performClick()
        run.frame()
        assertEquals(R.id.receiveFragment, run.destination)
    }
}
