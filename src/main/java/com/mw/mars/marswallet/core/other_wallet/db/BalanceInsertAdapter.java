/*
 * Binds a Balance into the INSERT OR REPLACE statement for wallet_balance; WalletDaoImpl keeps one
 * instance, and its insert runs createQuery's SQL with the values set by bind.
 */
package com.mw.mars.marswallet.core.other_wallet.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class BalanceInsertAdapter extends EntityInsertionAdapter<Balance> {
    BalanceInsertAdapter(WalletDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Balance value) {
        // Indexes follow the column order in createQuery, so 1 is id and 2 is balance; a null
        // getter value is bound as SQL NULL.
        if (value.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.getId());
        }
        if (value.getBalance() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getBalance());
        }
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `wallet_balance` (`id`,`balance`) VALUES (?,?)";
    }
}
