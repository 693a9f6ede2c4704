/*
 * Presenter that passes its view and repository to BasePresenter and adds no behavior of its own.
 */
package com.mw.mars.marswallet.screens.ecology

import com.mw.mars.marswallet.base_screen.BasePresenter

class EcologyPresenterImpl constructor(
    view: EcologyView,
    repository: EcologyRepository
) : BasePresenter<EcologyView, EcologyRepository>(view, repository), EcologyPresenter {

}
