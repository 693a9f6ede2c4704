/*
 * Ignores the emitted Boolean; on every emission it has its presenter refresh its addresses
 * through a static helper.
 */
package com.mw.mars.marswallet.screens.category;

import io.reactivex.functions.Consumer;

final class CategoryRefreshConsumer<T> implements Consumer<Boolean> {
    final CategoryPresenterImpl presenter;

    CategoryRefreshConsumer(CategoryPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Boolean aBoolean) {
        CategoryPresenterImpl.refreshAddresses(this.presenter);
    }
}
