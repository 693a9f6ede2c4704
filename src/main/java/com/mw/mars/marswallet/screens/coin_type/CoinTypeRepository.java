/*
 * Repository contract for the coin type screen with no members of its own.
 */
package com.mw.mars.marswallet.screens.coin_type;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface CoinTypeRepository extends MvpRepository { }
