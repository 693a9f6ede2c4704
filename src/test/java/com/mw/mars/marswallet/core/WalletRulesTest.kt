/*
 * Checks the wallet's core rules end to end against the stub wallet engine: seed restore,
 * cancelling and deleting a send, balance-sync scheduling, miner reward withdrawal, staking, and a
 * password change. Each test builds its wallet through the WalletRun helpers and drives the engine
 * through WalletEngine's pay, mine and miner calls. It then calls settle, so the engine's answers
 * and the main-thread posts have run before anything is asserted on AppManager or on the
 * LiveDataBus channels. Amounts are in base units, and COIN is 10,000 of them.
 */
package com.mw.mars.marswallet.core

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.WalletRun.BASE
import com.mw.mars.marswallet.core.WalletRun.COIN
import com.mw.mars.marswallet.core.WalletRun.OTHER
import com.mw.mars.marswallet.core.WalletRun.PASS
import com.mw.mars.marswallet.core.WalletRun.big
import com.mw.mars.marswallet.core.WalletRun.close
import com.mw.mars.marswallet.core.WalletRun.freshProcess
import com.mw.mars.marswallet.core.WalletRun.fundedWallet
import com.mw.mars.marswallet.core.WalletRun.newWallet
import com.mw.mars.marswallet.core.WalletRun.settle
import com.mw.mars.marswallet.core.entities.AuthResultDto
import com.mw.mars.marswallet.core.entities.GetMinerWalletInfoDto
import com.mw.mars.marswallet.core.entities.OnStakingResponse
import com.mw.mars.marswallet.core.entities.OnStakingWithdrawResponse
import com.mw.mars.marswallet.core.entities.STAKING_STATUS
import com.mw.mars.marswallet.core.entities.WithDrawInfoDto
import com.mw.mars.marswallet.core.entities.dto.StakingProgressInfo
import com.mw.mars.marswallet.core.helpers.Status
import com.mw.mars.marswallet.core.helpers.TxSender
import com.mw.mars.marswallet.core.helpers.TxStatus
import com.mw.mars.marswallet.core.helpers.UtxoStatus
import com.mw.mars.marswallet.core.utils.LiveDataBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.wallet.WalletEngine

/** The rules the wallet jobs rest on, with what the wallet library answers. */
@RunWith(RobolectricTestRunner::class)
class WalletRulesTest {
    /**
     * Reads the last value posted to a named LiveDataBus channel; tests read it only after settle,
     * so the wallet's answers have been delivered.
     */
    private fun channel(name: String) = LiveDataBus.instance.with(name).value

    /**
     * JUnit runs this after every test, failed ones included, so no test starts with the previous
     * test's wallet still open.
     */
    @After
    fun closeWallet() = close()

    @Test
    fun theSeedRestoresTheWalletAndAMistypedSeedIsRefused() {
        // Every generated word must come from the library's dictionary; the same array is reused
        // to restore, then altered at its twelfth word to be refused.
        val words = Api.createMnemonic()
        assertTrue(Api.getDictionary().toList().containsAll(words.toList()))
        // Seeds are passed as semicolon-separated words with a trailing semicolon, the form every
        // createFromSeed call here uses.
        val wallet = newWallet(words.joinToString(";", postfix = ";"))
        wallet.generateNewAddress()
        settle()
        // A second address was generated above, so each of the two non-contact addresses receives
        // 2 COIN: 4 COIN in all, which the restore must find again.
        AppManager.getNonContactAddresses()!!.forEach { WalletEngine.pay(it.walletID, BASE, 2 * COIN) }
        wallet.syncWithNode()
        settle()
        // The wallet is closed before restoring, so createFromSeed opens a new one.
        close()

        // creating from the same seed replaces wallet.db; the chain gives back the coins of both addresses
        assertEquals(Status.STATUS_OK, LocalNodeWallet.createFromSeed("new", words.joinToString(";", postfix = ";")))
        settle()
        assertEquals(big(4 * COIN), AppManager.getMarsAvailable())
        assertEquals(2, AppManager.getNonContactAddresses()!!.size)
        close()

        // The replacement word is still from the dictionary, yet the changed list is refused, as
        // is text that is not a seed at all.
        words[11] = Api.getDictionary().first { it != words[11] }
        assertEquals(Status.STATUS_ERROR, LocalNodeWallet.createFromSeed(PASS, words.joinToString(";", postfix = ";")))
        assertEquals(Status.STATUS_ERROR, LocalNodeWallet.createFromSeed(PASS, "not;a;seed;"))
    }

    @Test
    fun aCancelledSendGivesItsCoinsBackAndADeletedOneLeavesTheHistory() {
        // The 10 COIN funding is paid in once; the send passes amount 4 and fee 0.01 as decimal
        // strings, and two outputs are linked to the sent transaction.
        val wallet = fundedWallet(10 * COIN)
        wallet.sendMoney(OTHER, "4", BASE, "0.01", "", PASS)
        settle()
        val sent = AppManager.getTransactions().single { it.sender == TxSender.SENT }
        assertEquals(2, AppManager.getUtxosForTx(sent).size)

        // Cancel is followed by a sync. Once settled, the status is Cancelled, the balance is back
        // at 10 COIN, and one output remains, Available.
        wallet.cancelTx(sent.id)
        wallet.syncWithNode()
        settle()
        assertEquals(TxStatus.Cancelled, AppManager.getTransactionById(sent.id)!!.status)
        assertEquals(big(10 * COIN), AppManager.getMarsAvailable())
        assertEquals(listOf(UtxoStatus.Available), AppManager.getUtxos().map { it.status })

        // Deleting removes the transaction record itself, leaving one transaction in the history.
        wallet.deleteTx(sent.id)
        settle()
        assertNull(AppManager.getTransactionById(sent.id))
        assertEquals(1, AppManager.getTransactions().size)
    }

    @Test
    fun aBalanceSyncWaitsWhileCoinsMoveAndEndsWithTheWalletsSync() {
        val wallet = fundedWallet(10 * COIN)
        // A second payment of 1 COIN is reported through getWalletStatus but not yet synced: while
        // AppManager.syncing is true, requestSync refuses and returns false.
        WalletEngine.pay(wallet.getMyIDKey(), BASE, COIN)
        wallet.getWalletStatus()
        settle()
        assertTrue(AppManager.syncing)
        assertFalse(BalanceSyncScheduler.INSTANCE.requestSync())

        wallet.syncWithNode()
        settle()
        assertFalse(AppManager.syncing)
        // freshProcess clears LocalNodeWallet's scheduled flag and lastSyncTime, the
        // once-per-process guards that requestSync checks before it will accept.
        freshProcess()
        // the wallet's answer clears AppManager.loadingWallet on the wallet's own thread, at once or later
        assertTrue(BalanceSyncScheduler.INSTANCE.requestSync())
        settle()
        assertFalse(AppManager.loadingWallet)
        // Both payments count once loading ends: 10 + 1 = 11 COIN.
        assertEquals(big(11 * COIN), AppManager.getMarsAvailable())
    }

    @Test
    fun minerRewardsNeedTheWithdrawAuthenticationAndMatureBeforeTheyAreAvailable() {
        val wallet = newWallet()
        // M-1 is registered to this wallet with true, three blocks are mined, then it is set again
        // with false; the figures below rest on 3 blocks × 10 COIN.
        WalletEngine.miner("M-1", wallet.getMyIDKey(), true)
        WalletEngine.mine(3)
        WalletEngine.miner("M-1", wallet.getMyIDKey(), false)
        wallet.getIsMinerWallet()
        wallet.getMinerWithdraw("")
        settle()
        // Without the withdraw authentication, the miner info channel holds (1, 0, 1) and the
        // withdraw answer carries status 1.
        assertEquals(GetMinerWalletInfoDto(1, 0, 1), channel("minerWalletInfo"))
        assertEquals(1, (channel("withdrawResult") as WithDrawInfoDto).status)

        // After authentication, the same withdraw yields 30 COIN, counted as maturing on one
        // Maturing output.
        wallet.getWithdrawAuthentication("")
        wallet.getMinerWithdraw("")
        settle()
        assertEquals(AuthResultDto(0, 1), channel("minerAuthResult"))
        assertEquals(3 * 10 * COIN, (channel("withdrawResult") as WithDrawInfoDto).amount)
        assertEquals(big(30 * COIN), AppManager.getWalletStatus(BASE)!!.maturing)
        assertEquals(listOf(UtxoStatus.Maturing), AppManager.getUtxos().map { it.status })

        // Only after 59 more blocks and a sync do the 30 COIN become available.
        WalletEngine.mine(59)
        wallet.syncWithNode()
        settle()
        assertEquals(big(30 * COIN), AppManager.getMarsAvailable())
        assertEquals(listOf(UtxoStatus.Available), AppManager.getUtxos().map { it.status })
    }

    @Test
    fun aStakeLocksItsCoinsUntilItsPeriodEndsThenPaysItsProfit() {
        val wallet = fundedWallet(1000 * COIN)
        val id = wallet.getMyIDKey()
        // Against 1000 COIN of funding, 5000 is refused with AMOUNT_NOT_ENOUGH and a period of 7
        // with PARAMS_ERROR; 500 for 15 succeeds.
        wallet.setStaking(id, "5000", 15)
        settle()
        assertEquals(STAKING_STATUS.AMOUNT_NOT_ENOUGH.value, (channel("onStaking") as OnStakingResponse).status)
        wallet.setStaking(id, "500", 7)
        settle()
        assertEquals(STAKING_STATUS.PARAMS_ERROR.value, (channel("onStaking") as OnStakingResponse).status)

        wallet.setStaking(id, "500", 15)
        wallet.syncWithNode()
        settle()
        val stake = channel("onStaking") as OnStakingResponse
        assertEquals(STAKING_STATUS.SUCCESS.value, stake.status)
        // Available drops to 500 COIN minus 100 base units.
        assertEquals(big(500 * COIN - 100), AppManager.getMarsAvailable())

        // Half of 15 × 1440 blocks leaves the stake running. The withdraw answers false, and
        // progress shows 500 staked, 1.25 expected profit and a yield rate of 600.
        WalletEngine.mine(15 * 1440 / 2)
        wallet.syncWithNode()
        wallet.getStakingWithdraw(stake.stakingID)
        wallet.getStakingProgressList()
        settle()
        assertEquals(false, (channel("onStakingWithdraw") as OnStakingWithdrawResponse).result)
        val progress = channel("onStakingProgressList") as StakingProgressInfo
        assertEquals(listOf("500", "1.25", "600"), listOf(progress.selfStakingZYL, progress.status.single().expectedProfits, progress.yieldRate.toString()))
        assertTrue(progress.totalZYLplusProfit.toBigDecimal() in "0.6".toBigDecimal().."0.65".toBigDecimal())

        // A further 15 × 1440 blocks end the period. The withdraw succeeds and the 500 COIN
        // return; the profit of 12,500 units is paid in ZYLplus, whose id is looked up by name in
        // assetNames.
        WalletEngine.mine(15 * 1440)
        wallet.syncWithNode()
        wallet.getStakingWithdraw(stake.stakingID)
        settle()
        assertEquals(true, (channel("onStakingWithdraw") as OnStakingWithdrawResponse).result)
        assertEquals(big(1000 * COIN - 100), AppManager.getMarsAvailable())
        val plus = AppManager.assetNames.entries.single { it.value == "ZYLplus" }.key
        assertEquals(big(12_500), AppManager.getWalletStatus(plus)!!.available)
    }

    @Test
    fun aChangedPasswordOpensTheWalletAndTheOldOneNoMore() {
        // The password is changed through BaseRepository and the wallet closed; after that the old
        // PASS is refused and the new password opens the wallet.
        newWallet()
        BaseRepository().changeWalletPassword("changed")
        close()
        assertEquals(Status.STATUS_ERROR, LocalNodeWallet.openExisting(PASS))
        assertEquals(Status.STATUS_OK, LocalNodeWallet.openExisting("changed"))
    }
}
