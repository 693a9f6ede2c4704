package com.mw.mars.marswallet.screens.send

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.mainnet.R
import java.math.BigInteger

/** Navigation actions from the send screen. */
class SendFragmentDirections private constructor() {
    companion object {
        fun actionSendToAddressSearch(): NavDirections = ActionOnlyNavDirections(R.id.action_sendFragment_to_exportTokensFragment)

        /** The own address to change, the screen in its sending mode. */
        fun actionSendToChangeAddress(address: WalletAddress): NavDirections =
            SendAction(R.id.action_sendFragment_to_changeAddressFragment, Bundle().apply {
                putBoolean("isFromReceive", false)
                putParcelable("generatedAddress", address)
            })

        /** The keys of SendConfirmationFragmentArgs: the recipient, the own address, amount and fee in the smallest unit. */
        fun actionSendToSendConfirm(token: String, outgoingAddress: String, amount: BigInteger, assetID: String, fee: BigInteger, comment: String?): NavDirections =
            SendAction(R.id.action_sendFragment_to_sendConfirmationFragment, Bundle().apply {
                putString("sendAddress", token)
                putString("outgoingAddress", outgoingAddress)
                putSerializable("sendAmount", amount)
                putString("assetID", assetID)
                putSerializable("fee", fee)
                putString("comment", comment)
            })
    }

    private class SendAction(private val actionId: Int, private val args: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId

        override fun getArguments(): Bundle = args
    }
}
