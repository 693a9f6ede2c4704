/*
 * Builds and opens the SQLite database behind WalletDao, where three tables keyed by a text id
 * hold balance, decimal and symbol values. createOpenHelper wires a RoomOpenHelper delegate that
 * creates, drops, validates and reports the opening of the schema, and hands it to the configured
 * open helper factory. getWalletDao lazily creates a single WalletDaoImpl over this database.
 * clearAllTables empties all three tables in one transaction.
 */
package com.mw.mars.marswallet.core.other_wallet.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class WalletDatabase_Impl extends WalletDatabase {
    /**
     * Volatile so the double-checked locking in getWalletDao publishes a fully built WalletDaoImpl
     * to other threads.
     */
    private volatile WalletDao walletDao;

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the deletes and the VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `wallet_balance`");
            _db.execSQL("DELETE FROM `wallet_decimal`");
            _db.execSQL("DELETE FROM `wallet_symbol`");
            super.setTransactionSuccessful();
        } finally {
            // The checkpoint and VACUUM run after the transaction ends, so deleted pages are
            // flushed from the write-ahead log and the file can shrink.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction; if the caller wrapped this call in an outer
            // one, inTransaction stays true and the step is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables or views exist, so both maps are empty and only the three listed
        // tables are watched for changes.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "wallet_balance", "wallet_decimal", "wallet_symbol");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // This is schema version 1. The two strings after the delegate are the identity hash,
        // which matches the value written into room_master_table, and a legacy hash that
        // RoomOpenHelper also accepts.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Each table uses id as a NOT NULL text primary key, so an INSERT OR REPLACE from
                // the adapters overwrites the row for an existing id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `wallet_balance` (`id` TEXT NOT NULL, `balance` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `wallet_decimal` (`id` TEXT NOT NULL, `decimal` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `wallet_symbol` (`id` TEXT NOT NULL, `symbol` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The single row in room_master_table records the identity hash, which
                // RoomOpenHelper checks on later opens to detect a schema it did not create.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6fcf9077a9f3647b7b31ae5128b2d9bb')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `wallet_balance`");
                _db.execSQL("DROP TABLE IF EXISTS `wallet_decimal`");
                _db.execSQL("DROP TABLE IF EXISTS `wallet_symbol`");
                // Callbacks registered on the builder are notified after the tables are dropped;
                // mCallbacks may be null when none were added.
                if (WalletDatabase_Impl.this.mCallbacks != null) {
                    int _size = WalletDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) WalletDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs after createAllTables on first creation, forwarding to each registered
                // callback.
                if (WalletDatabase_Impl.this.mCallbacks != null) {
                    int _size = WalletDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) WalletDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database and invalidation tracker are set up before user callbacks run, so a
                // callback's onOpen can already query and observe tables.
                WalletDatabase_Impl.this.mDatabase = _db;
                WalletDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (WalletDatabase_Impl.this.mCallbacks != null) {
                    int _size = WalletDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) WalletDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's FTS sync triggers before a migration; this schema creates no FTS
                // tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each expected column gives name, type, NOT NULL flag, primary key position (1
                // for id, 0 for the value column), default value and a last int argument. The map
                // is compared to the live table read by TableInfo.read.
                HashMap<String, TableInfo.Column> _columnsWalletBalance = new HashMap<>(2);
                _columnsWalletBalance.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsWalletBalance.put("balance", new TableInfo.Column("balance", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysWalletBalance = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesWalletBalance = new HashSet<>(0);
                TableInfo _infoWalletBalance = new TableInfo("wallet_balance", _columnsWalletBalance, _foreignKeysWalletBalance, _indicesWalletBalance);
                TableInfo _existingWalletBalance = TableInfo.read(_db, "wallet_balance");
                // The first table that differs stops validation with a message showing the
                // expected and found layouts; tables after it are not checked.
                if (!_infoWalletBalance.equals(_existingWalletBalance)) {
                    return new RoomOpenHelper.ValidationResult(false, "wallet_balance(com.mw.mars.marswallet.core.other_wallet.db.Balance).\n Expected:\n" + _infoWalletBalance + "\n Found:\n" + _existingWalletBalance);
                }
                HashMap<String, TableInfo.Column> _columnsWalletDecimal = new HashMap<>(2);
                _columnsWalletDecimal.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsWalletDecimal.put("decimal", new TableInfo.Column("decimal", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysWalletDecimal = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesWalletDecimal = new HashSet<>(0);
                TableInfo _infoWalletDecimal = new TableInfo("wallet_decimal", _columnsWalletDecimal, _foreignKeysWalletDecimal, _indicesWalletDecimal);
                TableInfo _existingWalletDecimal = TableInfo.read(_db, "wallet_decimal");
                if (!_infoWalletDecimal.equals(_existingWalletDecimal)) {
                    return new RoomOpenHelper.ValidationResult(false, "wallet_decimal(com.mw.mars.marswallet.core.other_wallet.db.Decimal).\n Expected:\n" + _infoWalletDecimal + "\n Found:\n" + _existingWalletDecimal);
                }
                HashMap<String, TableInfo.Column> _columnsWalletSymbol = new HashMap<>(2);
                _columnsWalletSymbol.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsWalletSymbol.put("symbol", new TableInfo.Column("symbol", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysWalletSymbol = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesWalletSymbol = new HashSet<>(0);
                TableInfo _infoWalletSymbol = new TableInfo("wallet_symbol", _columnsWalletSymbol, _foreignKeysWalletSymbol, _indicesWalletSymbol);
                TableInfo _existingWalletSymbol = TableInfo.read(_db, "wallet_symbol");
                if (!_infoWalletSymbol.equals(_existingWalletSymbol)) {
                    return new RoomOpenHelper.ValidationResult(false, "wallet_symbol(com.mw.mars.marswallet.core.other_wallet.db.Symbol).\n Expected:\n" + _infoWalletSymbol + "\n Found:\n" + _existingWalletSymbol);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "6fcf9077a9f3647b7b31ae5128b2d9bb", "033a8d0324af9668158feb5a8b2aa991");
        // The helper uses the configured file name and factory, with _openCallback driving create,
        // migrate, validate and open.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public WalletDao getWalletDao() {
        // Fast path without locking once the DAO exists.
        if (this.walletDao != null) {
            return this.walletDao;
        }
        synchronized (this) {
            // Checked again under the lock, so two threads racing here still build only one
            // WalletDaoImpl.
            if (this.walletDao == null) {
                this.walletDao = new WalletDaoImpl(this);
            }
            return this.walletDao;
        }
    }
}
