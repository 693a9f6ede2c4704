/*
 * Carries the arguments for the action from the confirmation screen back to the seed screen. It
 * puts the mode and the optional seed into a Bundle and defines value equality over both.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_confirm

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.welcome_screen.welcome_seed.WelcomeSeedMode
import java.io.Serializable

internal class WelcomeConfirmToSeedDirections(
    private val mode: WelcomeSeedMode,
    private val seed: String?
) : NavDirections {
    override fun getArguments(): Bundle {
        return Bundle().apply {
            // The mode is stored as Parcelable when its type implements it, otherwise as
            // Serializable, so the Parcelable check wins when both apply. If the type is neither,
            // no mode key is written.
            if (Parcelable::class.java.isAssignableFrom(WelcomeSeedMode::class.java)) {
                putParcelable("mode", mode as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(WelcomeSeedMode::class.java)) {
                putSerializable("mode", mode as Serializable?)
            }
            putString("seed",seed)
        }
    }

    override fun getActionId(): Int = R.id.action_welcomeConfirmFragment_to_welcomeSeedFragment

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WelcomeConfirmToSeedDirections) return false

        if (mode != other.mode) return false
        if (seed!= other.seed) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mode.hashCode()
        // hashCode on the nullable seed resolves to Kotlin's Any?.hashCode extension, which
        // returns 0 for null, so a missing seed hashes without failing.
        result = 31 * result + seed.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionWelcomeConfirmFragmentToWelcomeSeedFragment(mode=$mode, seed=$seed)"
    }
}
