package com.mw.mars.marswallet.core.entities

/**
 * Utxo block chain information on the record
 */
class UtxoHistory(
        val isReceived: Boolean//true: receive false: send

        , val time: String, val id: String, val comment: String)
