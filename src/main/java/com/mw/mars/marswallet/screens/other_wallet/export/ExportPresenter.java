/*
 * Presenter contract for the export screen, bound to ExportView with no extra methods.
 */
package com.mw.mars.marswallet.screens.other_wallet.export;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface ExportPresenter extends MvpPresenter<ExportView> {
}
