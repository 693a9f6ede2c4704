/*
 * Coordinates the restore-mode choice screen. init asks the repository to prepare the restore.
 * showRestoreWarning sends the view to the warning that matches the chosen mode. confirmRestore
 * saves the choice and then opens restore progress.
 */
package com.mw.mars.marswallet.screens.welcome_screen.restore_mode_choice

import com.mw.mars.marswallet.base_screen.BasePresenter

class RestoreModeChoicePresenter(
    view: RestoreModeChoiceView,
    repository: RestoreModeChoiceRepository
) : BasePresenter<RestoreModeChoiceView, RestoreModeChoiceRepository>(
    view = view,
    repository = repository
), RestoreModeChoiceContractPresenter {

  override fun init() {
    super.init()
    // super.init runs first, so the base setup is complete before the repository is prepared.
    repository.prepareRestore()
  }

  override fun confirmRestore(isAutomaticRestore: Boolean) {
    view.apply {
      // The choice is saved before navigation starts. The isAutomaticRestore flag is not passed to
      // the repository or to the view.
      repository.saveRestoreChoice()
      openRestoreProgress(getPass(), getSeed())
    }
  }

  override fun showRestoreWarning(isAutomaticRestore: Boolean) {
    if (isAutomaticRestore)
      view.showAutomaticRestoreWarning()
    else
      view.showNodeRestoreWarning()
  }
}
