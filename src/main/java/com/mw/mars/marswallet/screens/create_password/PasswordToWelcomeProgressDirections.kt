/*
 * Navigation action to the welcome progress screen that passes an optional password, a mode string
 * and an optional seed array; a null password or seed is stored as null in the Bundle.
 */
package com.mw.mars.marswallet.screens.create_password

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R
import java.util.Arrays

internal class PasswordToWelcomeProgressDirections(
    private val pass: String?, private val mode: String, private val seed: Array<String>?
) : NavDirections {
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("pass", this.pass)
        result.putString("mode", this.mode)
        result.putStringArray("seed", this.seed)
        return result
    }

    override fun getActionId(): Int {
        return R.id.action_passwordFragment_to_welcomeProgressFragment
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PasswordToWelcomeProgressDirections) {
            return false
        }
        // Fields are compared in the order pass, mode, seed, stopping at the first mismatch; the
        // seed is compared by content, and two null seeds count as equal.
        if (if (pass != other.pass) {
                false
            } else if (mode != other.mode) {
                false
            } else Arrays.equals(seed, other.seed)
        ) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // A null pass contributes 0, and Arrays.hashCode gives 0 for a null seed, so the hash is
        // defined for every nullable field.
        var result = if (pass != null) pass.hashCode() else 0
        result = 31 * result + mode.hashCode()
        result = 31 * result + Arrays.hashCode(seed)
        return result
    }

    override fun toString(): String {
        return "ActionPasswordFragmentToWelcomeProgressFragment(pass=$pass, mode=$mode, seed=${Arrays.toString(seed)})"
    }
}
