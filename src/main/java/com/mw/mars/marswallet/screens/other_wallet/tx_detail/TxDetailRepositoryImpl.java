/*
 * Empty repository implementation; all its behaviour comes from BaseRepository.
 */
package com.mw.mars.marswallet.screens.other_wallet.tx_detail;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class TxDetailRepositoryImpl extends BaseRepository implements
        TxDetailRepository {

}
