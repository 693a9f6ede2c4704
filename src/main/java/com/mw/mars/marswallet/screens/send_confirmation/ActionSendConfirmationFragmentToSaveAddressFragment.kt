/*
 * A navigation action to the save-address screen that carries one address, packed into its
 * argument Bundle under the key "address".
 */
package com.mw.mars.marswallet.screens.send_confirmation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R

internal data class ActionSendConfirmationFragmentToSaveAddressFragment(
  val address: String
) : NavDirections {
  override fun getActionId(): Int = R.id.action_sendConfirmationFragment_to_saveAddressFragment

  override fun getArguments(): Bundle = Bundle().apply {
    putString("address", address)
  }
}
