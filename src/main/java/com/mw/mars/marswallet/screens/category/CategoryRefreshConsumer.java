package com.mw.mars.marswallet.screens.category;

import io.reactivex.functions.Consumer;

final class CategoryRefreshConsumer<T> implements Consumer<Boolean> {
    final CategoryPresenter2 presenter;

    CategoryRefreshConsumer(CategoryPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Boolean aBoolean) {
        CategoryPresenter2.refreshAddresses(this.presenter);
    }
}
