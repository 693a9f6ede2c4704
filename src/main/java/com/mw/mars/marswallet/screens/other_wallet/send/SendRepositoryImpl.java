/*
 * Repository for the send screen that takes all of its behavior from BaseRepository.
 */
package com.mw.mars.marswallet.screens.other_wallet.send;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class SendRepositoryImpl extends BaseRepository implements SendRepository {
}
