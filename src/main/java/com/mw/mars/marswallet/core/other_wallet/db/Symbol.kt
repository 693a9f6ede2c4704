package com.mw.mars.marswallet.core.other_wallet.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A token's symbol (id: its contract address). */
@Entity(tableName = "wallet_symbol")
class Symbol(@PrimaryKey val id: String, val symbol: String)
