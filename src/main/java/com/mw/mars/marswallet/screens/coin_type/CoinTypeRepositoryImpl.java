/*
 * Repository for the coin type screen, relying wholly on BaseRepository.
 */
package com.mw.mars.marswallet.screens.coin_type;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class CoinTypeRepositoryImpl extends BaseRepository implements CoinTypeRepository {
}
