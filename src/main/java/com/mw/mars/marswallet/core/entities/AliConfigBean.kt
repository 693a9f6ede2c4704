/*
 * Groups a config, a keep list string, services and a maven flag.
 */
package com.mw.mars.marswallet.core.entities

data class AliConfigBean (
        val config: Config,
        val proguard_keeplist: String,
        val services: Services,
        val use_maven: Boolean
)
