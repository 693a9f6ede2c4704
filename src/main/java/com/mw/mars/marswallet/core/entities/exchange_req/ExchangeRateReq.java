/*
 * Request body for an exchange rate query. It carries command code 6 and source and destination
 * coin symbols, which start as empty strings.
 */
package com.mw.mars.marswallet.core.entities.exchange_req;

import com.mw.mars.marswallet.core.AppManager;

public final class ExchangeRateReq {
   private int cmd = 6;
   private String destCoin = "";
   private String srcCoin = "";
   private String userId;

   public final int getCmd() {
      return this.cmd;
   }

   public final String getDestCoin() {
      return this.destCoin;
   }

   public final String getSrcCoin() {
      return this.srcCoin;
   }

   public final String getUserId() {
      return this.userId;
   }

   public final void setCmd(int cmd) {
      this.cmd = cmd;
   }

   public final void setDestCoin(String destCoin) {
      this.destCoin = destCoin;
   }

   public final void setSrcCoin(String srcCoin) {
      this.srcCoin = srcCoin;
   }

   public final void setUserId(String userId) {
      this.userId = userId;
   }

   /**
    * The user id is copied from the app manager's unit name once, when the object is built. A
    * later change to that name reaches this request only through setUserId.
    */
   public ExchangeRateReq() {
      this.userId = AppManager.INSTANCE.getUnitName();
   }
}
