/*
 * Exposes the hash and height read from a SystemStateDTO when constructed.
 */
package com.mw.mars.marswallet.core.entities

import com.mw.mars.marswallet.core.entities.dto.SystemStateDTO

data class SystemState(private val source: SystemStateDTO)
{
    val hash = source.hash
    val height = source.height
}
