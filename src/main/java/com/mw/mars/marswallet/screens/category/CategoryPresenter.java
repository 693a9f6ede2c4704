package com.mw.mars.marswallet.screens.category;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

/**
 * Adds no methods beyond MvpPresenter, bound to CategoryView.
 */
public interface CategoryPresenter extends MvpPresenter<CategoryView> {
}
