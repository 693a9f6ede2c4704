package com.mw.mars.marswallet.screens.send_confirmation

import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.core.entities.OnAddressesData
import com.mw.mars.marswallet.core.helpers.Tag
import io.reactivex.subjects.Subject
import java.math.BigInteger

interface ISendConfirmationRepository : MvpRepository {
    fun getAddressTags(address: String): List<Tag>

    /** Own and contact addresses, reported through WalletListener.subOnAddresses. */
    fun observeAddresses(): Subject<OnAddressesData>

    /** Whether a send asks for the password or fingerprint first (the settings' switch). */
    fun isConfirmationEnabled(): Boolean

    /** The change (smallest unit) that paying amount of the asset leaves. */
    fun calcChange(assetID: String, amount: BigInteger): Subject<BigInteger>
}
