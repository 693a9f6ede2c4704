package com.mw.mars.marswallet.screens.welcome_screen

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.WalletRun
import com.mw.mars.marswallet.core.views.MarsPhraseInput
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.app_activity.AppActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * A run of the welcome screens: AppActivity started as Android starts it, its screens driven through their views.
 * The timeouts' clock is a test clock.
 */
class WelcomeRun {
    val app get() = RuntimeEnvironment.getApplication()
    val clock = TestScheduler()
    private var controller: ActivityController<AppActivity>? = null
    val activity get() = controller!!.get()
    val nav get() = activity.findNavController(R.id.nav_host)
    /** The last view each screen showed, kept after the screen is left. */
    val shown = HashMap<Class<*>, View>()
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

    /** Started by intent, the launcher's unless another is given (e.g. a notification's tap). */
    fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): WelcomeRun {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // Android starts the manifest's providers with the process (WorkManager's among them); Robolectric leaves it
        // to the test. WorkManager is started once a JVM.
        if (runCatching { WorkManager.getInstance(app) }.isFailure)
            Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        controller = Robolectric.buildActivity(AppActivity::class.java, intent)
        controller!!.create()
        host.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
                shown[f.javaClass] = v
            }
        }, false)
        controller!!.start().resume().visible()
        frame()
        return this
    }

    /** The activity moved on as Android moves it, e.g. { pause().stop() } as the app goes to the background. */
    fun lifecycle(step: ActivityController<AppActivity>.() -> Unit) = controller!!.step().also { frame() }

    fun close() {
        runCatching { controller?.pause()?.stop()?.destroy() }
        RxJavaPlugins.reset()
        WalletRun.close()
        AppManager.addressesLoaded = false
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> screen(): T = host.childFragmentManager.primaryNavigationFragment as T

    val destination get() = nav.currentDestination?.id

    /** The main thread runs what is due, its clock moves on a frame (views are laid out). */
    fun frame(ms: Long = 20) {
        WalletRun.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        WalletRun.settle()
    }

    fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            frame()
            Thread.sleep(20)
        }
    }

    /** The timeouts' clock moves on. */
    fun later(seconds: Long) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        frame()
    }

    fun view(id: Int): View = screen<Fragment>().requireView().findViewById(id)
    fun click(id: Int) = view(id).performClick().also { frame() }
    fun type(id: Int, text: String) = (view(id) as EditText).setText(text).also { frame() }
    fun text(id: Int) = (view(id) as TextView).text.toString()
    fun error(id: Int) = (view(id) as com.google.android.material.textfield.TextInputLayout).error?.toString()

    /** The alert on top answered: its confirm (or cancel) button, of its own layout or the standard one. */
    fun answer(confirm: Boolean = true) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val own = dialog.findViewById<View>(if (confirm) R.id.btn_confirm else R.id.btn_cancel)
        (own ?: dialog.getButton(if (confirm) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE)).performClick()
        frame()
    }

    /** A wallet stored on the device and closed, as at a new start of the app; its address. */
    fun storedWallet(seed: String = WalletRun.seed()): String {
        val id = WalletRun.newWallet(seed).getMyIDKey()
        WalletRun.close()
        WalletRun.freshProcess()
        return id
    }

    fun unlock(pass: String) {
        type(R.id.pass, pass)
        click(R.id.btn_open)
    }

    /** The unlock screen's "restore wallet", agreed to: create or restore. */
    fun toCreate() {
        click(R.id.btnRestorewallet)
        answer()
    }

    /** From create or restore: new seed words, confirmed in their order, and the password; the seed words made. */
    fun createWallet(pass: String): List<String> {
        click(R.id.btnCreate)
        click(R.id.btnGenerate)
        val words = text(R.id.seedWords).lines().map { it.substringAfter(' ') }
        click(R.id.btnNext)
        words.forEach { tap(R.id.seed_options_grid, it) }
        click(R.id.btnNext)
        password(pass)
        return words
    }

    /** From create or restore: the seed words typed in, the password, and the restore through the node confirmed. */
    fun restoreWallet(words: List<String>, pass: String) {
        click(R.id.btnRestore)
        answer()
        val inputs = view(R.id.phrases) as ViewGroup
        words.forEachIndexed { i, word -> (inputs.getChildAt(i) as MarsPhraseInput).editText.setText(word) }
        click(R.id.btnNext)
        password(pass)
        click(R.id.btnNext)
        answer()
    }

    fun password(pass: String, again: String = pass) {
        type(R.id.pass, pass)
        type(R.id.confirmPass, again)
        click(R.id.btnProceed)
    }

    /** Taps the item of a recycler view whose text is text. */
    fun tap(recyclerId: Int, text: String) {
        val list = view(recyclerId) as RecyclerView
        val item = (0 until list.childCount).map { list.getChildAt(it) }.first { (it as? TextView)?.text == text }
        item.performClick()
        frame()
    }
}
