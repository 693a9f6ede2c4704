/*
 * Pairs an integer status with a version string in one value.
 */
package com.mw.mars.marswallet.core.entities

data class ApmService (
        val status: Int,
        val version: String
)
