/*
 * Sorts wallet addresses newest first by create time.
 */
package com.mw.mars.marswallet.screens.addresses;

import com.mw.mars.marswallet.core.entities.WalletAddress;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * recent first comparator.
 */
public final class CreateTimeComparator<T>
    implements Comparator<T>
{
	@Override
	public final int compare(T first, T second)
	{
		// Swapping the arguments reverses ascending order: for create times 5 and 9,
		// compareValues(9, 5) is positive, so the address created at 9 sorts first.
		return ComparisonsKt.compareValues(((WalletAddress)second).getCreateTime(), ((WalletAddress)first).getCreateTime());
	}
}
