/*
 * Sorts wallet addresses so the one expiring latest comes first, where expiry is create time plus
 * duration.
 */
package com.mw.mars.marswallet.screens.addresses;

import com.mw.mars.marswallet.core.entities.WalletAddress;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * expiry comparator.
 */
public final class ExpiryTimeComparator<T>
    implements Comparator<T>
{
	@Override
	public final int compare(T first, T second)
	{
		WalletAddress secondAddress = (WalletAddress)second;
		Long secondExpiry = secondAddress.getCreateTime() + secondAddress.getDuration();
		WalletAddress firstAddress = (WalletAddress)first;
		// Example: first created at 100 with duration 50 expires at 150, second at 120 plus 10
		// expires at 130; compareValues(130, 150) is negative, so first sorts ahead.
		return ComparisonsKt.compareValues(secondExpiry, firstAddress.getCreateTime() + firstAddress.getDuration());
	}
}
