package com.mw.mars.marswallet.screens.address_search;

import io.reactivex.functions.Consumer;

/**
 * Repeats the search with the query currently shown in the view.
 */
final class AddressSearchRefresher<T>
    implements Consumer<Boolean>
{
	AddressSearchRefresher(AddressSearchPresenterImpl presenter) { this.presenter = presenter; }

	/**
	 * The emitted value is ignored; each emission searches again with the query the view shows at
	 * that moment.
	 */
	@Override
	public final void accept(Boolean value)
	{
		AddressSearchPresenterImpl target = presenter;
		target.search(target.getView().getQuery());
	}

	final AddressSearchPresenterImpl
			presenter;
}
