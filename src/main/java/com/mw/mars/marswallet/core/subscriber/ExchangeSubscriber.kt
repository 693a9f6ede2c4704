/*
 * Handles the exchange WebSocket. Each text frame is parsed as an ExchangeBaseResponse, and its
 * data is serialized back to JSON. That JSON is parsed again into the class matching the cmd
 * number, and the result is posted to LiveDataBus channels or RequestSender live data. On cmd 1
 * the server's hash is stored and echoed back encrypted as cmd 2; cmd 3 then reports whether that
 * check passed. Open and close post to RequestSender.socketStatus, while errors and reconnects are
 * only logged.
 */
package com.mw.mars.marswallet.core.subscriber

import com.dhh.websocket.RxWebSocket
import com.dhh.websocket.WebSocketSubscriber

import com.google.gson.Gson
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.entities.ExchangeDetail
import com.mw.mars.marswallet.core.entities.exchange_res.ExchangeBaseResponse
import com.mw.mars.marswallet.core.entities.exchange_res.ExchangeHashResponse
import com.mw.mars.marswallet.core.entities.exchange_res.GetCoinListResponse
import com.mw.mars.marswallet.core.entities.exchange_res.GetExchangeAddressResponse
import com.mw.mars.marswallet.core.entities.exchange_res.QueryProgressResponse
import com.mw.mars.marswallet.core.entities.exchange_res.QueryRateResponse
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.request.RequestSender
import com.mw.mars.marswallet.core.utils.AesUtils
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.core.utils.LogUtils

import okhttp3.WebSocket

import org.json.JSONObject

//交易所
class ExchangeSubscriber : WebSocketSubscriber() {
    private var tag = "ExchangeSubscriber"

    override fun onMessage(text: String) {
        try {
            LogUtils.log("$tag, onMessage, text=$text")
            val gson = Gson()
            val response = gson.fromJson(text, ExchangeBaseResponse::class.java)
            if (response != null) {
                // Round-tripping data lets each branch parse it into its own class. A missing data
                // field becomes the JSON text null, which parses back to null, so those branches
                // post nothing.
                val responseData = gson.toJson(response.data)
                // Only the odd codes listed below are handled; any other cmd is ignored.
                when (response.cmd) {
                    1 -> {
                        val hashResponse = gson.fromJson(responseData,
                            ExchangeHashResponse::class.java)
                        if (hashResponse != null) {
                            val hash = hashResponse.hash
                            if (hash != null) {
                                //本地保存
                                PreferencesManager.put("EXCHANGE_HASH",
                                    hash)
                                //加密哈希tag，发给服务器验签
                                val signature = AesUtils.encrypt(AesUtils.AES_KEY, hash)
                                val requestObj = JSONObject()
                                requestObj.put("cmd", 2)
                                requestObj.put("signature", signature)
                                RxWebSocket.send(AppConfig.swapWsUrl, requestObj.toString())
                            }
                        }
                    }

                    5 -> {
                        //获取支持交易币种列表
                        val coinListResponse = gson.fromJson(responseData,
                            GetCoinListResponse::class.java)
                        if (coinListResponse != null) {
                            val coinList = coinListResponse.coinList
                            // A null or empty list posts nothing, so observers keep their previous
                            // list.
                            if (!coinList.isNullOrEmpty()) {
                                LiveDataBus.instance
                                    .with("exchangeCoinList")
                                    .postValue(coinListResponse.coinList)
                            }
                        }
                    }
                    3 -> {
                        LogUtils.log("$tag, 验签回应：res=${response.data}")
                        // Code 0 posts true; any other code posts false.
                        val isOk = response.code == 0
                        RequestSender.instance.verifyLiveData.postValue(isOk)
                    }
                    7 -> {
                        //推送闪兑汇率
                        val queryRateResponse = gson.fromJson(responseData,
                            QueryRateResponse::class.java)
                        if (queryRateResponse != null) {
                            LiveDataBus.instance
                                .with("exchangeRate")
                                .postValue(queryRateResponse)
                        }
                    }

                    // The whole base response is posted, unlike the other branches, so observers
                    // read code and data themselves.
                    9 -> {
                        //提交闪兑订单
                        LiveDataBus.instance
                            .with("exchangeSubmitResponse")
                            .postValue(response)
                    }
                    11 -> {
                        //闪兑进度
                        val progressResponse = gson.fromJson(responseData,
                            QueryProgressResponse::class.java)
                        if (progressResponse != null) {
                            val orders = progressResponse.orders
                            // Only the first order is forwarded; an empty or missing list posts
                            // nothing.
                            if (!orders.isNullOrEmpty() && orders!!.size >= 1) {
                                LiveDataBus.instance
                                    .with("exchangeProgressResponse")
                                    .postValue(progressResponse.orders!![0])
                            }
                        }
                    }
                    13 -> {
                        //推送闪兑记录
                        val progressResponse = gson.fromJson(responseData,
                            QueryProgressResponse::class.java)
                        if (progressResponse != null) {
                            LiveDataBus.instance
                                .with("exchangeRecordsResponse")
                                .postValue(progressResponse.orders ?: ArrayList<ExchangeDetail>())
                        }
                    }
                    15 -> {
                        //推送闪兑相关地址操作结果
                        val isOk = response.code == 0
                        LiveDataBus.instance
                            .with("exchangeOptAddrResponse")
                            .postValue(isOk)
                    }
                    17 -> {
                        //获取闪兑相关地址
                        val getExchangeAddressResponse = gson.fromJson(responseData,
                            GetExchangeAddressResponse::class.java)
                        if (getExchangeAddressResponse != null) {
                            val addrInfo = getExchangeAddressResponse.addrInfo
                            // As with the coin list, nothing is posted for a null or empty list.
                            if (!addrInfo.isNullOrEmpty()) {
                                LiveDataBus.instance
                                    .with("exchangeGetAddresses")
                                    .postValue(getExchangeAddressResponse.addrInfo)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any parse or handling failure drops that frame after logging; the socket stays as it
            // is.
            e.printStackTrace()
            LogUtils.log("$tag, error: ${e.message}")
        }
    }

    override fun onClose() {
        // Only close changes socketStatus to DISCONNECT; onError leaves it unchanged.
        RequestSender.instance.socketStatus.postValue(SocketStatus.DISCONNECT)
        LogUtils.log("$tag, onClose")
    }

    override fun onReconnect() {
        LogUtils.log("$tag, onReconnect")
    }

    override fun onError(e: Throwable?) {
        LogUtils.log("$tag, onError, errMsg=${e?.message}")
    }

    override fun onOpen(webSocket: WebSocket) {
        LogUtils.log("$tag, onOpen")
        RequestSender.instance.socketStatus.postValue(SocketStatus.CONNECT)
    }
}
