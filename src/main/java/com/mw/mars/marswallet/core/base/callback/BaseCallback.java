package com.mw.mars.marswallet.core.base.callback;

/** The common supertype of the app's callback interfaces (SnackBarListener). */
public interface BaseCallback {
}
