/*
 * Presenter that initialises the view once it is created. On Next, it asks the repository to
 * switch to the typed node address and then opens welcome progress, without waiting on any result.
 */
package com.mw.mars.marswallet.screens.welcome_screen.restore_trusted_node

import com.mw.mars.marswallet.base_screen.BasePresenter

class RestoreTrustedNodePresenter(
  view: RestoreTrustedNodeView,
  repository: RestoreTrustedNodeRepositoryContract
) :BasePresenter<RestoreTrustedNodeView, RestoreTrustedNodeRepositoryContract>(view, repository),
  RestoreTrustedNodePresenterContract {
  override fun onViewCreated() {
    super.onViewCreated()
    view.init()
  }

  fun onNextClicked() {
    repository.connectToNode(view.getNodeAddress())
    view.openWelcomeProgress()
  }
}
