/*
 * View contract that displays a key string and signals that it was copied.
 */
package com.mw.mars.marswallet.screens.owner_key;

import com.mw.mars.marswallet.base_screen.MvpView;

public interface OwnerKeyView extends MvpView {

  void showKey(String key);

  void showKeyCopied();
}
