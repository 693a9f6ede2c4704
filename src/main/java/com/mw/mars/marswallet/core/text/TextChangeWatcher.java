package com.mw.mars.marswallet.core.text;

import android.text.TextWatcher;

/**
 * Adds no members; only gives TextWatcher implementations a named type.
 */
public interface TextChangeWatcher extends TextWatcher {
}
