package com.mw.mars.marswallet.core.helpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Holds one shared, fixed list of asset symbols. The list is built in the static block from the
 * three chain assets in ASSET and a generated run of codes.
 */
public final class AssetSymbols {
   public static final AssetSymbols INSTANCE;
   private static final List<String> chainSymbols;
   private static final List<String> zylCodes;

   /**
    * Builds a new combined list on every call, with the three chain symbols first and then the
    * generated codes, 27 entries in all.
    */
   public final List<String> getSymbols() {
      return CollectionsKt.plus((Collection)chainSymbols, (Iterable)zylCodes);
   }

   private AssetSymbols() {
   }

   static {
      AssetSymbols symbols = new AssetSymbols();
      INSTANCE = symbols;
      chainSymbols = CollectionsKt.listOf(new String[]{ASSET.PUBLIC_CHAIN.getValue(), ASSET.STABLE_TOKEN.getValue(), ASSET.ECOLOGY_TOKEN.getValue()});
      // The letter string has 24 characters, so 24 codes are made, for example "ZYLA". It has no
      // T, so "ZYLT" appears only once in getSymbols, from STABLE_TOKEN.
      List<String> codes = new ArrayList<>("ABCDEFGHIJLMNOPQRSUVWXYZ".length());

      for (int i = 0; i < "ABCDEFGHIJLMNOPQRSUVWXYZ".length(); i++) {
         codes.add("ZYL" + "ABCDEFGHIJLMNOPQRSUVWXYZ".charAt(i));
      }

      zylCodes = codes;
   }
}
