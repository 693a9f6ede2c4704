/*
 * Pairs an integer status with a version string for hotfix.
 */
package com.mw.mars.marswallet.core.entities

data class HotfixService(
    val status: Int,
    val version: String
)
