/*
 * Runs the queries and inserts declared by WalletDao against one RoomDatabase. Each insert opens a
 * transaction, hands the entity to its matching insertion adapter and commits. Each read acquires
 * a one-parameter RoomSQLiteQuery, binds the id and reads at most the first row through a Cursor.
 * It then releases the cursor and the query in a finally block.
 */
package com.mw.mars.marswallet.core.other_wallet.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class WalletDaoImpl implements WalletDao {
    private final RoomDatabase database;
    /**
     * One adapter per table, each created with the same database and reused by every insert call.
     */
    private final EntityInsertionAdapter<Balance> balanceInsertAdapter;
    private final EntityInsertionAdapter<Decimal> decimalInsertAdapter;
    private final EntityInsertionAdapter<Symbol> symbolInsertAdapter;

    public WalletDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.balanceInsertAdapter = new BalanceInsertAdapter(this, __db);
        this.decimalInsertAdapter = new DecimalInsertAdapter(this, __db);
        this.symbolInsertAdapter = new SymbolInsertAdapter(this, __db);
    }

    @Override
    public void insertBalance(Balance balance) {
        // Throws if called from inside a suspending transaction. The finally block always ends the
        // transaction; if insert throws, setTransactionSuccessful is skipped and the write is
        // rolled back.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.balanceInsertAdapter.insert(balance);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int getDecimal(String id) {
        // The query comes from Room's shared pool and must be released once the cursor is closed,
        // which the finally block does.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select decimal from wallet_decimal where id = ?", 1);
        // A null id is bound as SQL NULL; since id = NULL never matches, the query then finds no
        // row.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // With no matching row the result is 0, so a missing entry and a stored decimal of 0
            // look the same to the caller.
            int _result = _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getBalance(String id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select balance from wallet_balance where id = ?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // No matching row yields null rather than throwing.
            String _result = _cursor.moveToFirst() ? _cursor.getString(0) : null;
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertDecimal(Decimal decimal) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.decimalInsertAdapter.insert(decimal);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertSymbol(Symbol symbol) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.symbolInsertAdapter.insert(symbol);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public String getSymbol(String id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select symbol from wallet_symbol where id = ?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Same shape as getBalance: null when no row has this id.
            String _result = _cursor.moveToFirst() ? _cursor.getString(0) : null;
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
