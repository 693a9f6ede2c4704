/*
 * Bundles nine non-null string settings, named as keys, secrets and ids, into one read-only value.
 */
package com.mw.mars.marswallet.core.entities

data class Config(
  val appmonitor_rsaSecret: String,
  val appmonitor_tlog_rsaSecret: String,
  val emas_appKey: String,
  val emas_appSecret: String,
  val emas_packageName: String,
  val hotfix_idSecret: String,
  val hotfix_rsaSecret: String,
  val httpdns_accountId: String,
  val httpdns_secretKey: String
)
