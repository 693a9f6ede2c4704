/*
 * Navigation arguments holding one optional asset id, read back from a Bundle.
 */
package com.mw.mars.marswallet.screens.ecology

import android.os.Bundle
import androidx.navigation.NavArgs

data class MiningZYLplusFragmentArgs(
  val assetID: String? = ""
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MiningZYLplusFragmentArgs {
      bundle.setClassLoader(MiningZYLplusFragmentArgs::class.java.classLoader)
      val __assetID : String?
      if (bundle.containsKey("assetID")) {
        __assetID = bundle.getString("assetID")
      } else {
        __assetID = ""
      }
      return MiningZYLplusFragmentArgs(__assetID)
    }
  }
}
