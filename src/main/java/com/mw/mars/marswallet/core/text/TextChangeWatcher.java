/*
 * afterTextChanged is the one abstract method left, so implementations can be written as lambdas.
 */
package com.mw.mars.marswallet.core.text;

import android.text.TextWatcher;

/**
 * A TextWatcher whose implementations only need afterTextChanged.
 */
public interface TextChangeWatcher extends TextWatcher {
    /**
     * Both defaults ignore the edit.
     */
    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
