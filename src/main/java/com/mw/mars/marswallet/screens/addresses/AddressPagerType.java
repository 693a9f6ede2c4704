/*
 * Two sizes for the address pager: FULL and SMALL.
 */
package com.mw.mars.marswallet.screens.addresses;

public enum AddressPagerType
{
	FULL,
	SMALL
}
