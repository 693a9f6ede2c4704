/*
 * Turns price pushes into a per-token price map. A message is applied only when its time exceeds
 * AppManager.height, which is then updated, so a repeated or older push is ignored. Names with
 * exactly one slash are kept and keyed by their base symbol. Non-stable-token prices are
 * multiplied by the ZYL/ZYLT price. The existing map is updated and reposted, and the raw list
 * goes to the getAllCurrency channel.
 */
package com.mw.mars.marswallet.core.subscriber

import com.dhh.websocket.WebSocketSubscriber

import com.google.gson.Gson
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.TokenPriceDto
import com.mw.mars.marswallet.core.entities.TokenPriceRes
import com.mw.mars.marswallet.core.helpers.ASSET
import com.mw.mars.marswallet.core.helpers.parseBigDecimalOrZero
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.core.utils.LogUtils

import okhttp3.WebSocket
import java.math.BigDecimal

//接收收盘的币种价格
class PriceSubscriber : WebSocketSubscriber() {
    private var tag = "PriceSubscriber"

    override fun onMessage(text: String) {
        try {
            LogUtils.log("$tag, onMessage, text=$text, lastTime=${AppManager.height}")
            val priceRes = Gson().fromJson(text, TokenPriceRes::class.java)
            // AppManager.height serves as the last accepted time here. With last 100, a push at
            // 100 is skipped and one at 101 applies.
            if (priceRes != null && priceRes.time > AppManager.height) {
                //如果时间戳比上一次的大，才刷新
                AppManager.height = priceRes.time
                val list = priceRes.data
                val tokenPriceList = ArrayList<TokenPriceDto>()
                for (item in list) {
                    //只收集形如：YLW/ZYLT 的币种名称
                    if (item.name.split("/").size == 2) {
                        tokenPriceList.add(item)
                    }
                }
                // The current map is updated in place, so tokens missing from this push keep their
                // earlier prices.
                var tokenPriceMap = AppManager.tokenPriceLiveData.value as MutableMap<String, BigDecimal>?
                if (tokenPriceMap == null) {
                    tokenPriceMap = AppManager.tokenPriceMap
                }
                // Looked up once from the filtered list; if the push lacks ZYL/ZYLT this is null.
                val marsRMBPrice = tokenPriceList.find { it.name == "ZYL/ZYLT" }?.price
                // Stable check is a substring test on the whole pair name. Otherwise, a price of 2
                // with ZYL/ZYLT at 0.5 is stored as 1.
                tokenPriceList.forEach { item ->
                    var price = parseBigDecimalOrZero(item.price)
                    //除稳定币种之外，按zylt的价格折算人民的价格
                    if (!item.name.contains(ASSET.STABLE_TOKEN.value)) {
                        price = price.multiply(parseBigDecimalOrZero(marsRMBPrice))
                    }
                    // "YLW/ZYLT" is stored under "YLW"; a later pair with the same base overwrites
                    // it.
                    tokenPriceMap[item.name.split("/")[0]] = price
                }
                AppManager.tokenPriceLiveData.postValue(tokenPriceMap)
                LiveDataBus.instance.with("getAllCurrency")
                    .postValue(priceRes.data)
            }
        } catch (e: Exception) {
            // Failures are swallowed; if one happens after the time update, that push is not
            // retried.
            e.printStackTrace()
        }
    }

    override fun onClose() {
        LogUtils.log("$tag, WebSocket, onClose")
    }

    override fun onReconnect() {
        LogUtils.log("$tag, WebSocket, onReconnect")
    }

    override fun onError(e: Throwable?) {
        LogUtils.log("$tag, WebSocket, onError, errMsg=${e?.message}")
    }

    override fun onOpen(webSocket: WebSocket) {
        LogUtils.log("$tag, WebSocket, onOpen")
    }
}
