/*
 * Headless retained fragment that owns the PermissionRequest and PermissionChecker shared by its
 * activity and turns the system's permission result into the request's callbacks.
 * PermissionGranter adds it and starts requests through it; each result is dispatched, then the
 * request is reset.
 */
package com.dallelin.common.permission

import android.os.Bundle
import androidx.fragment.app.Fragment

class PermissionFragment : Fragment() {

    val permissionRequest = PermissionRequest(false)
    val permissionChecker = PermissionChecker()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and the callbacks stored in permissionRequest, across activity
        // recreation so a pending result still reaches them.
        retainInstance = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        permissionRequest.granted = true

        permissionChecker.dispatchResult(this, requestCode, permissions, grantResults) {
            when (it) {
                PermissionStatus.GRANTED -> permissionRequest.onGranted?.invoke()
                PermissionStatus.DECLINED -> permissionRequest.onDeclined?.invoke()
                PermissionStatus.NEVER_ASK_AGAIN -> permissionRequest.onNeverAskAgain?.invoke()
            }
        }

        // Clearing after dispatch means each registered callback runs for at most one result.
        permissionRequest.granted = false
        permissionRequest.onGranted = null
        permissionRequest.onDeclined = null
        permissionRequest.onNeverAskAgain = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
