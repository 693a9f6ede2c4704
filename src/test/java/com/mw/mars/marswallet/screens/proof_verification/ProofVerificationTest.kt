/*
 * Builds a real payment proof, then checks it on the proof verification screen. An unlocked,
 * funded wallet sends to OTHER and syncs. The test then asks for the payment info and captures the
 * raw proof from WalletListener.subOnPaymentProof through a test observer. On the screen the raw
 * proof reads as valid, a copy with one character changed as not valid, and plain text as
 * unreadable. tearDown resets the stub servers and AppManager's price and height, which are shared
 * across tests.
 */
package com.mw.mars.marswallet.screens.proof_verification

import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.WalletRun
import com.mw.mars.marswallet.core.WalletRun.BASE
import com.mw.mars.marswallet.core.WalletRun.COIN
import com.mw.mars.marswallet.core.WalletRun.OTHER
import com.mw.mars.marswallet.core.listeners.WalletListener
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.send.closeSnackbars
import com.mw.mars.marswallet.screens.wallet.choose
import com.mw.mars.marswallet.screens.wallet.openAsset
import com.mw.mars.marswallet.screens.wallet.paid
import com.mw.mars.marswallet.screens.wallet.transactionsMenu
import com.mw.mars.marswallet.screens.wallet.unlocked
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.servers.StubServers

/** D10: a payment proof pasted on the wallet's payment proof verification is read and checked by the wallet. */
@RunWith(RobolectricTestRunner::class)
class ProofVerificationTest {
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
        AppManager.tokenPriceLiveData.value = null
        AppManager.height = 0
    }

    private fun string(id: Int) = run.app.getString(id)

    @Test
    fun d10_aPastedProofIsCheckedAndATamperedOneIsNotValid() {
        val id = run.unlocked()
        // Funds the wallet with 5 whole coins, COIN being one coin in base units.
        run.paid(id, 5 * COIN)
        val wallet = AppManager.wallet!!
        wallet.sendMoney(OTHER, "1", BASE, "0.01", "", WalletRun.PASS)
        run.frame()
        // The sync makes the sent transaction appear, and single requires exactly one transaction
        // with OTHER.
        wallet.syncWithNode()
        run.frame()
        val sent = AppManager.getTransactions().single { it.peerId == OTHER }
        // Subscribes before the request, so the proof the listener emits is recorded.
        val proofs = WalletListener.subOnPaymentProof.test()
        wallet.getPaymentInfo(sent.id)
        // Lets the answer arrive; values().single() requires exactly one emission.
        WalletRun.settle()
        val raw = proofs.values().single().paymentInfo.rawProof

        run.openAsset()
        run.transactionsMenu()
        run.choose(string(R.string.payment_proof_verification))
        assertEquals(R.id.tokenDetailFragment, run.destination)
        run.type(R.id.proofCode, raw)
        val lines = run.text(R.id.proofResult).lines()
        // lines - lines[1] removes the first line equal to the second one, so that line's content
        // is not compared. The other four are validity, receiver, amount 1 and the kernel, which
        // equals the transaction id.
        assertEquals(listOf(string(R.string.proof_valid), "${string(R.string.proof_receiver)}: $OTHER",
            "${string(R.string.proof_amount)}: 1", "${string(R.string.proof_kernel)}: ${sent.id}"), lines - lines[1])

        // Flips the last character, a '0' to '1' and anything else to '0', so the proof differs in
        // exactly one place.
        run.type(R.id.proofCode, raw.dropLast(1) + if (raw.last() == '0') '1' else '0')
        assertEquals(string(R.string.proof_not_valid), run.text(R.id.proofResult).lines().first())
        // Text that is not a proof yields the not-readable message as the whole result.
        run.type(R.id.proofCode, "no proof")
        assertEquals(string(R.string.proof_not_readable), run.text(R.id.proofResult))
    }
}
