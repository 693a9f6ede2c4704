/*
 * Binds the exchange view and repository to BasePresenter and adds no behaviour of its own.
 */
package com.mw.mars.marswallet.screens.market.exchange

import com.mw.mars.marswallet.base_screen.BasePresenter

class ExchangePresenterImpl(view: ExchangeView, repository: ExchangeRepository) :
    BasePresenter<ExchangeView, ExchangeRepository>(view, repository), ExchangePresenter
