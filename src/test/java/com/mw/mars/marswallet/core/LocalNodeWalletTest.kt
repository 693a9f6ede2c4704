/*
 * Checks where the wallet connects. LocalNodeWallet.nodeAddress reads the KEY_NODE_ADDRESS
 * preference and gives the default node for stale values, such as loopback hosts, another port on
 * the default host or a blank string. NodeAddressStore stores the default when a local address is
 * chosen. Opening with a blank password, or creating with a null password or seed, returns
 * STATUS_ERROR.
 */
package com.mw.mars.marswallet.core

import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.Status
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which node the wallet connects to, and the open/create calls that stop before the wallet library. */
@RunWith(RobolectricTestRunner::class)
class LocalNodeWalletTest {
    private val defaultNode = "203.0.113.10:16001"

    @Test
    fun nodeAddressFallsBackToTheDefaultNode() {
        assertEquals(defaultNode, LocalNodeWallet.nodeAddress)
        // Each stale value is stored in turn and read back as the default; the value also serves
        // as the assertion message.
        for (stale in listOf("127.0.0.1:10000", "localhost:8501", "203.0.113.10:16101", " ")) {
            PreferencesManager.put("KEY_NODE_ADDRESS", stale)
            assertEquals(stale, defaultNode, LocalNodeWallet.nodeAddress)
        }
        // Any other host and port is returned as stored.
        PreferencesManager.put("KEY_NODE_ADDRESS", "198.51.100.7:16001")
        assertEquals("198.51.100.7:16001", LocalNodeWallet.nodeAddress)
    }

    @Test
    fun choosingALocalNodeStoresTheDefaultNode() {
        // A local address given with a scheme is still replaced by the default before it is
        // stored.
        NodeAddressStore.setNodeAddress("http://localhost:10000")
        assertEquals(defaultNode, PreferencesManager.getString("KEY_NODE_ADDRESS"))
        NodeAddressStore.setNodeAddress("198.51.100.7:16001")
        assertEquals("198.51.100.7:16001", NodeAddressStore.nodeAddress)
    }

    @Test
    fun missingPasswordOrSeedIsAnError() {
        assertEquals(Status.STATUS_ERROR, LocalNodeWallet.openExisting(" "))
        assertEquals(Status.STATUS_ERROR, LocalNodeWallet.createFromSeed("pass", null))
        assertEquals(Status.STATUS_ERROR, LocalNodeWallet.createFromSeed(null, "a;b"))
    }
}
