package com.mw.mars.marswallet.core.entities.dto

/** The chain tip the node reports. */
data class SystemStateDTO(val hash: String, val height: Long)
