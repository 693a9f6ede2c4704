/*
 * LiveData observer that shows each emitted string on the add-contact view as an error.
 */
package com.mw.mars.marswallet.screens.add_contact;

import androidx.lifecycle.Observer;

final class AddContactTextObserver<T> implements Observer<String> {
    @Override
    public final void onChanged(String newText) {
        AddContactView view = this.presenter.getView();
        // A null emission becomes an empty string, so showError never receives null.
        if (newText == null) {
            newText = "";
        }
        view.showError(newText);
    }

    AddContactTextObserver(AddContactPresenterImpl presenter) {
        this.presenter = presenter;
    }

    final AddContactPresenterImpl presenter;
}
