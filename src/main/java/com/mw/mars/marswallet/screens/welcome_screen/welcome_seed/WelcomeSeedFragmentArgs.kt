/*
 * Holds the seed screen's navigation arguments, a mode and an optional seed string, and rebuilds
 * them from a Bundle, using defaults for absent keys.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_seed

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import java.io.Serializable

data class WelcomeSeedFragmentArgs(
  val mode: WelcomeSeedMode = WelcomeSeedMode.DEFAULT,
  val seed: String? = null
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WelcomeSeedFragmentArgs {
      // The class loader is set before reading so that the stored mode value can be deserialized.
      bundle.classLoader = WelcomeSeedFragmentArgs::class.java.classLoader
      val __mode : WelcomeSeedMode
      if (bundle.containsKey("mode")) {
        if (Parcelable::class.java.isAssignableFrom(WelcomeSeedMode::class.java) ||
            Serializable::class.java.isAssignableFrom(WelcomeSeedMode::class.java)) {
          // A "mode" entry that is present but null is rejected, while a missing key falls back to
          // DEFAULT.
          __mode = bundle.get("mode") as WelcomeSeedMode?
              ?: throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
        } else {
          throw UnsupportedOperationException(WelcomeSeedMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __mode = WelcomeSeedMode.DEFAULT
      }
      val __seed : String?
      if (bundle.containsKey("seed")) {
        // The key may be present and still yield null here, which matches the nullable field.
        __seed = bundle.getString("seed")
      } else {
        __seed = null
      }
      return WelcomeSeedFragmentArgs(__mode, __seed)
    }
  }
}
