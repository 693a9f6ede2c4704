/*
 * Shows the seed words from the navigation arguments and lets the mode decide what Next does. The
 * presenter reads the words through getSeedPhrase and the mode through getMode. It fills the text
 * through showSeedWords and sets the description and button label through setLoading. In DEFAULT
 * mode Next calls displaySeed, and showConfirmWords navigates to the confirm screen with the
 * words. In the other mode Next calls onNextClicked, and showSuccess pops back to the previous
 * screen.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_seed

import android.view.View
import androidx.navigation.fragment.findNavController
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.mainnet.R
import kotlinx.android.synthetic.main.fragment_welcome_seed.*

/**
 * The seed words: new ones to write down and confirm next (DEFAULT), or the wallet's own to read again (DISPLAY).
 */
class WelcomeSeedFragment : BaseFragment<WelcomeSeedPresenter>(), SeedView {
    // Parsed once, on first use; without arguments, an empty bundle is parsed.
    private val args by lazy { WelcomeSeedFragmentArgs.fromBundle(arguments ?: android.os.Bundle()) }

    override fun onControllerGetContentLayoutId() = R.layout.fragment_welcome_seed

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        WelcomeSeedPresenter(this, WelcomeSeedRepository())

    override fun getTitleText(): String = getString(R.string.welcome_seed_title)

    override fun getSeedPhrase(): String? = args.seed

    override fun getMode(): WelcomeSeedMode = args.mode

    /** New words: the note that they are confirmed next, and Next instead of Done. */
    override fun setLoading(loading: Boolean) {
        seedDescription.visibility = if (loading) View.VISIBLE else View.GONE
        // true shows the description and labels the button Next; false hides the description and
        // labels it Done.
        btnNext.setText(if (loading) R.string.next else R.string.done)
    }

    /** Numbered, one a line. */
    override fun showSeedWords(strArr: Array<String>) {
        // For ["alpha", "beta"] this gives "1 alpha\n2 beta".
        seedWords.text = strArr.mapIndexed { i, word -> "${i + 1} $word" }.joinToString("\n")
    }

    override fun showConfirmWords(words: Array<String>) {
        navigate(WelcomeSeedDirections.actionWelcomeSeedFragmentToWelcomeConfirmFragment(words))
    }

    override fun showSuccess() {
        findNavController().popBackStack()
    }

    override fun addListeners() {
        btnNext.setOnClickListener {
            // The mode is read again on each click; it comes from the same lazily parsed
            // arguments.
            if (getMode() == WelcomeSeedMode.DEFAULT) presenter?.displaySeed() else presenter?.onNextClicked()
        }
    }

    override fun clearListeners() {
        btnNext.setOnClickListener(null)
    }
}
