/*
 * Describes one coin that the exchange supports: its logos, an address pattern, a CNY price, a
 * symbol and a decimal precision. Only the price and the symbol can change after construction.
 * getCoinLogo chooses what to show as the coin's image.
 */
package com.mw.mars.marswallet.core.entities.exchange_res;

import kotlin.text.StringsKt;

public final class SupportCoin {

   private final String largeLogoUrl;

   private final String logoUrl;

   /**
    * Returned as a plain string. Nothing in this class compiles it or checks it.
    */
   private final String adddrRegex;

   /**
    * A price kept as text. It is never parsed here.
    */
   private String priceCny = "";

   private String symbol = "";
   private final int precision;

   public final String getAdddrRegex() {

      return this.adddrRegex;
   }

   // Prefers the large logo, then the small one, then the symbol.
   public final String getCoinLogo() {
      CharSequence largeLogo = (CharSequence)this.largeLogoUrl;
      String coinLogo;
      // isBlank is true for an empty or all-whitespace string. For example, a large logo of "  "
      // with a logo of "a.png" returns "a.png".
      if (largeLogo == null || StringsKt.isBlank(largeLogo) ) {
         if (this.logoUrl == null || StringsKt.isBlank(this.logoUrl)) {
            String symbol = this.symbol;
            // A null symbol yields "" rather than null, so the result of this method is never
            // null.
            coinLogo = symbol == null ? "" : symbol;
         } else {
            coinLogo = this.logoUrl;
         }
      } else {
         coinLogo = this.largeLogoUrl;
      }

      return coinLogo;
   }

   public final String getLargeLogoUrl() {
      return this.largeLogoUrl;
   }

   public final String getLogoUrl() {
      return this.logoUrl;
   }

   public final int getPrecision() {
      return this.precision;
   }

   
   public final String getPriceCny() {
      return this.priceCny;
   }

   
   public final String getSymbol() {
      return this.symbol;
   }

   public final void setPriceCny(String priceCny) {

      this.priceCny = priceCny;
   }

   public final void setSymbol(String symbol) {

      this.symbol = symbol;
   }

   /**
    * The logos and the regex start as empty strings, so a coin built here shows its symbol as the
    * logo. Precision defaults to 8.
    */
   public SupportCoin() {
      this.largeLogoUrl = "";
      this.logoUrl = "";
      this.adddrRegex = "";
      this.precision = 8;
   }

}
