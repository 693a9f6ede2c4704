/*
 * Binds a Decimal into the INSERT OR REPLACE statement for wallet_decimal, used by
 * WalletDaoImpl.insertDecimal.
 */
package com.mw.mars.marswallet.core.other_wallet.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class DecimalInsertAdapter extends EntityInsertionAdapter<Decimal> {
    DecimalInsertAdapter(WalletDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Decimal value) {
        if (value.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.getId());
        }
        // Only the id has a null branch; the decimal is bound as a long into parameter 2.
        statement.bindLong(2, value.getDecimal());
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `wallet_decimal` (`id`,`decimal`) VALUES (?,?)";
    }
}
