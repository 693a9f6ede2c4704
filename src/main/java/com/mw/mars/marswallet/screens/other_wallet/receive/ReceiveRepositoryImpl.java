/*
 * Repository for the receive screen that takes all of its behavior from BaseRepository.
 */
package com.mw.mars.marswallet.screens.other_wallet.receive;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class ReceiveRepositoryImpl extends BaseRepository implements ReceiveRepository {
}
