/*
 * View contract for the language screen: it shows the language list with the current selection, or
 * a new selection.
 */
package com.mw.mars.marswallet.screens.language;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.dallelin.common.drawable.Language;

import java.util.List;

public interface LanguageView extends MvpView {

    void showLanguages(List<Language> languages, Language language);

    void showSelectedLanguage(Language language);
}
