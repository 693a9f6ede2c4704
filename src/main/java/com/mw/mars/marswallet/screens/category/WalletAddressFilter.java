/*
 * Holds a selected group and returns the wallet addresses whose wallet ID that group lists,
 * reading every address from AppManager on each call. Until a group is set the result is empty.
 */
package com.mw.mars.marswallet.screens.category;

import com.mw.mars.marswallet.core.AppManager;
import com.mw.mars.marswallet.core.entities.WalletAddress;
import com.mw.mars.marswallet.core.helpers.Tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class WalletAddressFilter {
    private Tag selectedGroup;

    public final void setSelectedGroup(Tag tag) {
        this.selectedGroup = tag;
    }

    public final Tag getSelectedGroup() {
        return this.selectedGroup;
    }

    public final List<WalletAddress> getFilteredAddresses() {
        if (this.selectedGroup == null) {
            return CollectionsKt.emptyList();
        }
        Iterable addresses = AppManager.INSTANCE.getAllAddresses();
        Collection filtered = new ArrayList();
        // Order follows AppManager's list; each address stays only when matchesGroup accepts it.
        for (Object element : addresses) {
            if (matchesGroup((WalletAddress) element)) {
                filtered.add(element);
            }
        }
        return (List) filtered;
    }

    /**
     * Returns false for a null group or a null ID list; for example, IDs [a, b] accept an address
     * with wallet ID b and reject one with c.
     */
    private final boolean matchesGroup(WalletAddress address) {
        Tag group = this.selectedGroup;
        if (group == null) {
            return false;
        }
        List<String> walletIds = group.getWalletIds();
        if (walletIds == null) {
            return false;
        }
        return walletIds.contains(address.getWalletID());
    }
}
