/*
 * Repository contract for the add-coin pager, with no members of its own.
 */
package com.mw.mars.marswallet.screens.add_coin_pager;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface AddCoinPagerRepository extends MvpRepository {
}
