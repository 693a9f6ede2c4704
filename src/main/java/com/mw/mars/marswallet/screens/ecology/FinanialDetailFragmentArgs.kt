/*
 * Converts the financial detail screen's single navigation argument to and from a Bundle under the
 * key "assetID"; EcologyFragment writes that key when it navigates.
 */
package com.mw.mars.marswallet.screens.ecology

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * 生态详情
 *
 * @property assetID String?
 */

data class FinanialDetailFragmentArgs(
    val assetID: String? = ""
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("assetID", this.assetID)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FinanialDetailFragmentArgs {
            bundle.setClassLoader(FinanialDetailFragmentArgs::class.java.classLoader)
            val __assetID : String?
            if (bundle.containsKey("assetID")) {
                __assetID = bundle.getString("assetID")
            } else {
                __assetID = ""
            }
            return FinanialDetailFragmentArgs(__assetID)
        }
    }
}
