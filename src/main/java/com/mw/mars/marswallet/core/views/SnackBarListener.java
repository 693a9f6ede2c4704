package com.mw.mars.marswallet.core.views;

import com.mw.mars.marswallet.core.base.callback.BaseCallback;

/**
 * Interface for snack bar listener.
 */
public interface SnackBarListener extends BaseCallback {
    void onDismiss();
}
