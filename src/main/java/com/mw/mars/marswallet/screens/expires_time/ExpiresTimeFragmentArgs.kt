/*
 * Reads the required expirePeriod long from a navigation bundle into an immutable args object.
 */
package com.mw.mars.marswallet.screens.expires_time

import android.os.Bundle
import androidx.navigation.NavArgs

data class ExpiresTimeFragmentArgs(
    val expirePeriod: Long
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExpiresTimeFragmentArgs {
            bundle.classLoader = ExpiresTimeFragmentArgs::class.java.classLoader
            val __expirePeriod : Long
            // There is no default, so a missing key throws instead of silently reading getLong's
            // 0.
            if (bundle.containsKey("expirePeriod")) {
                __expirePeriod = bundle.getLong("expirePeriod")
            } else {
                throw IllegalArgumentException("Required argument \"expirePeriod\" is missing and does not have an android:defaultValue")
            }
            return ExpiresTimeFragmentArgs(__expirePeriod)
        }
    }
}
