/*
 * Declares the Room queries and REPLACE inserts for the balance, decimal and symbol tables, each
 * looked up by a text id.
 */
package com.mw.mars.marswallet.core.other_wallet.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface WalletDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBalance(Balance balance);

    /**
     * With no row for the id, the generated code returns 0, not an error.
     */
    @Query("select decimal from wallet_decimal where id = :id")
    int getDecimal(String id);

    @Query("select balance from wallet_balance where id = :id")
    String getBalance(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDecimal(Decimal decimal);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSymbol(Symbol symbol);

    @Query("select symbol from wallet_symbol where id = :id")
    String getSymbol(String id);
}
