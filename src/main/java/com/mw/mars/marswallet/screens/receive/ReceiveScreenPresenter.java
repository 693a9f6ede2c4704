/*
 * Presenter contract for ReceiveView, with no methods of its own.
 */
package com.mw.mars.marswallet.screens.receive;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface ReceiveScreenPresenter extends MvpPresenter<ReceiveView> { }
