/*
 * Carries the arguments for the action from the confirmation screen to the password screen. The
 * phrase array, mode and passChangeMode go into a Bundle under fixed keys, and equality, hashing
 * and toString cover all three values.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_confirm

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R
import java.util.Arrays

internal class WelcomeConfirmToPasswordDirections(
    private val phrases: Array<String>?,
    private val mode: String?,
    private val passChangeMode: Boolean
) : NavDirections {
    override fun getArguments(): Bundle {
        return Bundle().apply {
            putStringArray("phrases",phrases)
            putString("mode",mode)
            putBoolean("passChangeMode",passChangeMode)
        }
    }

    override fun getActionId(): Int = R.id.action_welcomeConfirmFragment_to_passwordFragment

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WelcomeConfirmToPasswordDirections) return false

        // Arrays compare by identity with ==, so their contents are compared instead. Two
        // instances built from separate arrays holding the same words are therefore equal.
        if (!Arrays.equals(phrases, other.phrases)) return false
        if (mode != other.mode) return false
        if (passChangeMode != other.passChangeMode) return false

        return true
    }

    override fun hashCode(): Int {
        // contentHashCode matches the content-based equals, and a null array or a null mode
        // contributes 0.
        var result = phrases?.contentHashCode() ?: 0
        result = 31 * result + (mode?.hashCode() ?: 0)
        result = 31 * result + (if (passChangeMode) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ActionWelcomeConfirmFragmentToPasswordFragment(phrases=${Arrays.toString(phrases)}, mode=$mode, passChangeMode=$passChangeMode)"
    }
}
