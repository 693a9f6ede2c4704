/*
 * Exposes the AddressesAddDirections companion as a shared constant.
 */
package com.mw.mars.marswallet.screens.addresses_add;

public abstract class AddAddressDefaults
{
    public static final AddressesAddDirections.Companion DEFAULT = AddressesAddDirections.Companion;
}
