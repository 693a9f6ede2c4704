package com.mw.mars.marswallet.core.helpers;

import com.mw.mars.marswallet.core.entities.Utxo;

import java.util.Comparator;

/**
 * Comparator for unspent outputs, where a confirm height of -1 marks an output that is not yet
 * confirmed.
 */
final class UtxoComparator<T> implements Comparator<Utxo> {
   public static final UtxoComparator INSTANCE;

   // Unconfirmed outputs come first, newest by date (or id) first; confirmed ones by descending height.
   @Override
   public final int compare(Utxo o1, Utxo o2) {
      long secondValue;
      long firstValue;
      // This date or id path is taken only when both outputs are unconfirmed.
      if (o1.getConfirmHeight() == -1L && o2.getConfirmHeight() == -1L) {
         Long secondDate = o2.getTransactionDate();
         // Only o2's date decides the path. If o2 has a date and o1 does not, o1 counts as 0 and
         // sorts after o2. If o2 has no date, both ids are compared, even when o1 has a date.
         if (secondDate != null) {
            secondValue = secondDate;
            Long firstDate = o1.getTransactionDate();
            if (firstDate != null) {
               firstValue = firstDate;
            } else {
               firstValue = 0L;
            }
         } else {
            secondValue = o2.getId();
            firstValue = o1.getId();
         }
      } else {
         if (o1.getConfirmHeight() == -1L) {
            return -1;
         }

         if (o2.getConfirmHeight() == -1L) {
            return 1;
         }

         // For example, heights 20 and 10 put the output at height 20 first.
         secondValue = o2.getConfirmHeight();
         firstValue = o1.getConfirmHeight();
      }

      // Returns -1 when o1's value is larger, so larger values come first.
      if (secondValue < firstValue) {
         return -1;
      } else {
         return (secondValue == firstValue) ? 0 : 1;
      }
   }

   static {
      UtxoComparator comparator = new UtxoComparator();
      INSTANCE = comparator;
   }
}
