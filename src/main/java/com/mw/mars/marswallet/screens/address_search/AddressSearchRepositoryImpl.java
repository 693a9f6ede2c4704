/*
 * Scans every tag from TagHelper and compares each lower-cased name with the query as given. The
 * query is not lowered here, so callers pass it already lowered, as
 * AddressSearchPresenterImpl.search does.
 */
package com.mw.mars.marswallet.screens.address_search;

import com.mw.mars.marswallet.base_screen.BaseRepository;
import com.mw.mars.marswallet.core.helpers.Tag;
import com.mw.mars.marswallet.core.helpers.TagHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The tags whose name holds the query (lower case). */
public final class AddressSearchRepositoryImpl extends BaseRepository implements AddressSearchRepository
{
	@Override
	public List<Tag> searchAddresses(String query)
	{
		List<Tag> found = new ArrayList<>();
		// The query "fam" matches a tag named "Family", while "Fam" matches nothing.
		for (Tag tag : TagHelper.INSTANCE.getAll()) if (tag.getName().toLowerCase(Locale.ROOT).contains(query)) found.add(tag);
		return found;
	}
}
