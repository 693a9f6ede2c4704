package com.mw.mars.marswallet.core.helpers;

/**
 * Whether withdrawal is allowed, as 0 or 1 through getValue.
 */
public enum IfCanWithDraw {
   CannotWithDraw(0),
   CanWithDraw(1);

   private final int value;

   IfCanWithDraw(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
