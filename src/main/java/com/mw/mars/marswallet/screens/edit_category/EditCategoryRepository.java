/*
 * Repository contract for editing a category: list all Tags, find one by name, get the current one
 * and save one.
 */
package com.mw.mars.marswallet.screens.edit_category;

import com.mw.mars.marswallet.base_screen.MvpRepository;
import com.mw.mars.marswallet.core.helpers.Tag;

import java.util.List;

public interface EditCategoryRepository extends MvpRepository {

    List<Tag> getCategories();

    Tag getCategoryByName(String name);

    Tag getCurrentCategory();

    void saveCategory(Tag category);
}
