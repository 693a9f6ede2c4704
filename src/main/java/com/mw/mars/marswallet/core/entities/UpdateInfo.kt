/*
 * Immutable update record whose six fields are all nullable, so readers must handle missing
 * values.
 */
package com.mw.mars.marswallet.core.entities

data class UpdateInfo(
    val IntVer: Int?,
    val StrVar: String?,
    val file: String?,
    val cnDesc: String?,
    val enDesc: String?,
    val forceUpd: Int?
)
