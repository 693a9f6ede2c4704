/*
 * Mutable holder for the create-password screen: a mnemonic word array, a validity flag and a
 * WelcomeMode, each with a plain getter and setter.
 */
package com.mw.mars.marswallet.screens.create_password;

import com.mw.mars.marswallet.core.helpers.WelcomeMode;

public final class CreatePasswordState {
    private String[] mnemonic;
    private boolean valid;
    private WelcomeMode welcomeMode;

    public final void setValid(boolean valid) {
        this.valid = valid;
    }

    public final String[] getMnemonic() {
        return this.mnemonic;
    }

    public final boolean getValid() {
        return this.valid;
    }

    /**
     * Keeps the caller's array itself, so later changes to it by either side show through
     * getMnemonic.
     */
    public final void setMnemonic(String[] mnemonic) {
        this.mnemonic = mnemonic;
    }

    public final WelcomeMode getWelcomeMode() {
        return this.welcomeMode;
    }

    public final void setWelcomeMode(WelcomeMode welcomeMode) {
        this.welcomeMode = welcomeMode;
    }
}
