package com.mw.mars.marswallet.core.other_wallet.eth.net

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.math.BigInteger

/**
 * Etherscan's API at EthConst.HOST: the account lists, and the node calls through its proxy module
 * (balance, gas price, nonce, calls, sending).
 */
object EthApi {
    private val client = OkHttpClient()
    private val gson = Gson()

    /** The result of a call; an Etherscan or node error is thrown. */
    @Throws(IOException::class)
    fun call(module: String, action: String, vararg params: Pair<String, String>): JsonElement {
        val url = HttpUrl.get(EthConst.HOST + "api").newBuilder()
                .addQueryParameter("module", module).addQueryParameter("action", action)
        params.forEach { url.addQueryParameter(it.first, it.second) }
        url.addQueryParameter("apikey", EthConst.API_KEY)
        val body = client.newCall(Request.Builder().url(url.build()).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code())
            gson.fromJson(response.body()!!.string(), JsonObject::class.java)
        }
        body.getAsJsonObject("error")?.let { throw IOException(it.get("message")?.asString ?: it.toString()) }
        val result = body.get("result") ?: throw IOException(body.toString())
        // the account module answers status "0" with a message, and an empty list when nothing was found
        if (module == "account" && body.get("status")?.asString == "0" && !result.isJsonArray) throw IOException(result.asString)
        return result
    }

    fun transactions(address: String, page: Int, offset: Int): List<Transaction> =
            gson.fromJson(call("account", "txlist", "address" to address, "page" to "$page", "offset" to "$offset", "sort" to "desc"),
                    object : TypeToken<List<Transaction>>() {}.type)

    fun tokenTransactions(address: String, token: String, page: Int, offset: Int): List<TokenTx> =
            gson.fromJson(call("account", "tokentx", "address" to address, "contractaddress" to token,
                    "page" to "$page", "offset" to "$offset", "sort" to "desc"), object : TypeToken<List<TokenTx>>() {}.type)

    /** A node answer in hex as a number. */
    fun quantity(action: String, vararg params: Pair<String, String>): BigInteger =
            BigInteger(call("proxy", action, *params).asString.removePrefix("0x").ifEmpty { "0" }, 16)
}
