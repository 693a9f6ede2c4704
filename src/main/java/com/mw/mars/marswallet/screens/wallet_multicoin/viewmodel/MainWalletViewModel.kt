package com.mw.mars.marswallet.screens.wallet_multicoin.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mw.mars.marswallet.core.entities.WalletAsset
import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.screens.wallet_multicoin.AssetNameHolder
import java.math.BigDecimal
import java.math.BigInteger

/**
 * What the wallet tab shows, posted by MainWalletPresenter and its consumers (from any thread) and
 * observed by MainWalletFragment.
 */
class MainWalletViewModel : ViewModel() {
    /** Starts from the saved privacy mode. */
    val isPrivacyMode = MutableLiveData(PreferencesManager.getBoolean("KEY_PRIVACY_MODE"))
    /** True asks the fragment for the privacy mode confirmation. */
    val privacyModeDialog = MutableLiveData<Boolean>()
    val assetCards = MutableLiveData<List<AssetNameHolder>>()
    val walletAssets = MutableLiveData<List<WalletAsset>>()
    val minerStatuses = MutableLiveData<List<MinerStatusDTO>>()
    val utxoAmount = MutableLiveData<BigInteger>()
    val totalValueUsd = MutableLiveData<BigDecimal?>()

    /** Removes the owner's observers, so a new view does not find the old ones. */
    fun unbind(owner: LifecycleOwner) {
        listOf(isPrivacyMode, privacyModeDialog, assetCards, walletAssets, minerStatuses, utxoAmount, totalValueUsd)
            .forEach { it.removeObservers(owner) }
    }
}
