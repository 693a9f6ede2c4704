/*
 * Checks the transforms and comparators that order wallet assets, miners and outputs, and how the
 * sort type stored in PreferencesManager switches the order. Assets are built from a DTO in which
 * only id, name and balance vary. The sort-type preference persists between calls, so tests that
 * set it also state the value each assertion depends on.
 */
package com.mw.mars.marswallet.core.helpers

import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.UtxoIdComparator
import com.mw.mars.marswallet.core.entities.Utxo
import com.mw.mars.marswallet.core.entities.WalletAsset
import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO
import com.mw.mars.marswallet.core.entities.dto.WalletAssetDTO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigInteger

/** The orders of the asset, miner and output lists, and the sort type the user picks. */
@RunWith(RobolectricTestRunner::class)
class OrderingTest {

    /**
     * Every other DTO field is fixed, so only id, name and balance can affect the order.
     */
    private fun asset(id: String, name: String, balance: String) =
        WalletAsset(WalletAssetDTO(id, name, "", "", "", "", 1, balance, "0"))

    private val mars = asset(ASSET.MARS.value, "ZYL", "1")
    private val stable = asset("1", "EIDT", "2")
    private val beta = asset("3", "BETA", "30")
    private val alpha = asset("2", "ALPHA", "10")
    private val unnamed = asset("5", "", "50")

    @Test
    fun assetsByNameThenUnnamedById() {
        // assetNames is cleared so the names come from the assets themselves. Base coin and id 1
        // lead, ALPHA comes before BETA, and the unnamed asset is last even with the highest
        // balance.
        AppManager.assetNames.clear()
        val sorted = WalletAssetOrder.INSTANCE.assetTransform.apply(listOf(unnamed, beta, alpha, stable, mars))
        assertEquals(listOf(ASSET.MARS.value, "1", "2", "3", "5"), sorted.map { it.assetId })
    }

    @Test
    fun sortTypeChoosesBalanceOrder() {
        PreferencesManager.putInt("KEY_ASSET_SORT_TYPE", ASSET_SORT.BALANCE.value)
        val byBalance = WalletAssetOrder.INSTANCE.assetFilter.apply(listOf(alpha, beta, unnamed, stable, mars))
        // the base coin and the stable token stay on top, the rest by descending balance
        assertEquals(listOf(ASSET.MARS.value, "1", "5", "3", "2"), byBalance.map { it.assetId })

        // With NAME set, assetFilter gives the same order as assetTransform above.
        PreferencesManager.putInt("KEY_ASSET_SORT_TYPE", ASSET_SORT.NAME.value)
        assertEquals(listOf(ASSET.MARS.value, "1", "2", "3", "5"), WalletAssetOrder.INSTANCE.assetFilter.apply(listOf(unnamed, beta, alpha, stable, mars)).map { it.assetId })
    }

    @Test
    fun minersBySerialOrByTotalCash() {
        val miners = listOf(MinerStatusDTO(totalcash = "5", serialNo = "b"), MinerStatusDTO(totalcash = "x", serialNo = "c"), MinerStatusDTO(totalcash = "9", serialNo = "a"))
        // The default order is by serial, ascending.
        assertEquals(listOf("a", "b", "c"), MinerListOrder.INSTANCE.minerFilter.apply(miners).map { it.serialNo })
        PreferencesManager.putInt("KEY_MINER_SORT_TYPE", MINER_SORT.TOTALCASH.value)
        // unparsable cash counts as zero
        assertEquals(listOf("a", "b", "c"), MinerListOrder.INSTANCE.minerFilter.apply(miners.reversed()).map { it.serialNo })
        // With TOTALCASH set, the order is cash descending: 9, 5, then the unparsable "x" as zero.
        assertEquals(listOf("9", "5", "x"), MinerListOrder.INSTANCE.minerFilter.apply(miners).map { it.totalcash })
    }

    @Test
    fun unconfirmedOutputsFirstNewestFirst() {
        // Only id, height and date vary; the height -1 outputs sort before the rest.
        fun utxo(id: Long, height: Long, date: Long?) =
            Utxo(id, "$id", BigInteger.ONE, UtxoStatus.Available, BigInteger.ZERO, "Regular", height, null, null, "0", null, date)
        val list = listOf(utxo(1, 10, null), utxo(2, -1, 100), utxo(3, 30, null), utxo(4, -1, 300), utxo(5, -1, null))
        // two unconfirmed outputs compare by date when the second has one; a missing first date is 0
        assertEquals(listOf(4L, 2L, 5L, 3L, 1L), list.sortedWith(UtxoOrder.INSTANCE.utxoComparator).map { it.id })
        // UtxoIdComparator looks at id alone, descending.
        assertEquals(listOf(5L, 4L, 3L, 2L, 1L), list.sortedWith(UtxoIdComparator()).map { it.id })
    }
}
