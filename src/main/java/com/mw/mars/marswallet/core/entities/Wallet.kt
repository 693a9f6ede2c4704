package com.mw.mars.marswallet.core.entities

import com.mw.mars.marswallet.core.entities.dto.PaymentInfoDTO
import com.mw.mars.marswallet.core.entities.dto.WalletAddressDTO

/**
 * Wrapper around a native wallet; [_this] is the native handle.
 */
data class Wallet(val _this: Long) {

    /**
     * Each external function binds to a native symbol named from package, class and method;
     * renaming or moving one breaks the link with UnsatisfiedLinkError on first call.
     */
    external fun syncWithNode()

    external fun getWalletStatus()

    /**
     * Calculate change.
     * address - string with recipient`s address.
     * amount - amount to send.
     */
    external fun calcChange(address: String, amount: String)


    external fun getMyIDKey(): String
    external fun getPaymentInfo(code: String)
    /**
     * The result is nullable; callers must check it before use.
     */
    external fun verifyPaymentInfo(code: String): PaymentInfoDTO?

    external fun sendMoney(toAddress: String, amount: String, assetId: String, fee: String, memo: String,password: String)

    external fun splitCoins(assetId: String, address: String, coins: String, fee: String, count: Int)

    /**
     * param
     * id - transaction id.
     */
    external fun cancelTx(id: String)

    external fun deleteTx(id: String)

    /**
     * Get information about all UTXOs
     */
    external fun getUtxosStatus()

    /**
     * Get events forming utxo block chain information on the record
     * @param id tx id
     */
    external fun getUtxosSyncEvent(id: String="")

    external fun getCoinsByTx(id: String)

    external fun addAssetToDB(assetId: String)
    /**
     * This overload and the one above map to separate native symbols keyed by parameter types, so
     * both must exist natively.
     */
    external fun addAssetToDB(assetId: String, assetName: String, assetFullName: String, status: Int)
    external fun changeAssetStatus(aid: String, status: Int)

    external fun triggerOnAssets()

    external fun generateNewAddress()

    external fun getAddresses(own: Boolean)

    external fun saveAddress(address: WalletAddressDTO, bOwn: Boolean)

    external fun saveAddressChanges(id: String, label: String, neverExpired: Boolean, makeActive: Boolean, makeExpired: Boolean)

    /**
     * param
     * address - string with address.
     */
    external fun deleteAddress(address: String)

    external fun changeWalletPassword(currentPass: String)

    /**
     * check if this is a correct pass
     */
    external fun checkWalletPassword(currentPass: String): Boolean

    external fun getMinerStatus()
    external fun getIsMinerWallet()

    external fun getStakingPlan()
    external fun getStakingProgressList()
    external fun setStaking(address: String, amount: String, day: Int)

    external fun getMinerWithdraw(address: String)

    external fun getStakingWithdraw(address: String)

    external fun getWithdrawAuthentication(channel: String)
    external fun getSwitchWithdrawChannel(channel: String)

    external fun importRecovery(path: String)
    external fun exportOwnerKey(path: String): String

    external fun changeNodeAddress(address: String)
}
