/*
 * Presenter for the expiry screen that only forwards its view and repository to BasePresenter.
 */
package com.mw.mars.marswallet.screens.expires_time

import com.mw.mars.marswallet.base_screen.BasePresenter

class ExpiresTimePresenterImpl(view: ExpiresTimeView, repository: ExpiresTimeRepository)
    : BasePresenter<ExpiresTimeView, ExpiresTimeRepository>(
        view,
        repository
),
    ExpiresTimePresenter
