package com.mw.mars.marswallet.core.helpers;

/**
 * Whether a wallet is a normal wallet (0) or a miner wallet (1), as returned by getValue.
 */
public enum IsMinerWallet {
   NormalWallet(0),
   MinerWallet(1);

   private final int value;

   IsMinerWallet(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
