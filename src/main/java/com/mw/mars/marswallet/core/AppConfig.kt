/*
 * Holds app-wide endpoints and storage paths. The directory fields start empty and are only usable
 * after MarsApplication.onCreate has filled them.
 */
package com.mw.mars.marswallet.core

object AppConfig {

    val baseUrl = "https://explorer.example"

    var filesDir = ""
    var logsDir = ""
    var transactionsDir = ""
    var cacheDir = ""

    var restUrl = ""
    var kernelUrl=""
    var explorerUrl = ""

    val swapWsUrl = "wss://explorer.example/swap"
    val priceWsUrl = "wss://explorer.example/price"

    /** Where android_update.json (the newest app version) is published. */
    val updateUrl = "https://wallet.example/download/"

    /**
     * 区块浏览器地址
     * @param kernelId 查询的块id
     */
    fun getBlockUrl(kernelId: String): String {
        return "$baseUrl/#/block?kernel_id=$kernelId"
    }
}
