package com.mw.mars.marswallet.core.helpers;

/**
 * The three states a node can be in. It has no stored value, so only name() and ordinal() identify
 * a state.
 */
public enum NodeStatus {
   ONLINE,
   OFFLINE,
   UPDATING;

}
