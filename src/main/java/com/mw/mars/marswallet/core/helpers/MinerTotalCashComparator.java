package com.mw.mars.marswallet.core.helpers;

import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO;

import java.math.BigDecimal;
import java.util.Comparator;

import kotlin.text.StringsKt;

/**
 * Orders miners by total cash from largest to smallest. The values are parsed as BigDecimal.
 */
final class MinerTotalCashComparator<T> implements Comparator<MinerStatusDTO> {
   public static final MinerTotalCashComparator INSTANCE;

   // Larger total cash sorts first; missing or unparsable values count as zero.
   @Override
   public final int compare(MinerStatusDTO o1, MinerStatusDTO o2) {
      String totalCash = o1.getTotalcash();
      String firstCash = totalCash;
      if (totalCash == null) {
         firstCash = "0";
      }

      // toBigDecimalOrNull returns null for text that is not a number, such as "", and such values
      // count as zero here.
      BigDecimal parsed = StringsKt.toBigDecimalOrNull(firstCash);
      BigDecimal firstValue = parsed;
      if (parsed == null) {
         firstValue = BigDecimal.ZERO;
      }

      totalCash = o2.getTotalcash();
      String secondCash = totalCash;
      if (totalCash == null) {
         secondCash = "0";
      }

      parsed = StringsKt.toBigDecimalOrNull(secondCash);
      BigDecimal secondValue = parsed;
      if (parsed == null) {
         secondValue = BigDecimal.ZERO;
      }

      // The arguments are swapped to make the order descending. For example, "12" sorts ahead of
      // "5". BigDecimal.compareTo ignores scale, so "1.0" and "1.00" compare as equal.
      return secondValue.compareTo(firstValue);
   }

   static {
      MinerTotalCashComparator comparator = new MinerTotalCashComparator();
      INSTANCE = comparator;
   }
}
