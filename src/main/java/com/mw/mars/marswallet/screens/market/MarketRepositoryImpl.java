/*
 * Market repository implementation that takes all behaviour from BaseRepository and adds none.
 */
package com.mw.mars.marswallet.screens.market;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class MarketRepositoryImpl extends BaseRepository implements MarketRepository {


}
