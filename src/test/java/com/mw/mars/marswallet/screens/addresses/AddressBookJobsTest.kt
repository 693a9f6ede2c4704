package com.mw.mars.marswallet.screens.addresses

import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.servers.StubServers

/** The address book's jobs (F1-F7), each from the app's start through the unlock, the main screen and its My tab. */
@RunWith(RobolectricTestRunner::class)
class AddressBookJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()
    }

    private val run = WelcomeRun()

    @After
    fun tearDown() = run.close()

    @Test
    fun f1_theAddressBookShowsTheWalletsAddresses() {
        val id = run.toAddressBook()
        assertEquals(R.id.addressesFragment, run.destination)
        assertEquals(listOf(id), run.page(0).texts(R.id.addressId))
    }
}
