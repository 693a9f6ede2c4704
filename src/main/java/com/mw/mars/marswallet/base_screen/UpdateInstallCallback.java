/*
 * Update-install callback whose failure and success handlers both take no action.
 */
package com.mw.mars.marswallet.base_screen;

import com.maning.updatelibrary.InstallUtils;

public final class UpdateInstallCallback implements InstallUtils.InstallCallBack {
    UpdateInstallCallback() {
    }

    @Override
    public void onFail(Exception exception) {
    }

    @Override
    public void onSuccess() {
    }
}
