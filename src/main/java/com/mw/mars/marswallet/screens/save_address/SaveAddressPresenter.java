package com.mw.mars.marswallet.screens.save_address;

import com.mw.mars.marswallet.base_screen.MvpPresenter;
import com.mw.mars.marswallet.core.helpers.Tag;

import java.util.List;

/**
 * What the save address screen's view hands to its presenter.
 */
public interface SaveAddressPresenter extends MvpPresenter<SaveAddressView> {

  void onTagsSelected(List<Tag> tags);

  void onCancel();

  void onCreateTagClicked();

  void onSave();

  void onTagsClicked();
}
