/*
 * Presenter contract for the language screen, bound to LanguageView, adding nothing.
 */
package com.mw.mars.marswallet.screens.language;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface LanguagePresenter extends MvpPresenter<LanguageView> {
}
