/*
 * Screen where the user confirms how to restore a wallet from a password and a seed that arrive as
 * navigation arguments. Tapping btnNext asks the presenter to show the node restore warning. The
 * presenter calls back into showNodeRestoreWarning, which opens a custom alert dialog. When the
 * user confirms, the alert's callback calls presenter.confirmRestore. The presenter then reads the
 * password and seed back through getPass and getSeed and calls openRestoreProgress. That method
 * navigates to the welcome progress screen in RESTORE mode.
 */
package com.mw.mars.marswallet.screens.welcome_screen.restore_mode_choice

import androidx.navigation.fragment.findNavController
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.helpers.WelcomeMode
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.widget.TitleBarView
import kotlinx.android.synthetic.main.fragment_restore_mode_choice.*

/**
 * Screen which prompts user to choose restore mode: A fast "automatic" restore or traditional one via the nodes
 */
class RestoreModeChoiceFragment : BaseFragment<RestoreModeChoicePresenter>(), RestoreModeChoiceView {

  //region Variables
  private val args: RestoreModeChoiceFragmentArgs by lazy { RestoreModeChoiceFragmentArgs.fromBundle(arguments!!) }
  //endregion

  //region Contract view
  override fun getPass(): String {
    // args is parsed on first access, so a missing or null pass or seed throws
    // IllegalArgumentException at that point.
    return args.pass
  }

  override fun getSeed(): Array<String> {
    return args.seed
  }

  override fun showAutomaticRestoreWarning() {
    showWarning(isAutomaticRestore = true)
  }

  override fun showNodeRestoreWarning() {
    showWarning(isAutomaticRestore = false)
  }

  override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
    return RestoreModeChoicePresenter(this, RestoreModeChoiceRepositoryImpl())
  }

  // The mode is passed as the enum constant's name string, for example "RESTORE".
  override fun openRestoreProgress(pass: String, seed: Array<String>) {
    navigate(
      this,
      RestoreModeChoiceFragmentDirections.createAction(pass, WelcomeMode.RESTORE.name, seed)
    )
  }
  //endregion

  private fun showWarning(isAutomaticRestore: Boolean) {
    // The flag picks which warning text appears; both kinds share the same confirm label and
    // dialog layout.
    val message = getString(if (isAutomaticRestore) R.string.automatic_restore_warning else R.string.node_restore_warning)
    val confirm = getString(R.string.understand)
    showAlert(
        message,
        confirm,
        {
          // The flag is passed through to confirmRestore. If the presenter is null, the
          // confirmation is silently dropped.
          presenter?.confirmRestore(isAutomaticRestore)
        },
        getString(R.string.restore_wallet),
        getString(R.string.cancel),
        {

        },
        false,
        R.layout.restore_alert_dialog
    )
  }

  override fun addListeners() {
      title_bar.setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
          override fun leftClick() {
              // The title bar's left action goes back by popping this screen off the navigation
              // back stack.
              findNavController().popBackStack()
          }
      })
    btnNext.setOnClickListener {
      // The button always asks for the non-automatic (node) warning.
      presenter?.showRestoreWarning(isAutomaticRestore = false)
    }
  }

  // Only the btnNext listener is removed here.
  override fun clearListeners() {
    btnNext.apply {
      setOnClickListener(null)
    }
  }

  override fun getTitleText(): String {
    // The screen's title comes from the layout's title bar, not from this text.
    return ""
  }

  override fun onControllerGetContentLayoutId(): Int {
    return R.layout.fragment_restore_mode_choice
  }
}
