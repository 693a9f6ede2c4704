/*
 * Backs a coin-to-coin exchange picker by holding the chosen source and target coins in LiveData,
 * the coin lists offered by the picker dialog, and a rate line shown in the container view.
 * Construction wires clicks on the two token labels and the swap button, registers observers,
 * merges the coin list and posts default picks. A pair's rate is first shown from AppManager's
 * cached conversion rate, and startRatePolling then keeps a 30-second interval subscription
 * running for that pair. Because selections are posted, they land on the main thread later, and
 * release must be called to drop observers and stop polling.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.exchange_req.ExchangeRateReq
import com.mw.mars.marswallet.core.entities.exchange_res.QueryRateResponse
import com.mw.mars.marswallet.core.entities.exchange_res.SupportCoin
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.helpers.AssetSymbols
import com.mw.mars.marswallet.core.helpers.formatPlainWithScale
import com.mw.mars.marswallet.core.helpers.parseBigDecimalOrZero
import com.mw.mars.marswallet.core.request.RequestSender
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.market.SelectTokenDlg
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * 币币兑换选币 Model。
 * 持有当前兑换方向、币种列表、汇率轮询，以及各 Observer 的注册和释放。
 */
class SelectExchangeCoinModel(
    private val lifecycleOwner: LifecycleOwner,
    containerView: View
) {
    /**
     * Selections are written with postValue, so reading value right after a post still returns the
     * previous coin.
     */
    val fromCoin = MutableLiveData<SupportCoin>()
    val toCoin = MutableLiveData<SupportCoin>()
    /**
     * Source list for the from-label dialog, kept free of duplicate uppercase symbols by
     * rebuildFromCoins.
     */
    val allCoins = ArrayList<SupportCoin>()
    /**
     * Target list for the to-label dialog and for selectDefaultToCoin.
     */
    val destCoins = ArrayList<SupportCoin>()
    val rateData = MutableLiveData<QueryRateResponse>()

    /**
     * Views are nullable because findViewById returns null when the layout lacks the id, so each
     * use in this class goes through a safe call.
     */
    val fromTokenText: TextView? = containerView.findViewById(R.id.tv_from_token)
    val fromTokenIcon: ImageView? = containerView.findViewById(R.id.iv_from_token)
    val toTokenText: TextView? = containerView.findViewById(R.id.tv_to_token)
    val toTokenIcon: ImageView? = containerView.findViewById(R.id.iv_to_token)

    private val exchangeRateText: TextView? = containerView.findViewById(R.id.tv_exchange_rate)
    private val switchButton: ImageView? = containerView.findViewById(R.id.switch_btn)

    private var tokenDialog: SelectTokenDlg? = null
    private var rateDisposable: Disposable? = null

    /**
     * Observers are registered before the list is built and defaults are posted, so the posted
     * defaults reach observers that already exist.
     */
    init {
        fromTokenText?.let { view ->
            view.setClickAction {
                showTokenDialog(fromCoin, allCoins, true)
            }
        }
        toTokenText?.let { view ->
            view.setClickAction {
                showTokenDialog(toCoin, destCoins, false)
            }
        }
        switchButton?.let { button ->
            button.setClickAction {
                // The swap does nothing until both labels show a coin.
                if (fromTokenText?.text.isNullOrBlank() || toTokenText?.text.isNullOrBlank()) {
                    return@setClickAction
                }
                val from = fromCoin.value
                // postValue applies later on the main thread, so the two coins trade places; the
                // source goes first, so the new target's rate is asked for the new source.
                fromCoin.postValue(toCoin.value)
                toCoin.postValue(from)
            }
        }
        observeAll()
        rebuildFromCoins()
        selectDefaultCoins()
    }

    /**
     * Overwrites every price in both lists from AppManager as a plain string with trailing zeros
     * stripped, for example 1.2500 becomes "1.25".
     */
    fun updateCoinPrices() {
        allCoins.forEach { coin ->
            coin.priceCny = AppManager.getPriceOf(coin.symbol).stripTrailingZeros().toPlainString()
        }
        destCoins.forEach { coin ->
            coin.priceCny = AppManager.getPriceOf(coin.symbol).stripTrailingZeros().toPlainString()
        }
    }

    // 默认选 ZYL -> ZYLT；若 ZYLT 不存在则选第一个可用不同币种。
    fun selectDefaultCoins() {
        // Two coins are needed so source and target can differ, and the allCoins[1] fallback below
        // relies on this size.
        if (allCoins.size < 2) {
            return
        }
        var source = fromCoin.value
        if (source == null) {
            val defaultFrom = allCoins.firstOrNull { it.symbol.equals("ZYL", ignoreCase = true) }
            source = defaultFrom ?: allCoins[0]
            // The local source is used below because the posted value has not been applied yet.
            fromCoin.postValue(source)
        }
        if (toCoin.value == null) {
            val fromSymbol = AppManager.normalizeAssetId(source?.symbol)
            // With ZYL and ZYLT present the pair is ZYL to ZYLT. Without ZYLT, the first coin
            // whose normalized symbol differs from the source is taken. If none differs, index 1
            // is used.
            val defaultTo = allCoins.firstOrNull {
                it.symbol.equals("ZYLT", ignoreCase = true) &&
                    !it.symbol.equals(fromSymbol, ignoreCase = true)
            } ?: allCoins.firstOrNull {
                !AppManager.normalizeAssetId(it.symbol).equals(fromSymbol, ignoreCase = true)
            }
            toCoin.postValue(defaultTo ?: allCoins[1])
        }
    }

    // 本地支持的币种列表，并带上当前价格。
    private fun loadSupportedCoins(): List<SupportCoin> {
        // Builds a fresh SupportCoin for each locally known symbol, priced from AppManager.
        return AssetSymbols.INSTANCE.getSymbols().map { raw ->
            SupportCoin().apply {
                symbol = raw
                priceCny = AppManager.getPriceOf(raw).stripTrailingZeros().toPlainString()
            }
        }
    }

    // 合并现有币种与本地支持币种，按大写符号去重。
    fun rebuildFromCoins() {
        // Existing coins are merged first, so their objects win when a symbol repeats. For
        // example, existing [zyl] and local [ZYL, ZYLT] give the existing zyl entry followed by a
        // new ZYLT.
        val merged = mutableListOf<SupportCoin>()
        val seen = hashSetOf<String>()

        allCoins.forEach { coin ->
            coin.normalizeCoin()
            // Keys are uppercased with the default locale, and existing coins with a blank symbol
            // are dropped.
            val key = coin.symbol.orEmpty().uppercase(Locale.getDefault())
            if (key.isNotBlank() && seen.add(key)) {
                merged.add(coin)
            }
        }

        loadSupportedCoins().forEach { coin ->
            if (seen.add(coin.symbol.orEmpty().uppercase(Locale.getDefault()))) {
                merged.add(coin)
            }
        }

        allCoins.clear()
        allCoins.addAll(merged)
        // Runs after the merge, so every price, including ones filled by normalizeCoin, is
        // replaced with the current AppManager price.
        updateCoinPrices()
    }

    /**
     * Keeps the current target when destCoins holds the same normalized symbol, otherwise falls
     * back to the first entry. It posts only when the symbol changes or nothing was selected.
     */
    fun selectDefaultToCoin() {
        if (destCoins.isEmpty()) {
            return
        }
        val toSymbol = AppManager.normalizeAssetId(toCoin.value?.symbol)
        val defaultTo = destCoins.firstOrNull {
            AppManager.normalizeAssetId(it.symbol).equals(toSymbol, ignoreCase = true)
        } ?: destCoins[0]
        val defaultSymbol = AppManager.normalizeAssetId(defaultTo.symbol)
        if (!defaultSymbol.equals(toSymbol, ignoreCase = true) || toCoin.value == null) {
            toCoin.postValue(defaultTo)
        }
    }

    private fun SupportCoin.normalizeCoin(): SupportCoin {
        symbol = AppManager.normalizeAssetId(symbol)
        // A price is refetched only when it is blank or parses to zero or less.
        if (priceCny.isNullOrBlank() || priceCny.parseBigDecimalOrZero() <= BigDecimal.ZERO) {
            priceCny = AppManager.getPriceOf(symbol).stripTrailingZeros().toPlainString()
        }
        return this
    }

    /**
     * removeObservers(owner) drops every observer bound to this lifecycle owner on these LiveData
     * objects, not only the ones added by observeAll.
     */
    private fun unobserveAll() {
        RequestSender.instance.socketStatus
            .removeObservers(lifecycleOwner)
        LiveDataBus.instance.with("exchangeCoinList")
            .removeObservers(lifecycleOwner)
        LiveDataBus.instance.with("exchangeRate")
            .removeObservers(lifecycleOwner)
        fromCoin.removeObservers(lifecycleOwner)
        toCoin.removeObservers(lifecycleOwner)
        AppManager.tokenPriceLiveData.removeObservers(lifecycleOwner)
    }

    /**
     * Each observer is handed this model, and all of them are bound to the same lifecycle owner
     * that unobserveAll clears.
     */
    fun observeAll() {
        RequestSender.instance.socketStatus
            .observe(lifecycleOwner, ExchangeStatusObserver<Any>(this))
        LiveDataBus.instance.with("exchangeCoinList", ArrayList::class.java)
            .observe(lifecycleOwner, SupportCoinListObserver<Any>(this))
        LiveDataBus.instance.with("exchangeRate", QueryRateResponse::class.java)
            .observe(lifecycleOwner, QueryRateObserver<Any>(this))
        AppManager.tokenPriceLiveData
            .observe(lifecycleOwner, RateMapObserver<Any>(this))
        fromCoin.observe(lifecycleOwner, CoinListObserver<Any>(this))
        toCoin.observe(lifecycleOwner, SelectedCoinObserver<Any>(this))
    }

    fun refreshRate() {
        startRatePolling(
            fromCoin.value?.symbol,
            toCoin.value?.symbol
        )
    }

    fun cancelRatePolling() {
        // The reference is kept after disposal, and startRatePolling checks isDisposed before
        // replacing it.
        rateDisposable?.dispose()
    }

    fun release() {
        unobserveAll()
        cancelRatePolling()
        tokenDialog = null
    }

    fun showRateText(srcCoin: String?, destCoin: String?, rate: String?) {
        // Any missing part leaves the previous rate text on screen.
        if (srcCoin.isNullOrBlank() || destCoin.isNullOrBlank() || rate.isNullOrBlank()) {
            return
        }
        // The rate is formatted to 4 decimals, then trailing zeros and a trailing dot are cut. For
        // example, "2.5000" becomes "2.5" and "3.0000" becomes "3", giving "1 ZYL=2.5 ZYLT".
        val displayRate = formatPlainWithScale(rate, 4).trimEnd('0').trimEnd('.')
        exchangeRateText?.text = buildString {
            append("1 ")
            append(srcCoin)
            append("=")
            append(displayRate)
            append(" ")
            append(destCoin)
        }
    }

    /**
     * Reads only AppManager's cached conversion rate. A same-coin pair or a rate of zero or less
     * returns without touching the view or rateData.
     */
    fun fetchRate(srcCoin: String?, destCoin: String?, immediate: Boolean = false) {
        val source = AppManager.normalizeAssetId(srcCoin)
        val target = AppManager.normalizeAssetId(destCoin)
                if (source.isNullOrBlank() || target.isNullOrBlank() || source.equals(target, ignoreCase = true)) {
            return
        }

        val cachedRate = AppManager.getConversionRate(source, target)
        if (cachedRate <= BigDecimal.ZERO) {
            return
        }
        if (immediate) {
            exchangeRateText?.text = ""
        }
        // The rate is shown and posted as a plain string without trailing zeros, so rateData
        // observers get the same value the label displays.
        val cachedResponse = QueryRateResponse(cachedRate.stripTrailingZeros().toPlainString())
        showRateText(source, target, cachedResponse.rate)
        rateData.postValue(cachedResponse)
    }

    fun startRatePolling(srcCoin: String?, destCoin: String?) {
        val source = AppManager.normalizeAssetId(srcCoin)
        val target = AppManager.normalizeAssetId(destCoin)
        if (source.isNullOrBlank() || target.isNullOrBlank() || source.equals(target, ignoreCase = true)) {
            return
        }

        // The cached rate is shown at once, before the polling subscription starts.
        fetchRate(source, target)

        val req = ExchangeRateReq().also {
            it.srcCoin = source
            it.destCoin = target
        }
        // Any earlier subscription is disposed, so at most one polling stream per model is active.
        rateDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        rateDisposable = null
        // The first tick fires immediately and then every 30 seconds. Ticks are emitted on the
        // computation scheduler and handled on the io scheduler by a subscriber holding the
        // request for this pair.
        rateDisposable = Observable.interval(0L, 30L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.io())
            .subscribe(ExchangeRateReqSubscriber<Long>(Ref.ObjectRef<ExchangeRateReq>().apply { element = req }))
    }

    private fun showTokenDialog(
        targetCoin: MutableLiveData<SupportCoin>,
        coins: List<SupportCoin>?,
        isFromList: Boolean
    ) {
        // No dialog opens for an empty or null list.
        if (coins.isNullOrEmpty()) {
            return
        }
        // The dialog's context comes from the from label, so without that view neither list can
        // open.
        val context = fromTokenText?.context ?: return
        // One dialog instance is reused for both lists. Each call points selectedToken at the
        // LiveData that should receive the pick.
        if (tokenDialog == null) {
            tokenDialog = SelectTokenDlg(context)
        }
        tokenDialog?.let { dialog ->
            dialog.selectedToken = targetCoin
            dialog.showDlg(isFromList, coins)
        }
    }
}
