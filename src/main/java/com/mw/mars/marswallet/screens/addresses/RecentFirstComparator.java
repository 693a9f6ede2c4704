/*
 * Gives the same ordering as CreateTimeComparator: a larger create time sorts ahead.
 */
package com.mw.mars.marswallet.screens.addresses;

import com.mw.mars.marswallet.core.entities.WalletAddress;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * recent first comparator.
 */
public final class RecentFirstComparator<T>
    implements Comparator<T>
{
	@Override
	public final int compare(T first, T second)
	{
		// Each element is cast to WalletAddress, so sorting anything else throws
		// ClassCastException; the swapped arguments put the newest first.
		return ComparisonsKt.compareValues(((WalletAddress)second).getCreateTime(), ((WalletAddress)first).getCreateTime());
	}
}
