/*
 * Repository contract for the transaction detail screen, adding nothing to MvpRepository.
 */
package com.mw.mars.marswallet.screens.other_wallet.tx_detail;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface TxDetailRepository extends MvpRepository { }
