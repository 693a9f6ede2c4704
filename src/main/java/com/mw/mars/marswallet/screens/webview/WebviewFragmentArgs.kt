/*
 * Converts the webview screen's navigation arguments between a Bundle and typed fields. toBundle
 * writes all three keys, and fromBundle reads them back under the same keys.
 */
package com.mw.mars.marswallet.screens.webview

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebviewFragmentArgs(
  val title: String? = null,
  val showProgress: Boolean,
  val url: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
    result.putBoolean("showProgress", this.showProgress)
    result.putString("url", this.url)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WebviewFragmentArgs {
      // The class loader is set on the bundle before any values are read from it.
      bundle.classLoader = WebviewFragmentArgs::class.java.classLoader
      // A missing title is not an error: it becomes null, which matches the constructor default.
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
      } else {
        __title = null
      }
      // The showProgress and url keys are required, so a bundle without either one throws
      // IllegalArgumentException.
      if (!bundle.containsKey("showProgress")) {
        throw IllegalArgumentException("Required argument \"showProgress\" is missing and does not have an android:defaultValue")
      } else {
        val __showProgress : Boolean = bundle.getBoolean("showProgress")
        if (!bundle.containsKey("url")) {
          throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
        } else {
          // getString can return null even when the key is present, so url is checked a second
          // time before construction.
          val __url : String? = bundle.getString("url")
          if (__url != null) {
            return WebviewFragmentArgs(__title, __showProgress, __url)
          } else {
            throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
          }
        }
      }
    }
  }
}
