/*
 * Empty final add-coin pager repository that relies wholly on BaseRepository.
 */
package com.mw.mars.marswallet.screens.add_coin_pager;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class AddCoinPagerRepositoryImpl extends BaseRepository implements AddCoinPagerRepository {
}
