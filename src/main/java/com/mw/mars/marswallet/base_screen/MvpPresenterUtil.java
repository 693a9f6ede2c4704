/*
 * Static presenter-state checks; both currently report false for any presenter, including null.
 */
package com.mw.mars.marswallet.base_screen;

public abstract class MvpPresenterUtil {
    public static <V extends MvpView> boolean isDetached(MvpPresenter<V> presenter) {
        return false;
    }

    public static <V extends MvpView> Boolean isAttached(MvpPresenter<V> presenter) {
        return false;
    }
}
