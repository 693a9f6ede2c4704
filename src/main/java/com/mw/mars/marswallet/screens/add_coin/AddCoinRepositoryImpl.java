/*
 * Empty final add-coin repository that takes all its behaviour from BaseRepository.
 */
package com.mw.mars.marswallet.screens.add_coin;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class AddCoinRepositoryImpl extends BaseRepository implements AddCoinRepository {
}
