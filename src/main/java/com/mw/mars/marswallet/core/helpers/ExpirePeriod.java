package com.mw.mars.marswallet.core.helpers;

/**
 * Lengths of an expiry period in seconds: 86400 is one day, and NEVER uses 0.
 */
public enum ExpirePeriod {
   /**
    * 86400 is the number of seconds in one day.
    */
   DAY(86400L),
   NEVER(0L);

   private final long value;

   private ExpirePeriod(long value) {
      this.value = value;
   }

   public final long getValue() {
      return this.value;
   }
}
