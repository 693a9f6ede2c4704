/*
 * Repository contract for the exchange screen, declaring nothing beyond MvpRepository.
 */
package com.mw.mars.marswallet.screens.market.exchange;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface ExchangeRepository extends MvpRepository {

}
