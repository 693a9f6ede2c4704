package com.mw.mars.marswallet.core;

import com.mw.mars.marswallet.core.entities.dto.ConnResultDTO;

public abstract class BestConnectsHolder {
    public static final NodeAddressStore Companion = NodeAddressStore.INSTANCE;

    /**
     * Starts as an empty array, not null, so callers can read it before any connects are set.
     */
    private static ConnResultDTO[] bestConnects = new ConnResultDTO[0];

    public static final ConnResultDTO[] getBestConnects() {
        return bestConnects;
    }

    public static final void setBestConnects(ConnResultDTO[] connResultDTOArr) {
        bestConnects = connResultDTOArr;
    }

    /**
     * The argument is ignored and nothing is stored.
     */
    public static final void setNodeAddress(String nodeAddress) {
    }
}
