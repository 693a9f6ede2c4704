/*
 * Exchange repository implementation that takes all behaviour from BaseRepository and adds none.
 */
package com.mw.mars.marswallet.screens.market.exchange;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class ExchangeRepositoryImpl extends BaseRepository implements ExchangeRepository {


}
