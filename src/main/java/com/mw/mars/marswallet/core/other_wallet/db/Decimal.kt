package com.mw.mars.marswallet.core.other_wallet.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A token's decimals (id: its contract address). */
@Entity(tableName = "wallet_decimal")
class Decimal(@PrimaryKey val id: String, val decimal: Int)
