package com.mw.mars.marswallet.core.helpers;

import com.mw.mars.marswallet.core.entities.Utxo;

import java.util.Comparator;

/**
 * Gives one shared Comparator for sorting unspent outputs. It is set once in the static block to
 * UtxoComparator.INSTANCE.
 */
public final class UtxoOrder {
   public static final UtxoOrder INSTANCE;
   private static final Comparator<Utxo> utxoComparator;

   public final Comparator<Utxo> getUtxoComparator() {
      return utxoComparator;
   }

   private UtxoOrder() {
   }

   static {
      UtxoOrder order = new UtxoOrder();
      INSTANCE = order;
      UtxoValueComparator valueComparator = UtxoValueComparator.INSTANCE;
      // The raw Comparator is assigned to the typed field without a check, which relies on
      // UtxoComparator comparing Utxo.
      Comparator comparator = UtxoComparator.INSTANCE;
      utxoComparator = comparator;
   }
}
