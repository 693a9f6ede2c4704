/*
 * Carries the description-to-seed navigation action: a fixed action id, a Bundle with the seed
 * mode and an optional seed phrase, and value equality over those two fields so that equal actions
 * compare and hash alike.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_description

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.welcome_screen.welcome_seed.WelcomeSeedMode
import java.io.Serializable

internal class WelcomeDescriptionToSeedAction(private val mode: WelcomeSeedMode, private val seed: String?) :
        NavDirections {
    override fun getActionId(): Int = R.id.action_welcomeDescriptionFragment_to_welcomeSeedFragment

    override fun getArguments(): Bundle {
            val result = Bundle()
            // The mode is stored through the Parcelable branch or the Serializable branch,
            // depending on what WelcomeSeedMode implements; if it implements neither, no mode key
            // is written.
            if (Parcelable::class.java.isAssignableFrom(WelcomeSeedMode::class.java)) {
                result.putParcelable("mode", this.mode as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(WelcomeSeedMode::class.java)) {
                result.putSerializable("mode", this.mode as Serializable)
            }
            // A null seed is still written, so the seed key is present with a null value.
            result.putString("seed", this.seed)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as WelcomeDescriptionToSeedAction

        // Equality depends only on mode and seed, and hashCode combines the same two fields, so
        // the two stay consistent.
        if (mode != other.mode) return false
        if (seed != other.seed) return false

        return true
    }

    override fun hashCode(): Int{
        var result = mode.hashCode()
        result = 31 * result + (seed?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ActionWelcomeDescriptionFragmentToWelcomeSeedFragment(mode=$mode, seed=$seed)"
    }
}
