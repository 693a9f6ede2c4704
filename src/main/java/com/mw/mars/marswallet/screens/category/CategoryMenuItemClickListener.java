/*
 * Popup menu listener for the category screen that routes the delete and edit items to the
 * fragment's presenter.
 */
package com.mw.mars.marswallet.screens.category;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mw.mars.marswallet.mainnet.R;

final class CategoryMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final CategoryFragment menuHandler;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // A null item gives null here, so neither branch matches and nothing is called.
        Integer valueOf = item != null ? Integer.valueOf(item.getItemId()) : null;
        if (valueOf != null && valueOf.intValue() == R.id.delete) {
            // The presenter is looked up on every click and may be null, in which case the request
            // is dropped.
            CategoryPresenterImpl presentOf = CategoryFragment.presenterOf(this.menuHandler);
            if (presentOf != null) {
                presentOf.onDeleteRequested();
            }
        } else if (valueOf != null && valueOf.intValue() == R.id.edit) {
            CategoryPresenterImpl presentOf2 = CategoryFragment.presenterOf(this.menuHandler);
            if (presentOf2 != null) {
                presentOf2.onEditRequested();
            }
        }
        // Returns true for every item, unknown ids included, so the click always counts as
        // handled.
        return true;
    }

    CategoryMenuItemClickListener(CategoryFragment menuHandler) {
        this.menuHandler = menuHandler;
    }
}
