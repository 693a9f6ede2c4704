/*
 * Holds the granted flag and optional result callbacks; onGranted runs its block at once, then
 * drops it, when already granted.
 */
package com.dallelin.common.permission

class PermissionRequest (var granted: Boolean) {

    var onGranted: (() -> Unit)? = null
    var onDeclined: (() -> Unit)? = null
    var onNeverAskAgain: (() -> Unit)? = null

    fun onGranted(block: () -> Unit): PermissionRequest {
        onGranted = block
        if (granted) { onGranted?.invoke(); onGranted = null}
        return this
    }

    fun onNeverAskAgain(block: () -> Unit) = apply { onNeverAskAgain = block }
}
