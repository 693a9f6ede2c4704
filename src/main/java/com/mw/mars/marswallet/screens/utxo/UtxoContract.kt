/*
 * Presenter contract of the UTXO screen, with nothing beyond MvpPresenter.
 */
package com.mw.mars.marswallet.screens.utxo

import com.mw.mars.marswallet.base_screen.MvpPresenter

interface UtxoContract : MvpPresenter<UtxoView>
