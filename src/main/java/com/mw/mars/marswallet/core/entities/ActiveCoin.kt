/*
 * Holds a coin's name, icon and count, all kept as strings.
 */
package com.mw.mars.marswallet.core.entities

data class ActiveCoin(val name: String, val icon: String, val count: String)
