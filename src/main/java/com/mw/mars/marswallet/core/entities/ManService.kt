/*
 * Immutable value that pairs an integer status with a version string.
 */
package com.mw.mars.marswallet.core.entities

data class ManService(
    val status: Int,
    val version: String,
)
