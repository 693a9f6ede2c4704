/*
 * Describes the navigation from the restore-mode choice screen to the welcome progress screen. It
 * reports the action id from R and packs pass, mode and seed into a fresh Bundle on each
 * getArguments call. It overrides equals, hashCode and toString because the seed array would
 * otherwise be compared and printed by identity.
 */
package com.mw.mars.marswallet.screens.welcome_screen.restore_mode_choice

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R
import java.util.Arrays

internal class ActionRestoreModeChoiceFragmentToWelcomeProgressFragment(
  val pass: String?,
  val mode: String,
  val seed: Array<String>?
) : NavDirections {
  override fun getActionId(): Int = R.id.action_restoreModeChoiceFragment_to_welcomeProgressFragment

  override fun getArguments(): Bundle {
    val result = Bundle()
      result.putString("pass", this.pass)
    result.putString("mode", this.mode)
      // A null seed is stored under the key as a null array, not left out of the bundle.
      result.putStringArray("seed", this.seed)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Comparing runtime classes means a subclass instance is never equal to this one.
      if (other?.javaClass != javaClass) return false

      other as ActionRestoreModeChoiceFragmentToWelcomeProgressFragment

      if (pass != other.pass) return false
      if (mode != other.mode) return false
      // Arrays.equals compares the seed contents element by element, and two null arrays count as
      // equal.
      if (!Arrays.equals(seed, other.seed)) return false

      return true
    }

    override fun hashCode(): Int {
      // In Kotlin, hashCode on a null String? returns 0, so a null pass does not throw here.
      var result = pass.hashCode()
    result = 31 * result + mode.hashCode()
      result = 31 * result + Arrays.hashCode(seed)
      return result
    }

    override fun toString(): String {
    return "ActionRestoreModeChoiceFragmentToWelcomeProgressFragment(pass=$pass, mode=$mode, seed=${Arrays.toString(seed)})"
    }
}
