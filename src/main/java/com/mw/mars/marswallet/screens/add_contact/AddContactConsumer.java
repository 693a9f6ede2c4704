/*
 * Rx consumer that hands each non-null Tag to the add-contact presenter as a one-element list
 * through updateTags; null tags are dropped.
 */
package com.mw.mars.marswallet.screens.add_contact;

import com.mw.mars.marswallet.core.helpers.Tag;

import io.reactivex.functions.Consumer;
import kotlin.collections.CollectionsKt;

final class AddContactConsumer<T> implements Consumer<Tag> {
    @Override
    public final void accept(Tag tag) {
        if (tag != null) {
            this.presenter.updateTags(CollectionsKt.listOf(tag));
        }
    }

    AddContactConsumer(AddContactPresenterImpl presenter) {
        this.presenter = presenter;
    }

    final AddContactPresenterImpl presenter;
}
