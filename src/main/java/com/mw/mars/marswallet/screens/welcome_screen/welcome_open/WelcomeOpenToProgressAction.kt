/*
 * Carries the open-to-progress navigation action: an optional password, a mode string and an
 * optional seed array, packed into a Bundle and compared by value.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_open

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R

internal class WelcomeOpenToProgressAction(private val pass: String?, private val mode: String,
                                          private val seed: Array<String>?) :
        NavDirections {
    override fun getActionId(): Int = R.id.action_welcomeOpenFragment_to_welcomeProgressFragment

    override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("pass", this.pass)
            result.putString("mode", this.mode)
            // A null seed array is stored as a null entry under the seed key.
            result.putStringArray("seed", this.seed)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as WelcomeOpenToProgressAction

        if (pass != other.pass) return false
        if (mode != other.mode) return false
        // Seeds are compared and hashed by content, so two actions whose seed arrays hold the same
        // words are equal even when the array instances differ, and two null seeds also match.
        if (!seed.contentEquals(other.seed)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pass?.hashCode() ?: 0
        result = 31 * result + mode.hashCode()
        result = 31 * result + (seed?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ActionWelcomeOpenFragmentToWelcomeProgressFragment(pass=$pass, mode=$mode, seed=${seed.contentToString()})"
    }
}
