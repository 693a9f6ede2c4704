/*
 * Packages the inputs for the navigation action to the welcome progress screen: a nullable pass, a
 * mode name and optional seed words. getArguments puts them in a Bundle under the keys pass, mode
 * and seed. Equality, hashing and toString treat the seed array by content rather than by
 * reference.
 */
package com.mw.mars.marswallet.screens.welcome_screen.restore_trusted_node

import android.os.Bundle

import androidx.navigation.NavDirections

import com.mw.mars.marswallet.mainnet.R

import java.util.Arrays

@Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE", "NAME_SHADOWING")
internal class ActionRestoreTustedNodeFragmentToWelcomeProgressFragment(
  public val pass: String?, public val mode: String, public val seed: Array<String>? = null) : NavDirections {
  override fun getActionId(): Int = R.id.action_restoreTustedNodeFragment_to_welcomeProgressFragment

  override fun getArguments(): Bundle {
    val result = Bundle()
    result.putString("pass", this.pass)
    result.putString("mode", this.mode)
    result.putStringArray("seed", this.seed)
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other?.javaClass != javaClass) return false

    other as ActionRestoreTustedNodeFragmentToWelcomeProgressFragment

    if (pass != other.pass) return false
    if (mode != other.mode) return false
    // Arrays.equals counts two null seeds as equal and compares non-null ones element by element.
    if (!Arrays.equals(seed, other.seed)) return false

    return true
  }

  override fun hashCode(): Int {
    var result = pass?.hashCode() ?: 0
    result = 31 * result + mode.hashCode()
    // A null seed adds 0, just as a null pass starts the hash at 0.
    result = 31 * result + (seed?.let { Arrays.hashCode(it) } ?: 0)
    return result
  }

  override fun toString(): String = "ActionRestoreTustedNodeFragmentToWelcomeProgressFragment(pass=$pass, mode=$mode, seed=${Arrays.toString(seed)})"
}
