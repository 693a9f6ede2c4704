/*
 * Holds the progress screen's three navigation arguments and rebuilds them from a Bundle.
 * fromBundle requires every key to be present and throws IllegalArgumentException otherwise. Of
 * the three values, pass and seed may be null but mode may not. equals, hashCode and toString
 * compare, hash and print seed by its contents rather than by array reference.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress

import android.os.Bundle
import androidx.navigation.NavArgs

class WelcomeProgressFragmentArgs(public val pass: String?, public val mode: String, public val seed: Array<String>?) : NavArgs {

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WelcomeProgressFragmentArgs) return false
        if (pass != other.pass) return false
        if (mode != other.mode) return false
        // Arrays compare by identity with !=, so contentEquals is used instead; two null seeds are
        // equal, but a null seed and an empty array are not.
        if (!seed.contentEquals(other.seed)) return false
        return true
    }

    public override fun hashCode(): Int {
        // The nullable hashCode call yields 0 for a null pass instead of throwing.
        var result = pass.hashCode()
        result = 31 * result + mode.hashCode()
        result = 31 * result + seed.contentHashCode()
        return result
    }

    public override fun toString(): String {
        return "WelcomeProgressFragmentArgs(" + "pass=" + pass + ", mode=" + mode + ", seed=" + seed.contentToString() + ")"
    }

    companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): WelcomeProgressFragmentArgs {
            // Setting the class loader before reading keeps the Bundle read consistent with this
            // class's loader.
            bundle.setClassLoader(WelcomeProgressFragmentArgs::class.java.classLoader)
            val __pass : String?
            if (bundle.containsKey("pass")) {
                // A present key holding null is accepted, so pass can end up null even though the
                // key is required.
                __pass = bundle.getString("pass")
            } else {
                throw IllegalArgumentException("Required argument \"pass\" is missing and does not have an android:defaultValue")
            }
            val __mode : String?
            if (bundle.containsKey("mode")) {
                __mode = bundle.getString("mode")
                // mode is non-null in the constructor, so a present key holding null is rejected
                // here rather than failing later.
                if (__mode == null) {
                    throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
            }
            val __seed : Array<String>?
            if (bundle.containsKey("seed")) {
                // As with pass, the key must exist but its array may be null.
                __seed = bundle.getStringArray("seed")
            } else {
                throw IllegalArgumentException("Required argument \"seed\" is missing and does not have an android:defaultValue")
            }
            return WelcomeProgressFragmentArgs(__pass, __mode, __seed)
        }
    }
}
