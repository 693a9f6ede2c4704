/*
 * Typed holder for the save-address screen's navigation arguments, read from a Bundle that must
 * carry a non-null "address"; equality and hashing go by that address.
 */
package com.mw.mars.marswallet.screens.save_address

import android.os.Bundle
import androidx.navigation.NavArgs

class SaveAddressFragmentArgs(
    val address: String
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as SaveAddressFragmentArgs

        if (address != other.address) return false

        return true
    }

    override fun hashCode(): Int {
        return address.hashCode()
    }

    override fun toString(): String {
        return "SaveAddressFragmentArgs(address=$address)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SaveAddressFragmentArgs {
            bundle.setClassLoader(SaveAddressFragmentArgs::class.java.classLoader)
            val __address : String?
            if (bundle.containsKey("address")) {
                __address = bundle.getString("address")
                if (__address == null) {
                    throw IllegalArgumentException("Argument \"address\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
            }
            // At this point __address is known to be non-null, so it passes to the non-null
            // constructor parameter.
            return SaveAddressFragmentArgs(__address)
        }
    }
}
