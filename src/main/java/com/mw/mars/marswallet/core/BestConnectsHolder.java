/*
 * Holds the process-wide array of ranked node connections in a static field that can be replaced
 * or extended.
 */
package com.mw.mars.marswallet.core;

import com.mw.mars.marswallet.core.entities.dto.ConnResultDTO;

import java.util.Arrays;

public abstract class BestConnectsHolder {
    public static final NodeAddressStore Companion = NodeAddressStore.INSTANCE;

    /**
     * Starts empty rather than null, so readers can take its length before any ranking arrives.
     */
    private static ConnResultDTO[] bestConnects = new ConnResultDTO[0];

    public static final ConnResultDTO[] getBestConnects() {
        return bestConnects;
    }

    public static final void setBestConnects(ConnResultDTO[] connResultDTOArr) {
        bestConnects = connResultDTOArr;
    }

    /**
     * A peer's address joins the list, not measured yet.
     */
    public static final void addAddress(String address) {
        // Builds a longer copy and swaps the reference, leaving any array a caller already holds
        // unchanged. With 3 entries, the copy has length 4 and the new entry goes at index 3.
        ConnResultDTO[] connects = Arrays.copyOf(bestConnects, bestConnects.length + 1);
        connects[bestConnects.length] = new ConnResultDTO(address, 0, 0);
        bestConnects = connects;
    }

    public static final void setNodeAddress(String nodeAddress) {
    }
}
