package com.mw.mars.marswallet.core.helpers;

/**
 * Whether miner authorization is held, as 0 or 1 through getValue.
 */
public enum HasMinerAuth {
   NotAuth(0),
   HasAuth(1);

   private final int value;

   HasMinerAuth(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
