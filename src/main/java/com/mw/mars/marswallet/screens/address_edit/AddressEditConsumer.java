/*
 * Rx consumer for address edit that shows each non-null Tag on the presenter's view as a
 * one-element filtered contact list. It reaches the view through the static viewOf helper, and
 * null tags are skipped.
 */
package com.mw.mars.marswallet.screens.address_edit;

import com.mw.mars.marswallet.core.helpers.Tag;

import io.reactivex.functions.Consumer;
import kotlin.collections.CollectionsKt;

final class AddressEditConsumer<T> implements Consumer<Tag> {
    @Override
    public final void accept(Tag tag) {
        if (tag != null) {
            AddressEditPresenterImpl.viewOf(this.presenter).showFilteredContacts(CollectionsKt.listOf(tag));
        }
    }

    AddressEditConsumer(AddressEditPresenterImpl addressEditPresenterImpl) {
        this.presenter = addressEditPresenterImpl;
    }

    final AddressEditPresenterImpl presenter;
}
