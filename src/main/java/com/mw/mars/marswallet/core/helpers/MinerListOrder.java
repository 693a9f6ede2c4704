/*
 * Gives shared access to the miner list helpers. It holds two RxJava list functions, taken from
 * MinerSortMapper and MinerStatusListMapper, and two comparators, one by serial number and one by
 * total cash. All four are set once in the static block and are then only read through getters.
 */
package com.mw.mars.marswallet.core.helpers;

import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO;

import java.util.Comparator;
import java.util.List;

public final class MinerListOrder {
   public static final MinerListOrder INSTANCE;
   /**
    * This is the only field not declared final, yet nothing in this class reassigns it after the
    * static block.
    */
   private static io.reactivex.functions.Function<List<MinerStatusDTO>, List<MinerStatusDTO>> minerFilter;
   private static final io.reactivex.functions.Function<List<MinerStatusDTO>, List<MinerStatusDTO>> minerTransform;
   private static final Comparator<MinerStatusDTO> serialComparator;
   private static final Comparator<MinerStatusDTO> cashComparator;

   public final Comparator<MinerStatusDTO> getSerialComparator() {
      return serialComparator;
   }

   public final io.reactivex.functions.Function<List<MinerStatusDTO>, List<MinerStatusDTO>> getMinerTransform() {
      return minerTransform;
   }

   public final Comparator<MinerStatusDTO> getCashComparator() {
      return cashComparator;
   }

   public final io.reactivex.functions.Function<List<MinerStatusDTO>, List<MinerStatusDTO>> getMinerFilter() {
      return minerFilter;
   }

   private MinerListOrder() {
   }

   static {
      MinerListOrder order = new MinerListOrder();
      INSTANCE = order;
      // The raw casts assume both mapper singletons implement RxJava's Function on lists of
      // MinerStatusDTO.
      minerFilter = (io.reactivex.functions.Function) MinerSortMapper.INSTANCE;
      minerTransform = (io.reactivex.functions.Function) MinerStatusListMapper.INSTANCE;
      serialComparator = MinerSerialComparator.INSTANCE;
      cashComparator = MinerTotalCashComparator.INSTANCE;
   }
}
