/*
 * Wallet data contract extending WalletAccount: transaction history arrives as paged Observable
 * lists, while balance and gas price come back directly as BigInteger values.
 */
package com.mw.mars.marswallet.core.other_wallet.eth;

import com.mw.mars.marswallet.core.other_wallet.eth.net.TokenTx;
import com.mw.mars.marswallet.core.other_wallet.eth.net.Transaction;
import com.mw.mars.marswallet.core.wallet.WalletAccount;

import io.reactivex.Observable;

import java.math.BigInteger;
import java.util.List;

public interface EthDataSource extends WalletAccount{
    Observable<List<Transaction>> getTransactions(String address, int page, int offset);

    /**
     * Takes the same page and offset arguments, plus a token string.
     */
    Observable<List<TokenTx>> getTokenTransactions(String address, String token, int page, int offset);

    BigInteger getBalance();

    BigInteger getGasPrice();
}
