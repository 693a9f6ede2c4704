/*
 * Binds MyCenterView to MyCenterRepository through BasePresenter and adds no behaviour of its own.
 */
package com.mw.mars.marswallet.screens.mycenter

import com.mw.mars.marswallet.base_screen.BasePresenter

class MyPresenter(curView: MyCenterView, curRepo: MyCenterRepository):BasePresenter<MyCenterView,MyCenterRepository>(curView,curRepo),MyCenterPresenter
