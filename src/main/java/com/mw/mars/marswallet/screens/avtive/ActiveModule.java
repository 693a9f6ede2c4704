/*
 * Empty final class with no members, state or behaviour.
 */
package com.mw.mars.marswallet.screens.avtive;

public final class ActiveModule {
}
