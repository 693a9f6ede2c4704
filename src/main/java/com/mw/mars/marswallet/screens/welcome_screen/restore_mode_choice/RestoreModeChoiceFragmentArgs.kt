/*
 * Rebuilds the restore-mode choice screen's arguments from a Bundle. Both pass and seed are
 * required and must be non-null. A missing key or a null value throws IllegalArgumentException,
 * and pass is checked before seed.
 */
package com.mw.mars.marswallet.screens.welcome_screen.restore_mode_choice

import android.os.Bundle
import androidx.navigation.NavArgs

data class RestoreModeChoiceFragmentArgs(
  val pass: String,
  val seed: Array<String>
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RestoreModeChoiceFragmentArgs {
      // The class loader is set on the bundle before the string array is read.
      bundle.classLoader = RestoreModeChoiceFragmentArgs::class.java.classLoader
      if (!bundle.containsKey("pass")) {
        throw IllegalArgumentException("Required argument \"pass\" is missing and does not have an android:defaultValue")
      } else {
        val __pass : String?
        __pass = bundle.getString("pass")
        if (__pass != null) {
          if (!bundle.containsKey("seed")) {
            throw IllegalArgumentException("Required argument \"seed\" is missing and does not have an android:defaultValue")
          } else {
            val __seed : Array<String>?
              __seed = bundle.getStringArray("seed")
            if (__seed != null) {
              return RestoreModeChoiceFragmentArgs(
                __pass,
                __seed
              )
            } else {
              throw IllegalArgumentException("Argument \"seed\" is marked as non-null but was passed a null value.")
            }
          }
        } else {
          throw IllegalArgumentException("Argument \"pass\" is marked as non-null but was passed a null value.")
        }
      }
    }
  }
}
