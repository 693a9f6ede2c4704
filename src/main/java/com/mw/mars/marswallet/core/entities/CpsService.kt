/*
 * Pairs an integer status with a version string as one value.
 */
package com.mw.mars.marswallet.core.entities

data class CpsService(
  val status: Int,
  val version: String
)
