/*
 * Pairs an integer status with a version string for one service.
 */
package com.mw.mars.marswallet.core.entities

data class FeedbackService(
    val status: Int,
    val version: String
)
