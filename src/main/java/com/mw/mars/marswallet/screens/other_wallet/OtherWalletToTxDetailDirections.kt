/*
 * Navigation action to the transaction-detail screen that carries a TokenTx and an address.
 * getArguments checks at run time which interface the TokenTx class implements and stores it
 * accordingly. Equality and hash combine both fields.
 */
package com.mw.mars.marswallet.screens.other_wallet

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.core.other_wallet.eth.net.TokenTx
import com.mw.mars.marswallet.mainnet.R
import java.io.Serializable

class OtherWalletToTxDetailDirections(private val transaction:TokenTx, private val address:String) : NavDirections {
    override fun getActionId(): Int {
        return R.id.action_otherWalletFragment_to_otherWalletTxDetailFragment
    }

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a class that implements both is stored as Parcelable. If
        // it implements neither, the exception is thrown when arguments are built, not when this
        // object is created.
        if (Parcelable::class.java.isAssignableFrom(TokenTx::class.java)) {
            result.putParcelable("transaction",this.transaction as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TokenTx::class.java)) {
            result.putSerializable("transaction",this.transaction as Serializable)
        } else {
            throw UnsupportedOperationException(TokenTx::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("address",this.address)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is OtherWalletToTxDetailDirections) return false

        if (transaction != other.transaction) return false
        if (address != other.address) return false

        return true
    }

    override fun hashCode(): Int {
        var result = transaction.hashCode()
        // Combines both hashes: for example, hashes 7 and 2 give 31*7+2 = 219.
        result = 31 * result + address.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionOtherWalletFragmentToOtherWalletTxDetailFragment(transaction=$transaction, address=$address)"
    }



}
