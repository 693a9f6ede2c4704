/*
 * Binds the webview view and repository to the shared presenter base and adds no behavior of its
 * own.
 */
package com.mw.mars.marswallet.screens.webview

import com.mw.mars.marswallet.base_screen.BasePresenter

class WebviewPresenter(
    view: WebviewContract.View,
    repository: WebviewContract.Repository
) : BasePresenter<WebviewContract.View, WebviewContract.Repository>(
    view = view,
    repository = repository
), WebviewContract.Presenter {

}
