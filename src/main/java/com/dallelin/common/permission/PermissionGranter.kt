/*
 * Entry point for permission requests from a FragmentActivity. request checks the permissions,
 * asks through the shared PermissionFragment only when any is missing, and returns that fragment's
 * PermissionRequest for callback registration. When all are already granted it marks the request
 * granted so onGranted runs as soon as it is registered.
 */
package com.dallelin.common.permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

class PermissionGranter(private val activity: FragmentActivity) {

    companion object {
        private val tag = PermissionGranter::class.java.simpleName
    }

    /**
     * Any permission not granted makes find return false; with no permissions the list is empty,
     * find yields null and the result is true.
     */
    private fun allGranted(vararg permissions: String) =
        permissions.map { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
            .find { !it } ?: true

    private fun requestPermissions(vararg permissions: String) {
        val fragment = findOrCreateFragment()
        fragment.permissionChecker.requestIfNeeded(fragment, *permissions)
    }

    /**
     * Requests the given permissions if they are not all granted yet.
     * Callbacks are registered on the returned [PermissionRequest].
     */
    fun request(vararg permissions: String): PermissionRequest {
        val frag = findOrCreateFragment()
        val request = frag.permissionRequest

        if (!allGranted(*permissions)) {
            requestPermissions(*permissions)
        } else {
            request.granted = true
        }
        return request
    }
    private fun findOrCreateFragment() =
            activity.supportFragmentManager.findFragmentByTag(tag) as? PermissionFragment ?:
                    PermissionFragment().also {
                        // Committed synchronously so the second lookup inside requestPermissions
                        // finds this same fragment by tag rather than creating another.
                        activity.supportFragmentManager.beginTransaction().add(it, tag).commitNowAllowingStateLoss() }
}
