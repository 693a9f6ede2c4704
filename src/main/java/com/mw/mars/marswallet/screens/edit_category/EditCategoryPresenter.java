/*
 * Presenter contract for the edit category screen, adding nothing to MvpPresenter.
 */
package com.mw.mars.marswallet.screens.edit_category;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface EditCategoryPresenter extends MvpPresenter<EditCategoryView> { }
