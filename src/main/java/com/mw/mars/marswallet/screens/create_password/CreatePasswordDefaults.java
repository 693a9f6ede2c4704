/*
 * Holds CreatePasswordDirections.INSTANCE as a static constant named DEFAULT_CONSUMER.
 */
package com.mw.mars.marswallet.screens.create_password;

public abstract class CreatePasswordDefaults {
    public static final CreatePasswordDirections DEFAULT_CONSUMER = CreatePasswordDirections.INSTANCE;
}
