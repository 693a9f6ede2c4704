/*
 * Runs the seed-confirmation screen. The presenter calls showSeedGrids with the positions to check
 * and the seed words. That call builds a three-column grid of empty slots and a four-column grid
 * of every word. Picks on the word grid go to SeedItemClickListener, which works on the slots,
 * both adapters and the presenter through the peek getters. Next starts disabled, and when enabled
 * it asks the presenter for showPhrases. Keyboard show and hide events reach the presenter as
 * validation true and false.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_confirm

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.helpers.WelcomeMode
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.decoration.GridSpacingItemDecoration
import com.dallelin.ui.widget.TitleBarView
import kotlinx.android.synthetic.main.fragment_confirm_seed.*
import org.jetbrains.anko.dip

class WelcomeConfirmFragment
    :
    BaseFragment<WelcomeConfirmPresenter>(),
    WelcomeConfirmView {


    var currentIndex = 0

    // System back goes to the presenter's onNextClicked; only the title bar's left button pops the
    // back stack directly.
    override var onBackPressed: (() -> Unit)? = { presenter?.onNextClicked() }

    // Lazy, so requireActivity runs only after the fragment is attached, when an adapter is first
    // used.
    private val selectedAdapter by lazy { SelectedSeedAdapter(requireActivity()) }
    private val optionsAdapter by lazy { ConfirmSeedOptionsAdapter(requireActivity()) }
    // Holds one slot per position to validate; this same list object goes to
    // selectedAdapter.setItems and out through peekSelectedSeeds.
    private val selectedSeeds = arrayListOf<ConfirmSelectedSeed>()

    // What SeedItemClickListener reads and updates on a pick.
    val peekPresenter get() = presenter
    val peekSelectedAdapter get() = selectedAdapter
    val peekOptionsAdapter get() = optionsAdapter
    val peekSelectedSeeds get() = selectedSeeds

    override fun onControllerGetContentLayoutId() = R.layout.fragment_confirm_seed


    override fun showReturnSeedAlert() {
        showAlert(
            getString(R.string.welcome_validation_return_seed_message),
            getString(R.string.pass_return_seed_btn_create_new), {
                presenter?.onBackClicked()
            },
            getString(R.string.pass_back_seed_title),
            getString(R.string.cancel)
        )
    }

    override fun navigateToSeedHome() {
        navigate(WelcomeConfirmDirections.toSeed())
    }

    override fun addListeners() {
        title_bar.setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
            override fun leftClick() {
                findNavController().popBackStack()
            }
        })

        btnNext.setOnClickListener {
            if (it.isEnabled) {
                presenter?.showPhrases()
            }
        }
    }

    override fun clearListeners() {
        // Only Next is detached here; the title bar listener set in addListeners stays.
        btnNext.setOnClickListener(null)
    }

    override fun getData(): Array<String>? {
        // Null when the fragment has no arguments; fromBundle throws if arguments exist without a
        // seed.
        return arguments?.let { WelcomeConfirmFragmentArgs.fromBundle(it).seed }
    }

    // Each presenter gets this view and a new WelcomeConfirmModel.
    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> = WelcomeConfirmPresenter(
        this,
        WelcomeConfirmModel()
    )

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resources.getDimensionPixelSize(R.dimen.common_grid_item_offset_side)
        resources.getDimensionPixelSize(R.dimen.common_grid_item_offset_top)
    }

    // Hiding the keyboard reports the phrase as not validated, and showing it reports validated.
    override fun onHideKeyboard() {
        presenter?.onPhraseValidated(false)
    }

    override fun onSeedCopied() {
        // no-op
    }

    override fun onSeedSaved() {
        // no-op
    }

    override fun onShowKeyboard() {
        presenter?.onPhraseValidated(true)
    }

    override fun onStart() {
        super.onStart()
        // Next begins disabled until the slots exist; later starts keep the state the picks set.
        if (selectedSeeds.isEmpty()) {
            btnNext.isEnabled = false
        }
    }


    override fun showSeedGrids(seedToValidate: List<Int>, seed: List<String>) {
        val recyclerViewTop = selected_seed_grid
        // Clearing first makes a repeat call replace the slots instead of appending, and Next goes
        // back to disabled because the new slots are empty.
        selectedSeeds.clear()
        btnNext.isEnabled = false
        // Each position becomes an empty slot carrying that index; for example, [2, 5, 9] gives
        // three slots, one full row of three.
        selectedSeeds.addAll(seedToValidate.map {
            ConfirmSelectedSeed().apply {
                index = it
            }
        }.toMutableList())
        selectedAdapter.run {
            setItems(selectedSeeds)
            recyclerViewTop.adapter = this
        }
        recyclerViewTop.layoutManager =
            GridLayoutManager(recyclerViewTop.context, 3, GridLayoutManager.VERTICAL, false)
        val spacingPortraitVer = recyclerViewTop.context.dip(10)
        val spacingPortraitHor = recyclerViewTop.context.dip(5)
        recyclerViewTop.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                spacingPortraitVer,
                spacingPortraitHor,
                false
            )
        )

        val recyclerView = seed_options_grid
        optionsAdapter.run {
            // Every word starts paired with true; twelve words give twelve entries, three rows of
            // four.
            setItems(seed.map { it to true }.toMutableList())
            // The listener gets this fragment and the full word list, so it can reach the shared
            // state through the peek getters.
            setOnRecyclerItemClickListener(SeedItemClickListener(this@WelcomeConfirmFragment, seed))
            recyclerView.adapter = this

        }
        recyclerView.layoutManager =
            GridLayoutManager(recyclerView.context, 4, GridLayoutManager.VERTICAL, false)
        val spacingPortraitH = recyclerView.context.dip(3)
        val spacingPortraitW = recyclerView.context.dip(10)
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                4,
                spacingPortraitH,
                spacingPortraitW,
                false
            )
        )
    }


    override fun getTitleText() = ""
    // The mode is passed as the enum's name string, not as the enum itself.
    override fun navigateToCreateSeed(seed: Array<String>) {
        navigate(
            WelcomeConfirmDirections.toPassword(
                seed,
                WelcomeMode.CREATE.name
            )
        )
    }
}
