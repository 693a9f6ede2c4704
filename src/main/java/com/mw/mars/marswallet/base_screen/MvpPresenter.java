/*
 * Marker interface for presenters, typed by the view kind they serve.
 */
package com.mw.mars.marswallet.base_screen;

public interface MvpPresenter<V extends MvpView> {
}
