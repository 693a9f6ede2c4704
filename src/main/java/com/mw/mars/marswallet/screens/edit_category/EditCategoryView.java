/*
 * View contract for editing a category: shows a category or a saved one, toggles editability and
 * loading, and reads back the input, name and TagColor.
 */
package com.mw.mars.marswallet.screens.edit_category;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.helpers.Tag;
import com.mw.mars.marswallet.core.helpers.TagColor;

public interface EditCategoryView extends MvpView {

    void showCategory(Tag category);

    void showSavedCategory(Tag savedTag);

    void setEditable(boolean editable, boolean enabled);

    void setLoading(boolean value);

    String getCategoryInput();

    TagColor getTagColor();

    String getName();
}
