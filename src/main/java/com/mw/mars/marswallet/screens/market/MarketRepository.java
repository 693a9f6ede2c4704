/*
 * Repository contract for the market screen, declaring nothing beyond MvpRepository.
 */
package com.mw.mars.marswallet.screens.market;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface MarketRepository extends MvpRepository {

}
