package com.mw.mars.marswallet.core.other_wallet.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The last balance read for a coin (id: its symbol), in its smallest unit. */
@Entity(tableName = "wallet_balance")
class Balance(@PrimaryKey val id: String, val balance: String)
