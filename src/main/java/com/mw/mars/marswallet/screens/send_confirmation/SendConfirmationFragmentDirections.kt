/*
 * Builds the navigation actions that leave the send-confirmation screen: one to the save-address
 * screen carrying an address, and one without arguments to the confirm-transaction dialog.
 */
package com.mw.mars.marswallet.screens.send_confirmation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R

/**
 * The private constructor leaves the companion functions as the only way in.
 */
class SendConfirmationFragmentDirections private constructor() {
    companion object {
        fun actionToSaveAddressFragment (address: String): NavDirections = ActionSendConfirmationFragmentToSaveAddressFragment(address)

        fun actionToConfirmTransactionDialog(): NavDirections = ActionOnlyNavDirections(R.id.action_sendConfirmationFragment_to_confirmTransactionDialog)
    }
}
