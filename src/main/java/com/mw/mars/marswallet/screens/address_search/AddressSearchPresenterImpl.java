/*
 * Filters a cache of addresses against a query and passes the matches to the view.
 * initSubscriptions emits once at the start and again for each address report from WalletListener.
 * Each emission goes first to AddressCacheLoader in doOnNext, then to AddressSearchRefresher, both
 * given this presenter. search reads the cache that the loader works with.
 */
package com.mw.mars.marswallet.screens.address_search;

import com.mw.mars.marswallet.base_screen.BasePresenter;
import com.mw.mars.marswallet.core.entities.WalletAddress;
import com.mw.mars.marswallet.core.helpers.Tag;
import com.mw.mars.marswallet.core.listeners.WalletListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The address search: every known address (own and contacts) in a cache, refilled and searched again whenever the
 * wallet reports its addresses; an address matches by its name, the start of its id or one of its tags.
 */
public final class AddressSearchPresenterImpl extends BasePresenter<AddressSearchView, AddressSearchRepository>
    implements AddressSearchPresenter
{
	private final AddressCache cache = new AddressCache();

	public AddressSearchPresenterImpl(AddressSearchView view, AddressSearchRepository repository) { super(view, repository); }

	static AddressCache getCache(AddressSearchPresenterImpl presenter) { return presenter.cache; }

	@Override
	public void initSubscriptions()
	{
		super.initSubscriptions();
		// map(data -> true) drops the report's content, and startWith(true) makes the first pass
		// run without waiting for a report.
		WalletListener.INSTANCE.getSubOnAddresses()
				.map(data -> true)
				.startWith(true)
				.compose(applyTransformer())
				.doOnNext(new AddressCacheLoader<Boolean>(this))
				.subscribe(new AddressSearchRefresher<Boolean>(this));
	}

	public void search(String query)
	{
		// Null counts as empty. Trimming and lower-casing with Locale.ROOT matches the comparisons
		// below, so " Ab" becomes "ab" and matches the label "Tab".
		String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
		Set<String> tagged = new HashSet<>();
		// An empty query matches every address, so the tag lookup is skipped. Otherwise the ids of
		// every matching tag are collected once.
		if (!q.isEmpty()) for (Tag tag : getRepository().searchAddresses(q)) tagged.addAll(tag.getWalletIds());
		List<WalletAddress> found = new ArrayList<>();
		for (WalletAddress address : cache.getAddressMap().values())
		{
			// Id matching is by prefix only: "ab12" matches "AB12CD" but not "CDAB12".
			if (q.isEmpty() || address.getLabel().toLowerCase(Locale.ROOT).contains(q)
					|| address.getWalletID().toLowerCase(Locale.ROOT).startsWith(q) || tagged.contains(address.getWalletID()))
				found.add(address);
		}
		getView().showAddresses(found);
	}

	public void selectAddress(WalletAddress address)
	{
		getView().hideKeyboard();
		AddressSearchFragment.deliver(address);
	}
}
