package com.mw.mars.marswallet.core.helpers;

import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO;

import java.util.Comparator;

/**
 * Orders miners by serial number as text. A null serial counts as "0".
 */
final class MinerSerialComparator<T> implements Comparator<MinerStatusDTO> {
   public static final MinerSerialComparator INSTANCE;

   @Override
   public final int compare(MinerStatusDTO o1, MinerStatusDTO o2) {
      String serialNo = o1.getSerialNo();
      String first = serialNo;
      if (serialNo == null) {
         first = "0";
      }

      serialNo = o2.getSerialNo();
      String second = serialNo;
      if (serialNo == null) {
         second = "0";
      }

      // String.compareTo compares characters, not numbers. So "10" sorts before "9", and "0" sorts
      // before any serial that starts with a higher character.
      return first.compareTo(second);
   }

   static {
      MinerSerialComparator comparator = new MinerSerialComparator();
      INSTANCE = comparator;
   }
}
