/*
 * Holds an integer status together with a version string.
 */
package com.mw.mars.marswallet.core.entities

data class TlogService(val status:Int, val version: String)
