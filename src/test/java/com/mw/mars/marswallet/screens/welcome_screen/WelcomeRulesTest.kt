/*
 * Checks what the welcome screens refuse and where each failure leads, by driving AppActivity
 * through a WelcomeRun on Robolectric against the stub servers. A test usually stores a wallet
 * with storedWallet, calls launch, and moves on to create or restore with toCreate. It then fills
 * in seed words and a password through the views and asserts the navigation destination, dialog
 * texts or files. Timeouts are reached by moving the run's test clock with later, and node events
 * are raised by calling WalletListener's static callbacks directly. The servers, the wallet and
 * AppManager hold shared static state, so every test ends with tearDown.
 */
package com.mw.mars.marswallet.screens.welcome_screen

import android.app.AlertDialog
import android.content.Intent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.mw.mars.marswallet.core.Api
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.WalletRun
import com.mw.mars.marswallet.core.helpers.NodeConnectionError
import com.mw.mars.marswallet.core.listeners.WalletListener
import com.mw.mars.marswallet.core.views.MarsPhraseInput
import com.mw.mars.marswallet.core.views.PasswordStrengthView
import com.mw.mars.marswallet.core.views.PasswordStrengthView.Strength
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.welcome_screen.welcome_confirm.ConfirmSelectedSeed
import com.mw.mars.marswallet.screens.welcome_screen.welcome_confirm.WelcomeConfirmFragment
import com.mw.mars.marswallet.screens.welcome_screen.welcome_progress.WelcomeProgressPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.servers.StubServers
import java.io.File

/** The rules and error paths of the welcome screens: what they refuse, and where a failure leads. */
@RunWith(RobolectricTestRunner::class)
class WelcomeRulesTest {
    companion object {
        /**
         * The stub servers start once for the whole class; after that, each test only resets them
         * in tearDown.
         */
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()
    }

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh run with its own
     * test clock.
     */
    private val run = WelcomeRun()

    @After
    fun tearDown() {
        // close destroys the activity, drops the Rx computation-scheduler hook and closes the
        // wallet, so the next launch starts clean; the servers are reset after that.
        run.close()
        StubServers.reset()
    }

    /**
     * Splits a ';'-joined seed and drops empty pieces, so "a;b;;c;" gives [a, b, c].
     */
    private fun words(seed: String) = seed.split(';').filter { it.isNotEmpty() }

    /** No recovery file is served: the download fails and a retry is offered. */
    private fun retryOffered() = run.until("the retry dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }

    /**
     * Every child of the phrases group is cast to MarsPhraseInput, so any other kind of child view
     * would throw a ClassCastException.
     */
    private fun inputs() = (run.view(R.id.phrases) as ViewGroup).let { g -> List(g.childCount) { g.getChildAt(it) as MarsPhraseInput } }

    @Test
    fun anEmptyPasswordDoesNotUnlock() {
        run.storedWallet()
        run.launch()
        run.unlock("")
        assertEquals(run.app.getString(R.string.password_can_not_be_empty), run.error(R.id.pass_text_input))
        // The empty password leaves the run on the unlock screen instead of moving on.
        assertEquals(R.id.welcomeOpenFragment, run.destination)
    }

    @Test
    fun theSeedWordsAreConfirmedOnlyInTheirOrderAndGoingBackMakesNewOnes() {
        run.launch()
        run.toCreate()
        run.click(R.id.btnCreate)
        run.click(R.id.btnGenerate)
        // Each shown line is a number, a space and a word, so "3 apple" gives "apple"; a line with
        // no space is kept whole.
        val words = run.text(R.id.seedWords).lines().map { it.substringAfter(' ') }
        run.click(R.id.btnNext)
        val confirm = run.screen<WelcomeConfirmFragment>()
        // The first slot is held on to so that its error state can be checked after a wrong tap.
        val first = confirm.peekSelectedSeeds[0]
        // The second word is tapped before the first: the first slot is marked as an error and the
        // index stays at 0.
        run.tap(R.id.seed_options_grid, words[1])
        assertTrue(first.isError)
        assertEquals(0, confirm.currentIndex)
        // Tapping all the words in order, starting again from the first, clears the error and
        // enables Next.
        words.forEach { run.tap(R.id.seed_options_grid, it) }
        assertFalse(confirm.peekSelectedSeeds.any(ConfirmSelectedSeed::isError))
        assertTrue(run.view(R.id.btnNext).isEnabled)
        // the app sent to the background and back keeps Next on
        run.lifecycle { pause().stop() }
        run.lifecycle { start().resume() }
        assertTrue(run.view(R.id.btnNext).isEnabled)

        confirm.requireActivity().onBackPressed()
        // The back press asks a question; confirming it returns to the seed screen, where a new
        // set of words must be shown.
        run.answer()
        assertEquals(R.id.welcomeSeedFragment, run.destination)
        assertNotEquals(words, run.text(R.id.seedWords).lines().map { it.substringAfter(' ') })
    }

    @Test
    fun thePasswordMustBeGivenAndConfirmedAndItsStrengthShows() {
        run.launch()
        run.toCreate()
        run.click(R.id.btnCreate)
        run.click(R.id.btnGenerate)
        val words = run.text(R.id.seedWords).lines().map { it.substringAfter(' ') }
        run.click(R.id.btnNext)
        words.forEach { run.tap(R.id.seed_options_grid, it) }
        run.click(R.id.btnNext)

        run.password("")
        assertEquals(run.app.getString(R.string.password_can_not_be_empty), run.error(R.id.pass_text_input))
        run.password("Secret123", "Secret124")
        assertEquals(run.app.getString(R.string.pass_not_match), run.error(R.id.confirm_pass_text_input))
        assertEquals(R.id.passwordFragment, run.destination)
        // Neither refusal starts a wallet.
        assertFalse(Api.isWalletRunning())

        // A linked map keeps its insertion order, so the empty password is typed last and must
        // bring the strength back to EMPTY after the others.
        val strengths = linkedMapOf("abc" to Strength.VERY_WEAK, "abcdef" to Strength.WEAK, "abcde1" to Strength.MEDIUM,
            "Abcdefg1" to Strength.MEDIUM_STRONG, "Abcdefghi1" to Strength.STRONG, "Abcdefgh1!" to Strength.VERY_STRONG,
            "" to Strength.EMPTY)
        strengths.forEach { (pass, strength) ->
            run.type(R.id.pass, pass)
            // The password is passed as the assertion message, so a failure names the input that
            // gave the wrong strength.
            assertEquals(pass, strength, (run.view(R.id.strengthView) as PasswordStrengthView).strength)
        }
    }

    @Test
    fun restoreTakesOnlyWordsOfTheListWithItsSuggestionsOrAllAtOnce() {
        val seed = words(WalletRun.seed())
        run.launch()
        run.toCreate()
        run.click(R.id.btnRestore)
        run.answer()
        val inputs = inputs()
        assertEquals(12, inputs.size)
        // Only the sixth input (index 5) gets a word that is not in the list, and that alone keeps
        // Next disabled.
        seed.forEachIndexed { i, word -> inputs[i].editText.setText(if (i == 5) "zzzz" else word) }
        run.frame()
        assertFalse(inputs[5].isValid())
        assertFalse(run.view(R.id.btnNext).isEnabled)

        // the word list's suggestions for what is typed
        inputs[5].editText.setText(seed[5].take(3))
        run.frame()
        val suggestion = run.view(R.id.centerWord) as TextView
        assertTrue(suggestion.text.startsWith(seed[5].take(3)))
        suggestion.performClick()
        run.frame()
        assertEquals(suggestion.text.toString(), inputs[5].editText.text.toString())

        // all at once
        run.click(R.id.btnBatch)
        val batch = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.batch_input_et)
        batch.setText(seed.joinToString(";"))
        // The GO editor action on the batch field spreads the ';'-joined words over all twelve
        // inputs.
        batch.onEditorAction(EditorInfo.IME_ACTION_GO)
        run.frame()
        assertEquals(seed, inputs.map { it.editText.text.toString() })
        assertTrue(run.view(R.id.btnNext).isEnabled)
    }

    @Test
    fun aWalletFinishedDropsTheCopyOfTheOneBefore() {
        run.storedWallet()
        run.launch()
        run.click(R.id.tv_restore)
        run.answer()
        // A restore started from the unlock screen leaves the copy file wallet_recover.db in place
        // until a new wallet is finished.
        assertTrue(File(AppConfig.filesDir, "wallet_recover.db").exists())
        run.createWallet("Secret123")
        // Moving the test clock past the sync timeout lets the progress screen go to the main
        // screen.
        run.later(WelcomeProgressPresenter.SYNC_TIMEOUT)
        assertEquals(R.id.navMainFragment, run.destination)
        assertFalse(File(AppConfig.filesDir, "wallet_recover.db").exists())
    }

    @Test
    fun aFailedDownloadOffersARetry() {
        val seed = WalletRun.seed()
        val id = run.storedWallet(seed)
        run.launch()
        run.toCreate()
        run.restoreWallet(words(seed), "Secret123")
        retryOffered()
        // A recovery file is served only now, so confirming the retry completes the download and
        // opens the same wallet.
        StubServers.recovery(ByteArray(2048))
        run.answer()
        run.until("the restored wallet") { run.destination == R.id.navMainFragment }
        assertEquals(id, AppManager.wallet!!.getMyIDKey())
    }

    @Test
    fun aDownloadThatTakesTooLongRestoresFromTheSeedWordsAlone() {
        val seed = WalletRun.seed()
        val id = run.storedWallet(seed)
        run.launch()
        run.toCreate()
        run.restoreWallet(words(seed), "Secret123")
        retryOffered()
        // Nothing is served and the test clock passes the download timeout, so the wallet is made
        // from the seed words alone.
        run.later(WelcomeProgressPresenter.DOWNLOAD_TIMEOUT)
        assertEquals(R.id.navMainFragment, run.destination)
        assertEquals(id, AppManager.wallet!!.getMyIDKey())
    }

    @Test
    fun seedWordsThatMakeNoWalletFailTheRestoreBackToCreate() {
        val seed = words(WalletRun.seed())
        // The last word is replaced by the first word that differs from it, so [a, b, c] becomes
        // [a, b, a].
        val wrong = seed.dropLast(1) + seed.first { it != seed.last() }
        run.launch()
        run.toCreate()
        run.restoreWallet(wrong, "Secret123")
        retryOffered()
        // Declining the retry goes straight to the restore_failed message, whose confirmation
        // returns to create or restore.
        run.answer(confirm = false)
        assertEquals(run.app.getString(R.string.restore_failed), (ShadowDialog.getLatestDialog()!!.findViewById<TextView>(android.R.id.message)).text)
        run.answer()
        assertEquals(R.id.welcomeCreateFragment, run.destination)

        // with the recovery file: the same end
        StubServers.recovery(ByteArray(8 * 1024) { it.toByte() })
        run.restoreWallet(wrong, "Secret123")
        run.until("the failure") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(run.app.getString(R.string.restore_failed), (ShadowDialog.getLatestDialog()!!.findViewById<TextView>(android.R.id.message)).text)
        run.answer()
        assertEquals(R.id.welcomeCreateFragment, run.destination)
    }

    @Test
    fun theNodeEventsDuringARestore() {
        val seed = WalletRun.seed()
        val id = run.storedWallet(seed)
        run.launch()
        run.toCreate()
        run.restoreWallet(words(seed), "Secret123")
        retryOffered()
        // a node that stops: the wallet is made from the seed words and shown
        WalletListener.onStoppedNode()
        run.frame()
        assertEquals(R.id.navMainFragment, run.destination)
        assertEquals(id, AppManager.wallet!!.getMyIDKey())

        // a node that fails to start: the restore failed
        run.close()
        run.launch()
        run.toCreate()
        run.restoreWallet(words(seed), "Secret123")
        retryOffered()
        WalletListener.onFailedToStartNode()
        run.frame()
        run.answer()
        assertEquals(R.id.welcomeCreateFragment, run.destination)
    }

    @Test
    fun theNodeEventsOfAnOpenedWallet() {
        run.storedWallet()
        run.launch()
        run.unlock(WalletRun.PASS)
        // a node that cannot be reached: the main screen (AppActivity), offline
        WalletListener.onNodeConnectionFailed(NodeConnectionError.HOST_RESOLVED_ERROR.ordinal)
        run.frame()
        assertEquals(R.id.navMainFragment, run.destination)

        // the node's thread ends with no seed words to restore from: the wallet is left, the app starts again
        run.close()
        run.launch()
        run.unlock(WalletRun.PASS)
        WalletListener.onNodeThreadFinished()
        run.frame()
        assertTrue(run.activity.isFinishing)
        // Only the CLEAR_TASK bit of the next started activity's flags is compared; any other
        // flags are masked out.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, shadowOf(run.activity).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
