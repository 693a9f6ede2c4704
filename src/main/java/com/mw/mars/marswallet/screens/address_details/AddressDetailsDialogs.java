/*
 * Exposes the AddressDetailsFragment companion through a static field.
 */
package com.mw.mars.marswallet.screens.address_details;

public abstract class AddressDetailsDialogs {
    public static final AddressDetailsFragment.Companion companion = AddressDetailsFragment.Companion;
}
