package com.dallelin.common.permission

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class PermissionChecker(private val requestCode: Int = 1043) {

    fun requestIfNeeded(frag: Fragment, vararg permissions: String): Boolean {
        // A permission needs asking if it is not granted or the system wants a rationale shown for
        // it.
        val unAuthorized = permissions.filter {
            ContextCompat.checkSelfPermission(frag.context!!, it) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(frag.activity!!, it)
        }

        return unAuthorized.isEmpty().also {
            // Asks for the whole list, not only the unauthorized ones; returns true when nothing
            // had to be asked.
            if (!it) frag.requestPermissions(permissions, requestCode)
        }
    }

    fun dispatchResult(frag: Fragment, requestCode: Int, permissions: Array<out String>, grantResults: IntArray, callback: (PermissionStatus) -> Unit) {
        var allGranted = true
        for ((i, permission) in permissions.withIndex()) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // Stops at the first denial. When no rationale is due after a denial,
                // NEVER_ASK_AGAIN is reported and then DECLINED, so one result can give two
                // callbacks.
                if (!frag.shouldShowRequestPermissionRationale(permission)) {
                    callback(PermissionStatus.NEVER_ASK_AGAIN)
                }
                allGranted = false
                break
            }
        }
        if (allGranted) {
            callback(PermissionStatus.GRANTED)
        } else {
            callback(PermissionStatus.DECLINED)
        }
    }

}
