/*
 * Navigation action that carries a seed word array from the seed screen to the confirm screen. Its
 * Bundle holds the array under the key "seed", and two actions built from equal word lists compare
 * equal.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_seed

import android.os.Bundle

import androidx.navigation.NavDirections

import com.mw.mars.marswallet.mainnet.R

internal class ActionWelcomeSeedFragmentToWelcomeConfirmFragment(
  private val seed: Array<String>
) : NavDirections {
  override fun getActionId(): Int = R.id.action_welcomeSeedFragment_to_welcomeConfirmFragment

  override fun getArguments(): Bundle {
    val result = Bundle()
    result.putStringArray("seed", this.seed)
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActionWelcomeSeedFragmentToWelcomeConfirmFragment) return false

    // The seed array is compared by content.
    if (!seed.contentEquals(other.seed)) return false

    return true
  }

  /**
   * The content-based hash keeps hashCode consistent with the content-based equals.
   */
  override fun hashCode(): Int = seed.contentHashCode()

  override fun toString(): String =
      "ActionWelcomeSeedFragmentToWelcomeConfirmFragment(seed=${seed.contentToString()})"
}
