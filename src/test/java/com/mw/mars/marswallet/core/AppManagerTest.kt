/*
 * Calls AppManager's asset-id, fee, rate, formatting and group-name helpers, and calls
 * WalletListener's callbacks directly to see what AppManager keeps. AppManager is one shared
 * object, so each test first subscribes it to updates and empties its transactions and addresses.
 * The helpers at the end build Utxo and TxDescription values with fixed fields, so a test names
 * only what it checks.
 */
package com.mw.mars.marswallet.core

import com.mw.mars.marswallet.core.entities.TxDescription
import com.mw.mars.marswallet.core.entities.Utxo
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.entities.WalletStatus
import com.mw.mars.marswallet.core.entities.dto.WalletAddressDTO
import com.mw.mars.marswallet.core.entities.dto.WalletAssetDTO
import com.mw.mars.marswallet.core.helpers.ASSET
import com.mw.mars.marswallet.core.helpers.ChangeAction
import com.mw.mars.marswallet.core.helpers.TxFailureReason
import com.mw.mars.marswallet.core.helpers.TxSender
import com.mw.mars.marswallet.core.helpers.TxStatus
import com.mw.mars.marswallet.core.helpers.UtxoStatus
import com.mw.mars.marswallet.core.helpers.WalletConfigHolder
import com.mw.mars.marswallet.core.listeners.WalletListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal
import java.math.BigInteger

/** The wallet data AppManager keeps: asset ids and amounts, and what the wallet library's callbacks change. */
@RunWith(RobolectricTestRunner::class)
class AppManagerTest {

    @Before
    fun subscribe() {
        // The wallet library answers through WalletListener; AppManager listens from here on.
        AppManager.subscribeToUpdates()
        AppManager.transactions.clear()
        // Addresses left by earlier tests are removed through the same call the app uses.
        AppManager.removeAddresses(AppManager.getAllAddresses().orEmpty())
    }

    @Test
    fun assetIdsAreNormalised() {
        // Known names map to ZYL names whatever their case ("eidt" gives ZYLT), unknown ids are
        // kept as given, and a blank id gives an empty string.
        assertEquals("ZYL", AppManager.toInternalAssetId("EIDK"))
        assertEquals("ZYLT", AppManager.toInternalAssetId("eidt"))
        assertEquals("ZYLplus", AppManager.toInternalAssetId("HYB"))
        assertEquals("ZYLplus", AppManager.toInternalAssetId("zylplus"))
        assertEquals("ZYLX", AppManager.toInternalAssetId("EIDX"))
        assertEquals("", AppManager.toInternalAssetId(" "))
        assertEquals("ABC", AppManager.toInternalAssetId("ABC"))
        // an id that normalises to "" falls back to itself
        assertEquals("", AppManager.normalizeAssetId(null))
    }

    @Test
    fun feesAndConversionRatesFallBackToDefaults() {
        // ZYL gets 0.3 and ZYLT gets 1; the four-letter ABCD gets 0.1 and the five-letter ABCDE
        // gets 0.01.
        assertEquals(BigDecimal.valueOf(0.3), AppManager.getDefaultFee("ZYL"))
        assertEquals(BigDecimal.ONE, AppManager.getDefaultFee("ZYLT"))
        assertEquals(BigDecimal.valueOf(0.1), AppManager.getDefaultFee("ABCD"))
        assertEquals(BigDecimal.valueOf(0.01), AppManager.getDefaultFee("ABCDE"))
        // without prices, the default fees are the prices: 0.3 / 1
        assertEquals(BigDecimal("0.30000000"), AppManager.getConversionRate("ZYL", "ZYLT"))
        // The same asset in another case, and a blank asset, both give zero.
        assertEquals(BigDecimal.ZERO, AppManager.getConversionRate("ZYL", "zyl"))
        assertEquals(BigDecimal.ZERO, AppManager.getConversionRate("", "ZYLT"))
    }

    @Test
    fun amountsAreFormattedPerAsset() {
        // Amounts are shown grouped with commas; asset "0" with 12 gives 660,000,000.
        assertEquals("660,000,000", AppManager.getFormattedAmount("0", "12"))
        assertEquals("1,234.5", AppManager.getFormattedAmount("abc123", "1234.5"))
        // An amount that does not parse shows as 0.
        assertEquals("0", AppManager.getFormattedAmount("abc123", "x"))
        // An empty id shortens to ZYL; with the flag, the first and last four characters are kept
        // around "...".
        assertEquals("ZYL", AppManager.shortenAssetId(""))
        assertEquals("abcd...wxyz", AppManager.shortenAssetId("abcdefghwxyz", true))
    }

    @Test
    fun assetGroupNamesFollowTheLetterOfTheId() {
        val context = RuntimeEnvironment.getApplication()
        val industry = context.resources.getStringArray(com.mw.mars.marswallet.mainnet.R.array.asset_industry_group)
        // The letter after ZYL picks the entry: A is index 0 and L is index 10.
        assertEquals(industry[0], AppManager.getAssetGroupName(context, "ZYLA"))
        assertEquals(industry[10], AppManager.getAssetGroupName(context, "ZYLL"))
        // K is not in the lookup string: no group
        assertEquals("", AppManager.getAssetGroupName(context, "ZYLK"))
    }

    @Test
    fun walletStatusUpdatesBalancesAndMaturesOutputs() {
        // At height 6 the compared height is 60000, so maturity 50000 matures and maturity 70000
        // stays Maturing.
        val maturing = utxo(1, UtxoStatus.Maturing, maturity = BigInteger.valueOf(50_000))
        val later = utxo(2, UtxoStatus.Maturing, maturity = BigInteger.valueOf(70_000))
        AppManager.refreshUtxos(listOf(maturing, later))

        // getMarsAvailable comes out as 105, the 100 and 5 of this status added together.
        WalletListener.onStatus(arrayOf(WalletStatus(ASSET.MARS.value, big(100), big(7), BigInteger.ZERO, big(5), 6, null)))

        assertEquals(big(105), AppManager.getMarsAvailable())
        assertTrue(AppManager.syncing)
        // maturity is compared with the height in the same unit (height x 10000)
        assertEquals(UtxoStatus.Available, AppManager.getUtxoByStringId("1")?.status)
        assertEquals(UtxoStatus.Maturing, AppManager.getUtxoByStringId("2")?.status)
        // utxos are kept newest id first
        assertEquals(listOf(2L, 1L), AppManager.getUtxos().map { it.id })
    }

    @Test
    fun addressListsSplitOwnAndContactAddresses() {
        // The flag is true for the own list and false for the contact list; both lists end up in
        // getAllAddresses.
        WalletListener.onAddresses(true, arrayOf(WalletAddressDTO("00a1", "mine", "", 0, 0, 1)))
        WalletListener.onAddresses(false, arrayOf(WalletAddressDTO("b2", "friend", "", 0, 0, 0)))

        assertEquals(setOf("00a1", "b2"), AppManager.getAllAddresses()!!.map { it.walletID }.toSet())
        assertEquals("friend", AppManager.getAddressById("b2")?.label)
    }

    @Test
    fun transactionEventsAddReplaceAndRemove() {
        // ADDED inserts both transactions, UPDATED replaces t1 by id, REMOVED deletes t2 by id,
        // and RESET leaves only the given list.
        WalletListener.onTxStatus(ChangeAction.ADDED.value, arrayOf(tx("t1", "a"), tx("t2", "b")))
        WalletListener.onTxStatus(ChangeAction.UPDATED.value, arrayOf(tx("t1", "a", TxStatus.Completed)))
        assertEquals(TxStatus.Completed, AppManager.getTransactionById("t1")?.status)
        assertEquals(listOf("t2"), AppManager.getTransactionsByAddress("b").map { it.id })

        WalletListener.onTxStatus(ChangeAction.REMOVED.value, arrayOf(tx("t2", "b")))
        assertNull(AppManager.getTransactionById("t2"))

        WalletListener.onTxStatus(ChangeAction.RESET.value, arrayOf(tx("t3", "c")))
        assertEquals(listOf("t3"), AppManager.getTransactions().map { it.id })
    }

    @Test
    fun assetListSetsNamesAndDefaultPrices() {
        // Asset 7 named EIDX is stored under the name ZYLX. shortenAssetId of the id then gives
        // that name, and the price kept for ZYLX is 0.1, as getDefaultFee gives for a four-letter
        // id.
        WalletListener.onAssets(arrayOf(WalletAssetDTO("7", "EIDX", "X coin", "", "", "", 1, "0", "0")))

        assertEquals("ZYLX", AppManager.getWalletAsset("7")?.assetName)
        assertEquals("ZYLX", AppManager.shortenAssetId("7"))
        assertEquals(BigDecimal.valueOf(0.1), AppManager.tokenPriceMap["ZYLX"])
    }

    @Test
    fun addressesPutInTheTrashLeaveTheLists() {
        WalletListener.onAddresses(false, arrayOf(WalletAddressDTO("c3", "old", "", 0, 0, 0)))
        val trashed = AppManager.getAddressById("c3")!!

        // Putting the address in the config's trash takes it out of AppManager, and
        // getRemovedAddresses does not list it.
        WalletConfigHolder.saveAddresses(listOf(trashed))

        assertNull(AppManager.getAddressById("c3"))
        assertFalse(WalletConfigHolder.getRemovedAddresses().contains("c3"))
    }

    private fun big(value: Long) = BigInteger.valueOf(value)

    /**
     * Every utxo is worth 10, with its id also as its string id, so getUtxoByStringId("1") finds
     * id 1.
     */
    private fun utxo(id: Long, status: UtxoStatus, maturity: BigInteger) =
        Utxo(id, id.toString(), big(10), status, maturity, "Regular", 5, "tx$id", null, "0", null, null)

    /**
     * A SENT transaction of 1 with zero fee from "me" to peer, Pending unless a status is given.
     */
    private fun tx(id: String, peer: String, status: TxStatus = TxStatus.Pending) =
        TxDescription(id, "0", BigDecimal.ONE, BigDecimal.ZERO, TxSender.SENT, status, TxFailureReason.UNKNOWN, "me", peer, "", 0, 0)
}
