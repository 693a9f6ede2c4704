/*
 * Describes the navigation action from the progress screen to the open screen, passing mode
 * through its argument Bundle.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R

internal class WelcomeProgressToOpenDirections(
    private val mode: String?,
) : NavDirections {
    override fun getArguments(): Bundle {
        val result = Bundle()
        // mode is put even when it is null, so the "mode" key is always present in the Bundle.
        result.putString("mode", this.mode)
        return result
    }

    override fun getActionId(): Int = R.id.action_welcomeProgressFragment_to_welcomeOpenFragment

    override fun equals(other: kotlin.Any?): Boolean {
        if (this === other) return true
        if (other !is WelcomeProgressToOpenDirections) return false
        if (mode != other.mode) return false
        return true
    }

    override fun hashCode(): kotlin.Int {
        // A null mode hashes to 0, which stays consistent with equals treating two null modes as
        // equal.
        return mode?.hashCode() ?: 0
    }

    override fun toString(): String =
        "ActionWelcomeProgressFragmentToWelcomeOpenFragment(mode=$mode)"
}
