package com.mw.mars.marswallet.core.other_wallet.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.mw.mars.marswallet.core.MarsApplication

/** The other wallet's cache: balances, token decimals and symbols (WalletDatabase_Impl is its generated code). */
@Database(entities = [Balance::class, Decimal::class, Symbol::class], version = 1)
abstract class WalletDatabase : RoomDatabase() {
    abstract fun getWalletDao(): WalletDao

    companion object {
        // the screens read it on the main thread, as they read the balances
        val dao: WalletDao by lazy {
            Room.databaseBuilder(MarsApplication.instance, WalletDatabase::class.java, "other_wallet.db")
                    .allowMainThreadQueries().build().getWalletDao()
        }
    }
}
