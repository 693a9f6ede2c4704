/*
 * Callback interface receiving one String through onText.
 */
package com.mw.mars.marswallet.core.views;

public interface TextCallback {
    void onText(String text);
}
