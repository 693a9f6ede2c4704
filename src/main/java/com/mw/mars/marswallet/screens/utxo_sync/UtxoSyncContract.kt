/*
 * Presenter contract of UTXO sync, with nothing beyond MvpPresenter.
 */
package com.mw.mars.marswallet.screens.utxo_sync

import com.mw.mars.marswallet.base_screen.MvpPresenter

interface UtxoSyncContract : MvpPresenter<UtxoSyncView>
