package com.mw.mars.marswallet.screens.webview

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.base_screen.MvpPresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView

/** The web page screen: a page shown in the app's webview. */
interface WebviewContract {
    interface View : MvpView

    interface Presenter : MvpPresenter<View>

    interface Repository : MvpRepository
}

class WebviewRepository : BaseRepository(), WebviewContract.Repository
