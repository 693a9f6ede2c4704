/*
 * Repository contract for the app activity whose single operation submits a transaction, with
 * amount and fee as BigInteger.
 */
package com.mw.mars.marswallet.screens.app_activity;

import com.mw.mars.marswallet.base_screen.MvpRepository;

import java.math.BigInteger;

public interface AppActivityRepository extends MvpRepository {

    void sendTransaction(String txid, String addr, String tokenId, BigInteger amount, String comment, BigInteger fee);
}
