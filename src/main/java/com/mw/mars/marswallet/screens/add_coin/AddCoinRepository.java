/*
 * Repository contract for the add-coin screen, with no members beyond MvpRepository.
 */
package com.mw.mars.marswallet.screens.add_coin;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface AddCoinRepository extends MvpRepository {
}
