/*
 * Repository contract that turns a search query into a list of Tag results.
 */
package com.mw.mars.marswallet.screens.address_search;

import com.mw.mars.marswallet.base_screen.MvpRepository;
import com.mw.mars.marswallet.core.helpers.Tag;

import java.util.List;

public interface AddressSearchRepository
    extends MvpRepository
{
	List<Tag> searchAddresses(String query);
}
