/*
 * Repository contract for the language screen: it supplies the list of available languages and
 * reads and stores the one selected.
 */
package com.mw.mars.marswallet.screens.language;

import com.mw.mars.marswallet.base_screen.MvpRepository;
import com.dallelin.common.drawable.Language;

import java.util.List;

public interface LanguageRepository extends MvpRepository {
    List<Language> getLanguageList();

    Language getSelectedLanguage();

    void setSelectedLanguage(Language language);

}
