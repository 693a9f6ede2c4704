/*
 * Reads the change-address screen's two navigation arguments out of a Bundle and throws as soon as
 * either one is absent.
 */
package com.mw.mars.marswallet.screens.change_address

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.mw.mars.marswallet.core.entities.WalletAddress
import java.io.Serializable

data class ChangeAddressFragmentArgs(
    val isFromReceive: Boolean,
    val generatedAddress: WalletAddress?,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChangeAddressFragmentArgs {
            // Sets the class loader so that the WalletAddress stored in the bundle, which is
            // Parcelable or Serializable, can be rebuilt.
            bundle.classLoader = ChangeAddressFragmentArgs::class.java.classLoader
            val fromReceive: Boolean
            // isFromReceive is checked first, so a bundle missing both keys reports isFromReceive
            // as the missing argument.
            if (bundle.containsKey("isFromReceive")) {
                fromReceive = bundle.getBoolean("isFromReceive")
                // The key must be present even when its value is null; the cast on the return line
                // accepts a null address.
                if (!bundle.containsKey("generatedAddress")) {
                    throw IllegalArgumentException("Required argument \"generatedAddress\" is missing and does not have an android:defaultValue")
                } else if (!Parcelable::class.java.isAssignableFrom(WalletAddress::class.java) && !Serializable::class.java.isAssignableFrom(
                        WalletAddress::class.java
                    )
                ) {
                    throw UnsupportedOperationException("${WalletAddress::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    return ChangeAddressFragmentArgs(fromReceive, bundle.get("generatedAddress") as WalletAddress?)
                }
            } else {
                throw IllegalArgumentException("Required argument \"isFromReceive\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
