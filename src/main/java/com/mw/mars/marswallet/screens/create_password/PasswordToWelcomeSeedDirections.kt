/*
 * Navigation action to the welcome seed screen carrying a WelcomeSeedMode and an optional seed
 * string; the mode goes into the Bundle according to which serialization interface its type
 * implements.
 */
package com.mw.mars.marswallet.screens.create_password

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.welcome_screen.welcome_seed.WelcomeSeedMode
import java.io.Serializable

internal class PasswordToWelcomeSeedDirections(
    private val mode: WelcomeSeedMode, private val seed: String?
) : NavDirections {
    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is made on the class, not the value, so the same branch applies to every call;
        // Parcelable wins when both match, and if neither matches, the mode key is left out of the
        // Bundle.
        if (Parcelable::class.java.isAssignableFrom(WelcomeSeedMode::class.java)) {
            result.putParcelable("mode", mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WelcomeSeedMode::class.java)) {
            result.putSerializable("mode", mode as Serializable)
        }
        result.putString("seed", this.seed)
        return result
    }

    override fun getActionId(): Int {
        return R.id.action_passwordFragment_to_welcomeSeedFragment
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PasswordToWelcomeSeedDirections) {
            return false
        }
        return if (mode != other.mode) {
            false
        } else seed == other.seed
    }

    override fun hashCode(): Int {
        var result = mode.hashCode()
        // A null seed contributes 0, which fits equals, where two null seeds compare equal.
        result = 31 * result + (seed?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ActionPasswordFragmentToWelcomeSeedFragment(mode=$mode, seed=$seed)"
    }
}
