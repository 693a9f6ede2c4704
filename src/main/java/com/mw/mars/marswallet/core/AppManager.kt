/*
 * Holds the wallet's in-memory state as a process-wide singleton: addresses in contact and
 * non-contact maps, transactions, UTXOs, per-asset statuses and assets, asset names and token
 * prices. subscribeToUpdates connects WalletListener and WalletConfigHolder streams to handlers
 * that refill these collections, then asks the wallet for its current status, UTXOs and addresses.
 * Changes are announced through RxJava subjects (asset, balance, utxo, node and online status)
 * that other code observes. Asset ids pass through toInternalAssetId or normalizeAssetId before
 * price, fee, icon and group-name lookups, so old and new names resolve to the same keys.
 * resetWalletData closes the wallet, clears every collection and deletes the wallet file and older
 * logs.
 */
package com.mw.mars.marswallet.core

import android.content.Context
import android.graphics.Color
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.mw.mars.marswallet.core.address.AddressDeriver
import com.mw.mars.marswallet.core.entities.TxDescription
import com.mw.mars.marswallet.core.entities.Utxo
import com.mw.mars.marswallet.core.entities.Wallet
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.entities.WalletAsset
import com.mw.mars.marswallet.core.entities.WalletStatus
import com.mw.mars.marswallet.core.extensions.isEmptyOrSame
import com.mw.mars.marswallet.core.extensions.subscribeSafely
import com.mw.mars.marswallet.core.helpers.ASSET
import com.mw.mars.marswallet.core.helpers.AddressCache
import com.mw.mars.marswallet.core.helpers.NodeStatus
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.UtxoStatus
import com.mw.mars.marswallet.core.helpers.WalletConfigHolder
import com.mw.mars.marswallet.core.helpers.convertToIron
import com.mw.mars.marswallet.core.helpers.convertToMars
import com.mw.mars.marswallet.core.helpers.formatMarsString
import com.mw.mars.marswallet.core.listeners.WalletListener
import com.mw.mars.marswallet.core.receiver.NetworkChangeReceiver
import com.mw.mars.marswallet.core.utils.LogUtils
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.locale.span.RoundedTextSpan
import com.dallelin.common.locale.span.SpanBuilder
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.Locale
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

object AppManager {
    /**
     * Every wallet call in this object goes through a safe call, so nothing runs while this is
     * null; resetWalletData sets it back to null.
     */
    var wallet: Wallet? = null
    var walletLoaded = false
    var addressesLoaded = false
    var statusLoaded = false
    // 每次发出通知后翻转
    var forceReload = false
    /**
     * Set by the status handler in subscribeToUpdates: true when any asset in the latest status
     * list has a non-zero sending or receiving amount.
     */
    var syncing = false
    var loadingWallet = false
    /**
     * The status handler in subscribeToUpdates declares its own local height, so that handler does
     * not write this field.
     */
    var height = 0L
    /**
     * Guards subscribeToUpdates so it subscribes only once; resetWalletData clears it, so the next
     * subscribeToUpdates call subscribes again.
     */
    private var listening = false
    var dirty = false
    var rescanning = false
    @Volatile
    private var lastRefreshTime: Long = 0

    /**
     * Blank or null gives "". EIDK becomes ZYL, EIDT becomes ZYLT, and HYB or ZYLPLUS becomes
     * ZYLplus. Any other EID prefix becomes ZYL followed by the original rest, e.g. "EIDA" gives
     * "ZYLA" and "eidabc" gives "ZYLabc". The exact EIDK and EIDT checks must come before the
     * prefix rule, which would otherwise give "ZYLK" and "ZYLT". Other names come back unchanged.
     */
    fun toInternalAssetId(assetName: String?): String {
        if (assetName.isNullOrBlank()) {
            return ""
        }
        if (assetName.equals("EIDK", ignoreCase = true)) {
            return "ZYL"
        } else if (assetName.equals("EIDT", ignoreCase = true)) {
            return "ZYLT"
        } else if (assetName.equals("HYB", ignoreCase = true)) {
            return "ZYLplus"
        } else if (assetName.equals("ZYLPLUS", ignoreCase = true)) {
            return "ZYLplus"
        } else if (assetName.startsWith("EID", ignoreCase = true)) {
            return "ZYL" + assetName.substring(3)
        }
        return assetName
    }

    // 15秒内最多刷新一次
    private fun refreshAddressIdsThrottled() {
        val now = System.currentTimeMillis()
        // Example: after a refresh at t=0, a call at t=10,000 ms returns here, and a call at
        // t=15,000 ms goes ahead.
        if (now - lastRefreshTime < 15_000) {
            return
        }
        lastRefreshTime = now

        // Collects the ids of non-contact addresses and drops blank ones. When none remain, no
        // thread starts, but the timestamp is already set, so the next attempt still waits 15
        // seconds.
        val addressIds = getNonContactAddresses()?.map { it.walletID }.orEmpty()
            .filter { it.isNotBlank() }

        if (addressIds.isNotEmpty()) {
            Thread(PendingRewardFetcher(addressIds)).start()
        }
    }

    var tokensLoaded = false

    var unitName: String = ""
    @Volatile
    var tokenPriceMap: MutableMap<String, BigDecimal> = LinkedHashMap()
        private set

    var tokenPriceLiveData: MutableLiveData<Map<String, BigDecimal>> = MutableLiveData()
        private set

    /**
     * All three maps are keyed by walletID. allAddresses holds every added address, and each one
     * is also placed in the contact or non-contact map according to isContact at the time it was
     * added.
     */
    internal val contactAddresses = HashMap<String, WalletAddress>()
    internal val nonContactAddresses = HashMap<String, WalletAddress>()
    internal val allAddresses = HashMap<String, WalletAddress>()
    @JvmField
    val transactions = ArrayList<TxDescription>()
    /**
     * Replaced as a whole and sorted by refreshUtxos; the status handler in subscribeToUpdates
     * changes entries' status in place.
     */
    private val utxos = ArrayList<Utxo>()
    @Volatile
    @JvmField
    var walletAssets = HashMap<String, WalletAsset>()
    @JvmField
    val assetNames: MutableMap<String, String> = LinkedHashMap()

    @Synchronized
    fun getWalletAssets(): List<WalletAsset> {
        return walletAssets.values.toList()
    }

    fun getWalletAsset(assetID: String): WalletAsset? {
        synchronized(this) {
            return walletAssets[assetID]
        }
    }

    fun getWalletStatus(assetID: String): WalletStatus? {
        return walletStatuses[assetID]
    }

    fun markNodeStatusNotify() {
        // Emits the current status even if it has not changed, unlike markOnline, which emits only
        // on a transition.
        nodeStatusSubject.onNext(nodeStatus)
    }

    @Synchronized
    fun getPublicChainValue(): BigDecimal {
        return try {
            val prices = tokenPriceLiveData.value
            val price = (prices ?: tokenPriceMap)[ASSET.PUBLIC_CHAIN.value]
            price?.multiply(getMarsAvailable().convertToMars()) ?: BigDecimal.ZERO
        } catch (e: Exception) {
            e.printStackTrace()
            BigDecimal.ZERO
        }
    }

    fun getMarsMaturing(): BigInteger {
        // Adds hashratePending to the MARS maturing amount, using zero when there is no MARS
        // status. Each call may also start the throttled background fetch.
        val amount = getWalletStatuses()
            ?.firstOrNull { it.assetID == ASSET.MARS.value }
        refreshAddressIdsThrottled()
        val hashrate = amount?.maturing ?: BigInteger.ZERO
        val allPending = hashrate.add(hashratePending)
        return allPending
    }

    fun getMarsAvailable(): BigInteger {

        val amount = getWalletStatuses()
            ?.firstOrNull { it.assetID == ASSET.MARS.value }

        // Available plus sending for MARS; both default to zero when no MARS status exists.
        return (amount?.available ?: BigInteger.ZERO).add(
            amount?.sending ?: BigInteger.ZERO
        )
    }

    /**
     * Keyed by assetID and rebuilt from scratch on every status emission in subscribeToUpdates.
     */
    private var walletStatuses = HashMap<String, WalletStatus>()
    var nodeStatus: NodeStatus = NodeStatus.OFFLINE
    /**
     * toSerialized lets onNext be called from several threads. The Behavior subjects replay their
     * latest value to new subscribers; the Publish subjects (node and online status) do not.
     */
    val nodeStatusSubject = PublishSubject.create<NodeStatus>().toSerialized()
    val walletSubject = BehaviorSubject.create<Any>().toSerialized()
    val balanceSubject = BehaviorSubject.create<Any?>().toSerialized()
    val networkStatusSubject = BehaviorSubject.create<NetworkChangeReceiver.NetworkStatus?>().toSerialized()
    val assetSubject = BehaviorSubject.create<Any?>().toSerialized()
    private val utxoSubject = BehaviorSubject.create<Any?>().toSerialized()
    val syncStateSubject = BehaviorSubject.create<Boolean?>().toSerialized()
    val onlineStatusSubject = PublishSubject.create<NodeStatus>().toSerialized()
    private var nodeListening = false

    fun registerNodeStatusListener() {
        // nodeListening is never reset, so these listeners are registered at most once per
        // process, even across resetWalletData.
        if (nodeListening) return
        nodeListening = true

        WalletListener.subOnNodeConnectedStatusChanged.subscribe(
            NodeConnectionListener
        )

        WalletListener.subOnNodeConnectionFailed
            .subscribe(NodeOfflineHandler)

        WalletListener.subOnSyncProgressUpdated.subscribeSafely {
            // Progress events with a total of zero or less are ignored; any real progress counts
            // as proof the node is online.
            if (it.total <= 0) return@subscribeSafely
            markOnline("sync progress")
        }
    }

    fun markOnline(reason: String) {
        // Emits only on a transition to ONLINE, so repeated calls while already online produce no
        // events.
        if (nodeStatus != NodeStatus.ONLINE) {
            LogUtils.log("AppManager, markOnline $reason")
            nodeStatus = NodeStatus.ONLINE
            onlineStatusSubject.onNext(nodeStatus)
        }
    }

    @Volatile
    var hashratePending: BigInteger = BigInteger.ZERO
    fun getUtxoSubjectValue() = utxoSubject

    fun getUtxos(): List<Utxo> {
        // Returns the live list, not a copy, so a later refreshUtxos clear and refill is visible
        // through the returned reference.
        return utxos
    }

    fun getNonContactAddresses(): List<WalletAddress>? {
        return nonContactAddresses.values.toList()
    }

    fun getContactAddresses(): List<WalletAddress>? {
        return contactAddresses.values?.toList()
    }

    fun getWalletStatuses(): List<WalletStatus> {
        return walletStatuses.values.toList()
    }

    fun getAssetIconOrUrl(assetID: String?): Any {
        // Ids starting with "http" are returned as URL strings; anything else returns an Int
        // drawable id. Callers must check which type they received.
        return if (assetID != null && assetID.startsWith("http")) {
            assetID
        } else {
            getAssetIconRes(assetID)
        }
    }

    fun hasWalletStatus(assetID: String) = walletStatuses.containsKey(assetID)

    fun getPriceOf(v: String?) : BigDecimal {
        // Normalizes the id, then looks up its price. When there is no price, the asset's default
        // fee is returned instead, e.g. an unpriced four-character id yields 0.1.
        if (v.isNullOrBlank()) return BigDecimal.ZERO

        val assetID = normalizeAssetId(v)
        return (tokenPriceLiveData.value ?: tokenPriceMap)[assetID]
            ?: getDefaultFee(assetID)
    }

    fun getAssetIconRes(assetID: String?): Int {

        // Example: "EIDA" normalizes to "ZYLA", so "icon_zyla" is looked up first. ZYLplus always
        // maps to ic_hyb, and a blank id gets the default icon.
        val isDummyExchange = toInternalAssetId(assetID)
        return if (isDummyExchange.equals("ZYLplus", ignoreCase = true)) {
            R.drawable.ic_hyb
        } else if (assetID.isNullOrBlank()) {
            R.drawable.ic_asset_default
        } else {
            var icon = MarsApplication.instance.resources.getIdentifier(
                "icon_${isDummyExchange.lowercase(Locale.getDefault())}",
                "drawable",
                MarsApplication.instance.applicationInfo.packageName
            )
            // getIdentifier returns 0 when no resource matches. The fallback reverses the
            // renaming: ZYL becomes eidk, ZYLT becomes eidt, and ZYLA becomes eida.
            if (icon <= 0) { // 没有对应图标时按旧名称再查找
                val assetPng = when {
                    isDummyExchange.equals("ZYL", ignoreCase = true) -> "eidk"
                    isDummyExchange.equals("ZYLT", ignoreCase = true) -> "eidt"
                    isDummyExchange.startsWith("ZYL") -> {
                        "eid${isDummyExchange.substring(3).lowercase(Locale.getDefault())}"
                    }
                    else -> isDummyExchange.lowercase(Locale.getDefault())
                }
                icon = MarsApplication.instance.resources.getIdentifier(
                    "icon_$assetPng",
                    "drawable",
                    MarsApplication.instance.applicationInfo.packageName
                )
            }
            if (icon <= 0) {
                icon = R.drawable.ic_asset_default
            }


            icon
        }

    }

    fun getAddressById(id: String): WalletAddress? {
        return allAddresses[id]
    }

    fun normalizeAssetId(v: String?): String {
        // toInternalAssetId returns "" only for null or blank input, so this yields the original
        // string in that case, or "" for null.
        return toInternalAssetId(v).ifBlank { v.orEmpty() }
    }

    fun addAddresses(addresses: List<WalletAddress>) {

        // A later address with the same walletID overwrites the earlier entry in each map it lands
        // in.
        addresses.forEach {
            allAddresses[it.walletID] = it
            if (it.isContact) {
                contactAddresses[it.walletID] = it
            } else {
                nonContactAddresses[it.walletID] = it
            }
        }
    }

    fun restoreTransactions(txs: List<TxDescription>) {
        for (tx in txs) {
            // 判断是否已存在相同id
            transactions.removeAll { it.id == tx.id }
            transactions.add(tx)
        }
    }

    fun hideTransactionsByTrash(txs: List<TxDescription>) {
        for (cut in txs) {
            transactions.removeAll { it.id == cut.id }
        }
    }

    fun getTransactions(): List<TxDescription> {
        // Returns a new list, so callers can iterate it while the shared list changes.
        return transactions.map { it }.toList()
    }

    fun getTransactionsByAddress(addressId: String?): List<TxDescription> {
        val result = mutableListOf<TxDescription>()

        transactions.forEach {
            // Keeps transactions where the address is on either side. A null addressId matches
            // transactions whose myId or peerId is null.
            if (it.myId != addressId && it.peerId != addressId) return@forEach
            result.add(it)
        }
        return result
    }

    fun getConversionRate(id1: String?, id2: String?): BigDecimal {
        // Null, blank or equal ids (ignoring case) give zero.
        if (id1.isNullOrBlank() || id2.isNullOrBlank() || id1.equals(id2, ignoreCase = true)) {
            return BigDecimal.ZERO
        }

        val v2 = getPriceOf(id2)
        // A zero price for the second asset returns zero instead of dividing by zero.
        if (BigDecimal.ZERO.compareTo(v2) == 0) {
            return BigDecimal.ZERO
        }

        // v1 / v2
        val v1 = getPriceOf(id1)
        // Scale 8 with HALF_UP, e.g. prices 0.3 and 1 give 0.30000000.
        return v1.divide(v2, 8, RoundingMode.HALF_UP)
    }

    fun getUtxosForTx(tx: TxDescription): List<Utxo> {
        val result = mutableListOf<Utxo>()
        utxos.forEach {
            // Picks the outputs this transaction created and the ones it spent.
            if (it.createTxId == tx.id || it.spentTxId == tx.id) {
                result.add(it)
            }
        }
        return result
    }

    fun getTransactionsForUtxo(utxo: Utxo?): List<TxDescription> {
        val result = mutableListOf<TxDescription>()
        transactions.forEach {
            // The first matching branch wins, so a transaction that both created and spent the
            // output is added only once.
            when (it.id) {
                utxo?.spentTxId -> result.add(it)
                utxo?.createTxId -> result.add(it)
            }
        }

        return result
    }

    fun getAssetGroupName(context: Context, assetName: String): String {
        val isDummyExchange = toInternalAssetId(assetName)
        try {
            // ZYLplus, ZYL and ZYLT are checked first, because ZYLT would also pass the
            // four-character rule. For other ZYL ids, a letter's position in the fixed letter
            // string picks the array entry, e.g. ZYLC gives index 2 of the industry group. Longer
            // ids use their fourth character to index the company group. A letter not in the
            // string gives -1, and a too-large index also throws; both are caught and return "".
            return when {
                isDummyExchange.equals("ZYLplus", true) -> {
                    context.resources.getString(R.string.asset_hyb)
                }
                isDummyExchange.equals("ZYL", true) -> {
                    context.resources.getStringArray(R.array.asset_base_group)[0]
                }
                isDummyExchange.equals("ZYLT", true) -> {
                    context.resources.getStringArray(R.array.asset_base_group)[1]
                }
                isDummyExchange.length == 4 && isDummyExchange.startsWith("ZYL") -> {
                    context.resources.getStringArray(R.array.asset_industry_group)[
                            "ABCDEFGHIJLMNOPQRSUVWXYZ".indexOf(isDummyExchange.last(), 0, true)
                    ]
                }
                isDummyExchange.length > 4 && isDummyExchange.startsWith("ZYL") -> {
                    context.resources.getStringArray(R.array.asset_company_group)[
                            "ABCDEFGHIJLMNOPQRSUVWXYZ".indexOf(isDummyExchange[3], 0, true)
                    ]
                }
                else -> ""
            }
        } catch (e: Exception) {
           return ""
        }
    }

    fun getAssetIdLabel(context: Context, assetID: String): CharSequence {
        val name = assetNames[assetID]

        // A registered name that isEmptyOrSame rejects is shown in normalized form instead of the
        // raw id.
        if (!isEmptyOrSame(name, assetID)) {
            return normalizeAssetId(name)
        }

        // A blank id or "0" is labelled ZYL, the same rule shortenAssetId uses.
        if (assetID.isBlank() || assetID == "0") {
            return "ZYL"
        }

        // 没有注册名称就显示 assetId
        val spi = SpanBuilder()
        val span = RoundedTextSpan(context, context.dip(40), context.dip(15))

        span.setTextColor(Color.WHITE)
        span.setTextSize(context.sp(8).toFloat())
        span.setBackgroundRes(R.drawable.bg_assetid)

        spi.append(
            context.getString(R.string.assetID),
            span,
            AssetIdClipboardSpan(assetID, context)
        )
        spi.append(
            if (assetID.length <= 6) assetID else assetID.substring(0, 6) + "...",
            AssetIdCopySpan(assetID, context)
        )

        return spi
    }

    fun getTransactionById(id: String): TxDescription? {
        // Linear search that returns the first transaction with the id, or null.
        transactions.forEach {
            if (it.id == id) return it
        }
        return null
    }

    fun getUtxoByStringId(stringId: String?): Utxo? {
        utxos.forEach {
            if (it.stringId == stringId) return it
        }
        return null
    }

    private fun updateTransactions(txs: List<TxDescription>) {

        // Only replaces transactions already present; ids not yet in the list are ignored.
        txs.forEach { tx ->
            // 替换原来的tx记录
            val index = transactions.indexOfFirst { it.id == tx.id }
            if (index != -1) {
                transactions[index] = tx
            }
        }
    }

    fun getAllAddresses(): List<WalletAddress>? {
        return allAddresses.values?.toList()
    }

    fun onWalletEvent(modifyTransactions: Boolean) {
    }

    fun resetWalletData() {
        listening = false
        try {
            // A failure to close is logged and ignored, so the rest of the cleanup still runs.
            Api.closeWallet()
        } catch (e: Exception) {
            Log.e("wallet", "closeWallet 出错")
        }
        AppManager.wallet = null
        contactAddresses.clear()
        nonContactAddresses.clear()
        allAddresses.clear()
        transactions.clear()
        utxos.clear()
        walletStatuses.clear()
        walletAssets.clear()
        PreferencesManager.clear()
        AddressDeriver.clearNodeCache()

        // 删除钱包文件
        var file = File(AppConfig.filesDir, "wallet.db")
        if (file.exists()) {
            file.delete()
        }
        file = File(AppConfig.filesDir, "node.db-journal")
        if (file.exists()) {
            file.delete()
        }

        // 删除日志
        File(AppConfig.logsDir).listFiles()?.apply {
            if (size > 1) {
                sortWith(FileModifiedComparator());
            }
            for (i in indices) {
                if (i > 0 && this[i].exists()) {
                    this[i].delete()
                }
            }
        }
    }

    fun getFormattedAmount(assetId: String?, value: String?): String {
        val isDummyExchange = shortenAssetId(assetId ?: "")
        val assetName = assetId?.trim()?.lowercase(Locale.getDefault()) ?: ""
        // The value is formatted only when the id is non-blank, not made of zeros alone, and its
        // short name is not ZYL. A value that does not parse gives "0"; otherwise the fixed string
        // below is returned.
        return if (!isDummyExchange.equals("ZYL", true) && assetName.isNotEmpty() && assetName != "0" && assetName.replace("0", "").isNotEmpty()) {
            value?.toBigDecimalOrNull()
                ?.let { it.formatMarsString() }
                ?: "0"
        } else {
            "660,000,000"
        }
    }

    /**
     * A registered name wins. A blank id or "0" gives ZYL. With shorten set, ids longer than 10
     * characters keep four characters at each end, e.g. "abcd12345678" becomes "abcd...5678".
     */
    fun shortenAssetId(assetID: String, shorten: Boolean = false): String {
        val name = assetNames[assetID]

        if (!isEmptyOrSame(name, assetID)) {
            return normalizeAssetId(name)
        }

        if (assetID.isBlank() || assetID == "0") {
            return "ZYL"
        } else if (assetID.length > 10 && shorten) {
            return "${assetID.substring(0, 4)}...${assetID.substring(assetID.length - 4, assetID.length)}"
        }

        return assetID
    }

    fun subscribeToUpdates() {
        if (listening) return
        listening = true

        WalletConfigHolder.changeTrashObservable().subscribe(TrashEventConsumer.INSTANCE)
        WalletListener.subOnAddresses.subscribe(AddressesUpdateHandler)
        WalletListener.obsOnTxStatus.subscribe(TxStatusConsumer.INSTANCE)
        WalletListener.subOnStatus
            .distinctUntilChanged()
            .subscribeSafely { list ->
                var changeUtxo = false
                var sync = false
                var height = 0L
                // Cleared before refilling, so assets missing from the new list drop out.
                // distinctUntilChanged above skips a list equal to the previous one.
                walletStatuses.clear()
                list.forEach {
                    if (it.sending > BigInteger.ZERO || it.receiving > BigInteger.ZERO) {
                        sync = true
                    }
                    walletStatuses[it.assetID] = it
                    // Ends holding the height of the last status in the list; zero means no height
                    // was reported.
                    height = it.height
                }
                syncing = sync
                if (height > 0L) markOnline("wallet height=$height")
                // Emits the current negated flag, then flips it, so successive emissions on this
                // subject and balanceSubject alternate between true and false. Both subjects share
                // the same flag.
                assetSubject.onNext(!forceReload)
                forceReload = !forceReload
                if (height != 0L) {
                    utxos.forEach {
                        if (it.status == UtxoStatus.Maturing || it.status == UtxoStatus.Change) {
                            // Maturing or change outputs whose maturity has been reached by the
                            // converted height become Available in place, and balanceSubject is
                            // told below.
                            if (it.maturity <= BigDecimal.valueOf(height).convertToIron()) {
                                it.status = UtxoStatus.Available
                                changeUtxo = true
                            }
                        }
                    }

                }
                if (changeUtxo) {
                    balanceSubject.onNext(!forceReload)
                    forceReload = !forceReload
                }

            }

        WalletListener.subOnAssets
            .distinctUntilChanged()
            .subscribe(AssetListConsumer.INSTANCE)

        registerNodeStatusListener()
        try {
            // These calls run only after the subscriptions above are in place, and their return
            // values are not used here. If one throws, the remaining calls are skipped and only a
            // log line is written.
            wallet?.getWalletStatus() // 获取wallet状态
            wallet?.getUtxosStatus() // 获取wallet Utxo状态
            wallet?.getAddresses(true)
            wallet?.getAddresses(false)
            LocalNodeWallet.syncUtxos()
        } catch (e: Exception) {
            Log.e("wallet", "getWalletStatus getUtxosStatus getAddresses 出错了")
        }

    }


    fun deleteAddress(addressId: String) {
        try {
            // Wallet errors are swallowed, so the cache entry is removed even if the wallet delete
            // failed. The in-memory address maps are not touched here.
            wallet?.deleteAddress(addressId);
        } catch (e: Exception) {

        }
        AddressCache.remove(addressId);
    }

    fun removeAddresses(addrs: List<WalletAddress>) {
        addrs.forEach {
            allAddresses.remove(it.walletID)

            if (it.isContact) {
                contactAddresses.remove(it.walletID)
            } else {
                nonContactAddresses.remove(it.walletID)
            }
        }
    }

    // 删除回收站中已移除的地址
    fun syncRemovedAddressesByTrash(addresses: ArrayList<WalletAddress>) {
        // Mutates the passed list by dropping every address whose id is in the configured removed
        // list. Matching ids are collected first and deleted afterwards, so the removed list is
        // not changed while it is being iterated.
        val removedIds = ArrayList<String>()
        for (removed in WalletConfigHolder.getRemovedAddresses()) {
            if (addresses.removeAll { it.walletID == removed }) {
                removedIds.add(removed)
            }
        }
        for (removed in removedIds) {
            deleteAddress(removed)
            WalletConfigHolder.getRemovedAddresses().remove(removed)
        }
    }

    /**
     * The three named assets have fixed values. Any other id gets 0.1 when it is four characters
     * long, otherwise 0.01.
     */
    fun getDefaultFee(coinType: String): BigDecimal {
        val id = normalizeAssetId(coinType)
        return when (id) {
            ASSET.PUBLIC_CHAIN.value -> BigDecimal.valueOf(0.3)
            ASSET.STABLE_TOKEN.value -> BigDecimal.ONE
            ASSET.ECOLOGY_TOKEN.value -> BigDecimal.valueOf(0.15)
            else -> {
                if (id.length == 4) {
                    BigDecimal.valueOf(0.1)
                } else {
                    BigDecimal.valueOf(0.01)
                }
            }
        }
    }

    @Synchronized
    fun getAssetValue(assetID: String): BigDecimal {
        return try {
            val prices = tokenPriceLiveData.value
            // Looks up the price by the asset's registered name translated to an internal id, not
            // by the id itself. When assetNames has no entry, the lookup key is empty.
            val price = (prices ?: tokenPriceMap)[toInternalAssetId(assetNames[assetID])]

            val amount = getWalletStatuses()
                ?.firstOrNull { it.assetID == assetID }

            // Values the same available-plus-sending total that the MARS balance methods use.
            val total = (amount?.available ?: BigInteger.ZERO).add(
                amount?.sending ?: BigInteger.ZERO
            )

            price?.multiply(total.convertToMars()) ?: BigDecimal.ZERO
        } catch (e: Exception) {
            e.printStackTrace()
            BigDecimal.ZERO
        }
    }

    fun refreshUtxoStatus() {
        try {
            // Errors are only logged, so callers continue as if the request had been sent.
            wallet?.getUtxosStatus()
        } catch (e: Exception) {
            Log.e("wallet", "getUtxosStatus 出错了")
        }
    }

    fun refreshUtxos(utxoDatas: List<Utxo>) {
        LogUtils.log("refreshUtxo: utxos size=${utxoDatas.size}")
        // Replaces the whole list, sorts it with UtxoIdComparator, then notifies both balance and
        // utxo observers with false.
        utxos.clear();
        utxos.addAll(utxoDatas)
        if (utxos.size > 1) {
            utxos.sortWith(UtxoIdComparator())
        }

        balanceSubject.onNext(false)
        utxoSubject.onNext(false)

    }
}
