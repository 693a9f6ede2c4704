/*
 * Keeps the presenter's selection set to the latest Tag received from an RxJava stream.
 */
package com.mw.mars.marswallet.screens.addresses_add;

import com.mw.mars.marswallet.core.helpers.Tag;

import io.reactivex.functions.Consumer;

/**
 * Replaces the presenter's selected items with the received item.
 */
final class AddressItemConsumer<T>
    implements Consumer<Tag>
{
	AddressItemConsumer(AddressesAddPresenter presenter) { this.presenter = presenter; }

	@Override
	public final void accept(Tag tag)
	{
		if (tag != null)
		{
			// Clearing first leaves exactly one item in the list; a null tag changes nothing.
			AddressesAddPresenter.getState(presenter).getItems().clear();
			AddressesAddPresenter.getState(presenter).getItems().add(tag);
		}
	}

	final AddressesAddPresenter
			presenter;
}
