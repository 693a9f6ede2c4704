/*
 * Three permission states: granted, declined, and never ask again.
 */
package com.dallelin.common.permission

enum class PermissionStatus {
    GRANTED, DECLINED, NEVER_ASK_AGAIN
}
