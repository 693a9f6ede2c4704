/*
 * Carries the optional wallet name passed to the send screen as navigation arguments; fromBundle
 * rebuilds it from a Bundle, and equality and hashing rest on the name alone.
 */
package com.mw.mars.marswallet.screens.other_wallet.send

import android.os.Bundle

import androidx.navigation.NavArgs

class OtherWalletSendFragmentArgs(
    val name: String? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OtherWalletSendFragmentArgs {
            // The class loader is set before any read so the Bundle can unparcel its contents with
            // this app's classes.
            bundle.classLoader = OtherWalletSendFragmentArgs::class.java.classLoader
            return OtherWalletSendFragmentArgs(
                if (bundle.containsKey("name"))
                    bundle.getString("name")
                else
                    null
            )
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as OtherWalletSendFragmentArgs

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        // A null name hashes to 0, matching equals, which treats two null names as equal.
        return name?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "OtherWalletSendFragmentArgs(name=$name)"
    }
}
