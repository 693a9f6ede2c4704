/*
 * Drives the UTXO list screen by filtering the wallet's UTXOs to the selected asset and keeping
 * the privacy mode flag aligned between repository, state and view. UtxoDataSource holds the
 * selected asset id and privacy flag that these methods share. onViewCreated copies the view's
 * asset id into that state. The subscription rebuilds the filtered, sorted list on each balance or
 * wallet emission. Privacy changes go through applyPrivacyMode, which reads the repository flag,
 * stores it in state and notifies the view.
 */
package com.mw.mars.marswallet.screens.utxo

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.Utxo
import com.mw.mars.marswallet.core.extensions.isEmptyOrSame
import com.mw.mars.marswallet.core.extensions.subscribeSafely

class UtxoPresenter(
    currentView: UtxoView,
    currentRepository: PrivacyRepository,
    private val state: UtxoDataSource
) : BasePresenter<UtxoView, PrivacyRepository>(currentView, currentRepository), UtxoContract {

    public override fun hasStatus(): Boolean {
        return true
    }

    override fun init() {
        super.init()
        applyPrivacyMode()
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        AppManager.balanceSubject.onNext(1)
        AppManager
            .balanceSubject
            .mergeWith(AppManager.walletSubject)
            .map { filterUtxosByAsset(AppManager.getUtxos()) }
            .compose(SchedulerTransformers.IO_TO_MAIN)
            .compose(bindUntilEvent())
            .subscribeSafely { utxos ->
                view.showUtxos(
                    utxos
                )
            }

        AppManager
            .assetSubject
            .map(AssetMappers.ASSET_IDS)
            .compose(bindUntilEvent())
            .subscribe(AssetConsumer(this))
    }

    public override fun hasBackArrow(): Boolean {
        return false
    }

    public override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            applyPrivacyMode()
        }
    }

    public override fun onViewCreated() {
        super.onViewCreated()
        view.init()
        // A non-null asset id fixes the filter to that asset and sets up the title bar;
        // handleBackAction then closes the screen instead of navigating to the coin type.
        if (view.getAssetId() != null) {
            view.setupTitleBar()
            state.selectedAssetId = view.getAssetId()
        }
        state.privacyMode = repository.isPrivacyModeEnabled
        AppManager.refreshUtxoStatus()
    }

    fun onDetachView() {}

    fun setSelectedAssetId(selectedAssetId: String?) {
        state.selectedAssetId = selectedAssetId
    }

    fun showUtxoDetails(utxo: Utxo) {
        view.showUtxoDetails(utxo)
    }

    fun togglePrivacyMode() {
        // Enabling privacy mode when auth is required shows a dialog, and enablePrivacyMode
        // completes it. Disabling never asks. For example, privacyMode true sets the repository
        // flag to false directly.
        if (state.privacyMode == false && repository.isAuthRequired) {
            view.showActivatePrivacyModeDialog()
        } else {
            repository.isPrivacyModeEnabled = !state.privacyMode
            applyPrivacyMode()
        }
    }

    fun refreshPrivacyView() {
        view.setPrivacyIcon(state.privacyMode)
    }

    fun enablePrivacyMode() {
        view.dismissAlert()
        repository.isPrivacyModeEnabled = true
        applyPrivacyMode()
    }

    private fun applyPrivacyMode() {
        val privacyModeEnabled = repository.isPrivacyModeEnabled
        state.privacyMode = privacyModeEnabled
        view.onPrivacyModeChanged(privacyModeEnabled)
    }

    fun handleBackAction() {
        if (view.getAssetId() != null) {
            view.close()
        } else {
            view.navigateCoinType(state.selectedAssetId)
        }
    }

    private fun filterUtxosByAsset(utxos: List<Utxo>): List<Utxo> {
        // A null selected id keeps every UTXO.
        val filteredUtxos = if (state.selectedAssetId != null) {
            utxos.filter { it.assetId == state.selectedAssetId }
        } else {
            utxos
        }
        // Utxos whose asset name is empty or equal to the asset id come first
        return filteredUtxos.sortedWith(Comparator { left, right ->
            compareValues(isEmptyOrSameAsId(right), isEmptyOrSameAsId(left))
        })
    }

    private fun isEmptyOrSameAsId(utxo: Utxo): Boolean {
        return isEmptyOrSame(utxo.assetName, utxo.assetId)
    }
}
