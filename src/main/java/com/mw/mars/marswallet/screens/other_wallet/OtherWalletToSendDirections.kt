/*
 * Navigation action to the other-wallet send screen that carries an optional name. Equality
 * depends only on name, and a null name equals another null name.
 */
package com.mw.mars.marswallet.screens.other_wallet

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R

class OtherWalletToSendDirections(private val name:String?) : NavDirections{
    override fun getActionId(): Int {
        return R.id.action_otherWalletFragment_to_otherWalletSendFragment
    }

    override fun getArguments(): Bundle {
        val result = Bundle()
        // A null name is stored as a null string under the key "name".
        result.putString("name",name)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is OtherWalletToSendDirections) return false

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        // A null name hashes to 0, which agrees with equals treating two null names as equal.
        return name?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ActionOtherWalletFragmentToOtherWalletSendFragment(name=$name)"
    }


}
