/*
 * Carries a password and seed word array to the restore-mode choice screen as a navigation action,
 * packing them into a Bundle under the keys pass and seed.
 */
package com.mw.mars.marswallet.screens.create_password

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R
import java.util.Arrays

internal class PasswordToRestoreModeChoiceDirections(
    private val pass: String,
    private val seed: Array<String>
) : NavDirections {
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("pass", this.pass)
        result.putStringArray("seed", this.seed)
        return result
    }

    override fun getActionId(): Int {
        return R.id.action_passwordFragment_to_restoreModeChoiceFragment2
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PasswordToRestoreModeChoiceDirections) {
            return false
        }
        // Arrays.equals compares the seed by content, so two actions built from separate arrays
        // holding the same words are equal.
        return if (pass != other.pass) {
            false
        } else Arrays.equals(seed, other.seed)
    }

    override fun hashCode(): Int {
        val result = pass.hashCode()
        // Hashes the same two fields that equals compares, using the content-based array hash, so
        // equal actions hash alike.
        return 31 * result + Arrays.hashCode(seed)
    }

    override fun toString(): String {
        return "ActionPasswordFragmentToRestoreModeChoiceFragment2(pass=$pass, seed=${Arrays.toString(seed)})"
    }
}
