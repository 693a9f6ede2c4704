/*
 * Request body for a change to a saved exchange address, with command code 14. The constructor
 * fills in an ADD operation and the current unit name as the user id. Callers then set the coin,
 * address, alias (surname) and ids that fit the chosen operation.
 */
package com.mw.mars.marswallet.core.entities.exchange_req;

import com.mw.mars.marswallet.core.AppManager;

public final class OptExchangeAddrReq {
   private String address = "";
   private int cmd = 14;
   private String coin = "";
   /**
    * Unlike the string fields, this has no default and stays null until setIds is called.
    */
   private Integer[] ids;
   /**
    * Holds the raw int from EXCHANGE_ADDRESS_OPERATE.getValue, so any int is accepted and nothing
    * checks it against the enum.
    */
   private int optType;
   private String surname = "";
   private String userId;

   public final String getAddress() {
      return this.address;
   }

   public final int getCmd() {
      return this.cmd;
   }

   public final String getCoin() {
      return this.coin;
   }

   public final Integer[] getIds() {
      return this.ids;
   }

   public final int getOptType() {
      return this.optType;
   }

   public final String getSurname() {
      return this.surname;
   }

   public final String getUserId() {
      return this.userId;
   }

   public final void setAddress(String address) {
      this.address = address;
   }

   public final void setCmd(int cmd) {
      this.cmd = cmd;
   }

   public final void setCoin(String coin) {
      this.coin = coin;
   }

   public final void setIds(Integer[] ids) {
      this.ids = ids;
   }

   public final void setOptType(int optType) {
      this.optType = optType;
   }

   public final void setSurname(String surname) {
      this.surname = surname;
   }

   public final void setUserId(String userId) {
      this.userId = userId;
   }

   /**
    * Sets the default operation to ADD, which is 1. Callers that delete or rename must overwrite
    * it with setOptType.
    */
   public OptExchangeAddrReq() {
      EXCHANGE_ADDRESS_OPERATE addOperate = EXCHANGE_ADDRESS_OPERATE.ADD;
      this.optType = addOperate.getValue();
      this.userId = AppManager.INSTANCE.getUnitName();
   }
}
