/*
 * Describes the navigation action from the restore screen to the password screen. It packs the
 * phrases, mode and passChangeMode into the argument Bundle. Equality and hashing compare the
 * array's contents, so two actions built from equal phrase arrays count as the same.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_restore

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R
import java.util.Arrays

internal class WelcomeRestoreToPasswordDirections(private val phrases: Array<String>?, private val mode: String?, private val passChangeMode: Boolean) : NavDirections {

    override fun getActionId(): Int {
        return R.id.action_welcomeRestoreFragment_to_passwordFragment
    }

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The Bundle keys "phrases", "mode" and "passChangeMode" are the names the destination's
        // arguments are read under.
        result.putStringArray("phrases", phrases)
        result.putString("mode", mode)
        result.putBoolean("passChangeMode", passChangeMode)
        return result
    }

    override fun hashCode(): Int {
        // Arrays.hashCode hashes the elements, not the array's identity. With null phrases and a
        // null mode the result is 31 * (31 * 0 + 0) + 1 = 1 when passChangeMode is true, and 0
        // when it is false.
        var result = Arrays.hashCode(phrases)
        result = 31 * result + (mode?.hashCode() ?: 0)
        result = 31 * result + (if (passChangeMode) 1 else 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The javaClass check means a subclass instance is never equal to this one.
        if (other?.javaClass != javaClass) return false

        other as WelcomeRestoreToPasswordDirections

        if (!Arrays.equals(phrases, other.phrases)) return false
        if (mode != other.mode) return false
        if (passChangeMode != other.passChangeMode) return false

        return true
    }

    override fun toString(): String {
        return "ActionWelcomeRestoreFragmentToPasswordFragment(phrases=${Arrays.toString(phrases)}, mode=$mode, passChangeMode=$passChangeMode)"
    }
}
