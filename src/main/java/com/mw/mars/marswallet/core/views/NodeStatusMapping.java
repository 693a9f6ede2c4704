/*
 * Lookup from NodeStatus ordinal to case number: ONLINE 1, UPDATING 2, OFFLINE 3; any other
 * constant reads 0.
 */
package com.mw.mars.marswallet.core.views;

import com.mw.mars.marswallet.core.helpers.NodeStatus;

public abstract class NodeStatusMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[NodeStatus.values().length];

    static {
        $EnumSwitchMapping$0[NodeStatus.ONLINE.ordinal()] = 1;
        $EnumSwitchMapping$0[NodeStatus.UPDATING.ordinal()] = 2;
        $EnumSwitchMapping$0[NodeStatus.OFFLINE.ordinal()] = 3;
    }
}
