/*
 * Repository contract for category groups held as Tag objects: find one by name, save it, or
 * delete it.
 */
package com.mw.mars.marswallet.screens.category;

import com.mw.mars.marswallet.base_screen.MvpRepository;
import com.mw.mars.marswallet.core.helpers.Tag;

public interface CategoryRepository extends MvpRepository {

    Tag findGroup(String name);

    void saveGroup(Tag tag);

    void deleteGroup(Tag tag);
}
