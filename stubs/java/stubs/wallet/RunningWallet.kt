// Stand-in for the wallet side of the native wallet library (wallet-jni): one wallet's keys, addresses, assets, coins,
// transactions and stakes, kept as JSON in <walletPath>/wallet.db, and what each of its calls reports to WalletListener.
package stubs.wallet

import com.google.gson.Gson
import com.mw.mars.marswallet.core.entities.AuthResultDto
import com.mw.mars.marswallet.core.entities.GetMinerWalletInfoDto
import com.mw.mars.marswallet.core.entities.MinerStatisticInfo
import com.mw.mars.marswallet.core.entities.OnStakingResponse
import com.mw.mars.marswallet.core.entities.OnStakingWithdrawResponse
import com.mw.mars.marswallet.core.entities.PaymentProof
import com.mw.mars.marswallet.core.entities.STAKING_STATUS
import com.mw.mars.marswallet.core.entities.TxDescription
import com.mw.mars.marswallet.core.entities.Utxo
import com.mw.mars.marswallet.core.entities.WalletStatus
import com.mw.mars.marswallet.core.entities.WithDrawInfoDto
import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO
import com.mw.mars.marswallet.core.entities.dto.PaymentInfoDTO
import com.mw.mars.marswallet.core.entities.dto.StakingProgressInfo
import com.mw.mars.marswallet.core.entities.dto.StakingStatusDTO
import com.mw.mars.marswallet.core.entities.dto.WalletAddressDTO
import com.mw.mars.marswallet.core.entities.dto.WalletAssetDTO
import com.mw.mars.marswallet.core.helpers.ASSET
import com.mw.mars.marswallet.core.helpers.AssetSymbols
import com.mw.mars.marswallet.core.helpers.ChangeAction
import com.mw.mars.marswallet.core.helpers.ExpirePeriod
import com.mw.mars.marswallet.core.helpers.FEE
import com.mw.mars.marswallet.core.helpers.NodeConnectionError
import com.mw.mars.marswallet.core.helpers.SyncStatus
import com.mw.mars.marswallet.core.helpers.TxFailureReason
import com.mw.mars.marswallet.core.helpers.TxSender
import com.mw.mars.marswallet.core.helpers.TxStatus
import com.mw.mars.marswallet.core.helpers.UtxoStatus
import com.mw.mars.marswallet.core.helpers.WalletAssetItemStatus
import com.mw.mars.marswallet.core.helpers.calculateProfit
import com.mw.mars.marswallet.core.helpers.getExtraProfitRate
import com.mw.mars.marswallet.core.helpers.getLevelName
import com.mw.mars.marswallet.core.helpers.parseBigDecimalOrZero
import com.mw.mars.marswallet.core.listeners.WalletListener
import com.mw.mars.marswallet.screens.ecology.EcologyConfig
import java.io.File
import java.math.BigInteger

/** An address: own = 1 for the wallet's own (derived from its seed), 0 for a contact; times in seconds. */
class Addr(var walletID: String = "", var label: String = "", var category: String = "", var createTime: Long = 0,
           var duration: Long = 0, var own: Long = 0)

/** A coin of the wallet (an output on the chain); status is a UtxoStatus value, heights are chain heights. */
class Coin(var sid: String = "", var id: Long = 0, var asset: String = "", var amount: Long = 0, var address: String = "",
           var kind: String = "Regular", var height: Long = -1, var maturity: Long = Long.MAX_VALUE, var status: Int = 0,
           var locked: Boolean = false, var createTx: String? = null, var spentTx: String? = null, var time: Long = 0)

/** A transaction; status and reason are TxStatus and TxFailureReason ordinals, times in milliseconds. */
class Tx(var id: String = "", var asset: String = "", var amount: Long = 0, var fee: Long = 0, var sent: Boolean = false,
         var status: Int = 0, var reason: Int = 0, var myId: String = "", var peerId: String = "", var message: String = "",
         var createTime: Long = 0, var modifyTime: Long = 0)

/** A stake: its coin is the locked output of the staking transaction (same id); done as StakingStatusDTO.bDone. */
class Stake(var id: String = "", var address: String = "", var coin: String = "", var amount: Long = 0, var days: Int = 0,
            var startTime: Long = 0, var profit: Long = 0, var done: Int = 0)

/** The content of wallet.db. */
class Db(var salt: String = "", var passHash: String = "", var master: String = "", var nextIndex: Int = 1,
         var height: Long = 0, var node: String = "", var tokenOnly: Boolean = false, var minerAuth: Boolean = false,
         var channel: String = "", var addresses: ArrayList<Addr> = ArrayList(),
         var assets: LinkedHashMap<String, Int> = LinkedHashMap(), var names: LinkedHashMap<String, List<String>> = LinkedHashMap(),
         var coins: ArrayList<Coin> = ArrayList(), var txs: ArrayList<Tx> = ArrayList(), var stakes: ArrayList<Stake> = ArrayList())

internal class RunningWallet(private val dir: File, val db: Db, val handle: Long) {
    private var connected = false
    private val feeMin = FEE.MIN.value.toLong()
    private val own get() = db.addresses.filter { it.own == 1L }
    val defaultAddress get() = address(0)

    private fun address(index: Int) = sha256("${db.master}:address:$index")
    private fun now() = System.currentTimeMillis()
    private fun isOwn(address: String) = own.any { it.walletID == address }

    fun save() {
        val tmp = File(dir, "wallet.db.tmp")
        tmp.writeText(gson.toJson(db))
        tmp.renameTo(File(dir, "wallet.db"))
    }

    fun checkPassword(password: String?) = !password.isNullOrEmpty() && sha256(db.salt + password) == db.passHash

    fun setPassword(password: String) {
        db.salt = newId()
        db.passHash = sha256(db.salt + password)
        save()
    }

    // ---- node connection and sync ----

    /** Reports the wallet as it is on disk, then connects to its node and, when it answers, takes in the chain. */
    fun start() {
        reportAddresses(true)
        reportAddresses(false)
        reportAllTxs()
        connected = Node.reachable(db.node)
        WalletEngine.seen(db.node)
        if (connected) {
            WalletListener.onNodeConnectedStatusChanged(true)
            WalletListener.onNodeSyncProgressUpdated(Node.height.toInt(), Node.height.toInt())
            scan()
        } else {
            reportStatus()
            reportUtxos()
            WalletListener.onNodeConnectionFailed(NodeConnectionError.HOST_RESOLVED_ERROR.ordinal)
            WalletListener.onNodeConnectedStatusChanged(false)
        }
    }

    fun changeNode(address: String) {
        if (connected) WalletListener.onNodeConnectedStatusChanged(false)
        db.node = address
        save()
        start()
    }

    /** getWalletStatus: the wallet as the node sees it now, and all its transactions. */
    fun status() {
        if (connected) scan() else reportStatus()
        reportAllTxs()
    }

    /** syncWithNode: the node mines a block, then the wallet takes in the chain. */
    fun sync() {
        if (!connected) return start()
        Node.mine(1)
        scan()
    }

    /** Takes in what the chain holds for the wallet's addresses: new coins (and the payments that brought them), spent and
     *  confirmed coins, confirmed or lost transactions; then reports status, transactions and coins. */
    fun scan(added: List<Tx> = emptyList(), changed: List<Tx> = emptyList()) {
        val newTxs = ArrayList(added)
        val updated = LinkedHashSet(changed)
        val addresses = db.addresses.size
        synchronized(Node) {
            val h = Node.height
            val blocks = (h - db.height).toInt()
            if (blocks > 0) WalletListener.onSyncProgressUpdated(0, blocks)
            val mine = HashMap<String, Int>()
            own.forEach { mine[it.walletID] = -1 }
            for (i in db.nextIndex until db.nextIndex + LOOK_AHEAD) mine.putIfAbsent(address(i), i)
            val known = db.coins.map { it.sid }.toHashSet()
            for (out in Node.outputs.values) {
                val index = mine[out.address] ?: continue
                if (out.sid in known) continue
                if (index >= 0) { // an address of this seed not yet in the list: a restored wallet finds it on the chain
                    db.addresses += Addr(out.address, "", "", now() / 1000, 0, 1)
                    db.nextIndex = maxOf(db.nextIndex, index + 1)
                    mine[out.address] = -1
                }
                db.coins += Coin(out.sid, out.id, out.asset, out.amount, out.address, out.kind, createTx = out.kernel, time = now())
                if (db.assets[out.asset] ?: 0 == WalletAssetItemStatus.None.value) db.assets[out.asset] = WalletAssetItemStatus.Listed.value
                val tx = db.txs.find { it.id == out.kernel }
                if (tx == null) {
                    val nodeTx = Node.txs[out.kernel]
                    newTxs += Tx(out.kernel, out.asset, out.amount, 0, false, TxStatus.Pending.ordinal, 0, out.address,
                        nodeTx?.from.orEmpty(), nodeTx?.memo.orEmpty(), now(), now()).also { db.txs += it }
                } else if (!tx.sent && tx in newTxs) tx.amount += out.amount
            }
            for (t in db.txs) {
                if (t.status != TxStatus.Pending.ordinal) continue
                if (t.id in Node.mined) t.status = TxStatus.Completed.ordinal
                else if (t.id !in Node.mempool) { // the node doesn't hold it (anymore): the transaction failed to register
                    t.status = TxStatus.Failed.ordinal
                    t.reason = TxFailureReason.FAILED_TO_REGISTER_TRANSACTION.ordinal
                    release(t.id)
                } else continue
                t.modifyTime = now()
                updated += t
            }
            for (c in db.coins) {
                val out = Node.outputs[c.sid]
                if (out != null) {
                    c.height = out.height
                    c.maturity = out.maturity
                    c.locked = out.locked
                    if (out.spentBy != null) c.spentTx = out.spentBy
                }
                c.status = when {
                    out?.spentBy != null || (out == null && c.status == UtxoStatus.Spent.value) -> UtxoStatus.Spent
                    c.spentTx != null -> UtxoStatus.Outgoing
                    c.height < 0 -> if (c.kind == "Change") UtxoStatus.Change else UtxoStatus.Incoming
                    c.locked -> UtxoStatus.Unavailable
                    c.maturity > h -> UtxoStatus.Maturing
                    else -> UtxoStatus.Available
                }.value
            }
            db.height = h
            if (blocks > 0) WalletListener.onSyncProgressUpdated(blocks, blocks)
        }
        save()
        if (db.addresses.size > addresses) reportAddresses(true)
        reportStatus()
        if (newTxs.isNotEmpty()) reportTxs(ChangeAction.ADDED, newTxs)
        updated.removeAll(newTxs.toSet())
        if (updated.isNotEmpty()) reportTxs(ChangeAction.UPDATED, updated.toList())
        reportUtxos()
    }

    /** A transaction that won't happen gives back its inputs and drops its unconfirmed outputs. */
    private fun release(txId: String) {
        db.coins.forEach { if (it.spentTx == txId) it.spentTx = null }
        db.coins.removeAll { it.createTx == txId && it.height < 0 }
    }

    /** getUtxosSyncEvent: the UTXO sync's stages, with the amounts it found on the way. */
    fun utxoSync() {
        WalletListener.onSyncUtxoStatus(SyncStatus.BALANCE_SYNCING.ordinal)
        if (connected) scan()
        WalletListener.onSyncUtxoAmount(balance(Node.base, UtxoStatus.Available).toString(),
            balance(Node.base, UtxoStatus.Maturing).toString())
        WalletListener.onSyncUtxoStatus(SyncStatus.UTXO_SYNCING.ordinal)
        reportUtxos()
        WalletListener.onSyncUtxoSyncFinishUpdated()
    }

    /** importRecovery: a recovery file is read block by block, then the wallet looks at the whole chain again. */
    fun importRecovery(path: String) {
        val file = File(path)
        if (!file.canRead() || file.length() < 1024) return WalletListener.onFailedToStartNode()
        val total = (file.length() / 1024).toInt()
        file.inputStream().use { input ->
            val buffer = ByteArray(1024)
            var done = 0
            while (input.read(buffer) > 0) WalletListener.onNodeSyncProgressUpdated(++done, total)
        }
        db.height = 0
        if (connected) scan()
        WalletListener.onNodeThreadFinished()
    }

    // ---- reports ----

    private fun balance(asset: String, status: UtxoStatus) = db.coins.filter { it.asset == asset && it.status == status.value }.sumOf { it.amount }

    /** The status of the base coin and of every listed asset or asset the wallet holds; height 0 while not connected. */
    fun reportStatus() {
        val ids = (listOf(Node.base) + db.assets.filterValues { it == WalletAssetItemStatus.Listed.value }.keys + db.coins.map { it.asset }).distinct()
        WalletListener.onStatus(ids.map {
            WalletStatus(it, big(balance(it, UtxoStatus.Available)), big(balance(it, UtxoStatus.Maturing)),
                big(balance(it, UtxoStatus.Incoming) + balance(it, UtxoStatus.Change)), big(balance(it, UtxoStatus.Outgoing)),
                if (connected) db.height else 0, coinStr(Node.issued(it)))
        }.toTypedArray())
        reportAssets(onlyChanged = true)
    }

    fun reportAllTxs() = reportTxs(ChangeAction.RESET, db.txs)

    private fun reportTxs(action: ChangeAction, txs: List<Tx>) = WalletListener.onTxStatus(action.value, txs.map {
        TxDescription(it.id, it.asset, coins(it.amount), coins(it.fee), if (it.sent) TxSender.SENT else TxSender.RECEIVED,
            TxStatus.values()[it.status], TxFailureReason.values()[it.reason], it.myId, it.peerId, it.message, it.createTime, it.modifyTime)
    }.toTypedArray())

    /** Every coin, spent ones included; maturity in the unit AppManager compares it in (height x 10000). */
    fun reportUtxos() = WalletListener.onAllUtxoChanged(db.coins.map {
        Utxo(it.id, it.sid, big(it.amount), UtxoStatus.fromValue(it.status), big(it.maturity).multiply(big(10_000)), it.kind,
            it.height, it.createTx, it.spentTx, it.asset, assetName(it.asset), it.time)
    }.toTypedArray())

    fun reportAddresses(own: Boolean) = WalletListener.onAddresses(own, db.addresses.filter { (it.own == 1L) == own }.map {
        WalletAddressDTO(it.walletID, it.label, it.category, it.createTime, it.duration, it.own)
    }.toTypedArray())

    private fun assetName(id: String) = db.names[id]?.get(0) ?: Node.assets[id] ?: id

    private var reportedAssets: List<WalletAssetDTO>? = null

    /** The assets the wallet knows, with their status and balance; with the status, only when they changed. */
    fun reportAssets(onlyChanged: Boolean = false) {
        val assets = (Node.assets.keys + db.names.keys).distinct().map {
            val name = assetName(it)
            WalletAssetDTO(it, name, db.names[it]?.get(1) ?: name, "", "", name, db.assets[it] ?: WalletAssetItemStatus.None.value,
                coinStr(balance(it, UtxoStatus.Available)), coinStr(Node.issued(it)))
        }
        if (onlyChanged && assets == reportedAssets) return
        reportedAssets = assets
        WalletListener.onAssets(assets.toTypedArray())
    }

    // ---- sending ----

    private fun newTx(asset: String, to: String, memo: String) =
        Tx(newId(), asset, 0, 0, true, TxStatus.Pending.ordinal, 0, defaultAddress, to, memo, now(), now())

    fun send(to: String, amount: String, assetId: String, fee: String, memo: String, password: String) {
        val tx = newTx(assetId.ifBlank { Node.base }, to, memo)
        val a = units(amount)
        val f = if (fee.isBlank()) feeMin else units(fee)
        tx.amount = a ?: 0
        tx.fee = f ?: 0
        if (!checkPassword(password) || a == null || a <= 0 || f == null || f < 0 || tx.peerId.isBlank() || tx.asset !in Node.assets)
            fail(tx, TxFailureReason.UNKNOWN)
        else spend(tx, listOf(tx.peerId to a))
    }

    /** Builds and registers a transaction paying outs (address, amount) of tx.asset and the fee: the coins are chosen
     *  (the given coin first), change goes to the default address. Not enough coins fails the transaction. */
    private fun spend(tx: Tx, outs: List<Pair<String, Long>>, first: Coin? = null, lock: Boolean = false): Boolean {
        val need = linkedMapOf(tx.asset to outs.sumOf { it.second })
        need.merge(Node.base, tx.fee, Long::plus)
        val inputs = ArrayList<Coin>()
        val change = LinkedHashMap<String, Long>()
        for ((asset, amount) in need) {
            val given = listOfNotNull(first?.takeIf { it.asset == asset })
            val chosen = pick(given, db.coins.filter { it.asset == asset && it.status == UtxoStatus.Available.value && it !in given }, amount)
                ?: return fail(tx, TxFailureReason.UNKNOWN)
            inputs += chosen
            change[asset] = chosen.sumOf { it.amount } - amount
        }
        val outputs = outs.mapIndexed { i, (address, amount) -> Node.output(tx.id, i, address, tx.asset, amount, locked = lock) }.toMutableList()
        change.filterValues { it > 0 }.forEach { (asset, amount) -> outputs += Node.output(tx.id, outputs.size, defaultAddress, asset, amount, "Change") }
        if (!Node.register(NodeTx(tx.id, inputs.map { it.sid }, outputs, tx.myId, tx.message)))
            return fail(tx, TxFailureReason.FAILED_TO_REGISTER_TRANSACTION)
        inputs.forEach { it.spentTx = tx.id }
        db.txs += tx
        scan(listOf(tx))
        return true
    }

    /** The largest coins first until amount is covered; null when the coins don't cover it. */
    private fun pick(given: List<Coin>, pool: List<Coin>, amount: Long): List<Coin>? {
        val chosen = ArrayList(given)
        for (c in pool.sortedByDescending { it.amount }) {
            if (chosen.sumOf { it.amount } >= amount) break
            chosen += c
        }
        return chosen.takeIf { it.sumOf { c -> c.amount } >= amount }
    }

    private fun fail(tx: Tx, reason: TxFailureReason): Boolean {
        tx.status = TxStatus.Failed.ordinal
        tx.reason = reason.ordinal
        db.txs += tx
        save()
        reportTxs(ChangeAction.ADDED, listOf(tx))
        reportStatus()
        return false
    }

    /** calcChange: what comes back of the coins that would pay amount of the asset. */
    fun calcChange(assetId: String, amount: String) {
        val a = units(amount) ?: 0
        val chosen = pick(emptyList(), db.coins.filter { it.asset == assetId.ifBlank { Node.base } && it.status == UtxoStatus.Available.value }, a)
        WalletListener.onChangeCalculated(chosen?.let { it.sumOf { c -> c.amount } - a } ?: 0)
    }

    /** splitCoins: the coin named by its id is paid to the default address in count equal parts (the fee comes off
     *  the base coin's parts; what isn't split comes back as change). */
    fun split(assetId: String, coinId: String, amount: String, fee: String, count: Int) {
        val coin = db.coins.find { it.sid == coinId && it.asset == assetId.ifBlank { Node.base } && it.status == UtxoStatus.Available.value }
        val tx = newTx(coin?.asset ?: assetId, defaultAddress, "split")
        val a = units(amount) ?: 0
        tx.fee = units(fee) ?: -1
        tx.amount = if (tx.asset == Node.base) a - tx.fee else a
        if (coin == null || count < 2 || tx.fee < 0 || a > coin.amount || tx.amount < count) fail(tx, TxFailureReason.UNKNOWN)
        else spend(tx, List(count) { defaultAddress to tx.amount / count + if (it == count - 1) tx.amount % count else 0 }, coin)
    }

    fun cancel(id: String) {
        val t = db.txs.find { it.id == id && it.sent && it.status == TxStatus.Pending.ordinal } ?: return
        if (!Node.cancel(id)) return
        t.status = TxStatus.Cancelled.ordinal
        t.modifyTime = now()
        release(id)
        scan(changed = listOf(t))
    }

    fun delete(id: String) {
        val t = db.txs.find { it.id == id && it.status != TxStatus.Pending.ordinal } ?: return
        db.txs.remove(t)
        save()
        reportTxs(ChangeAction.REMOVED, listOf(t))
    }

    // ---- payment proof ----

    /** getPaymentInfo(txId): the proof of a completed payment, reported through WalletListener.onPaymentProof. */
    fun paymentInfo(txId: String) {
        val t = db.txs.find { it.id == txId && it.sent && it.status == TxStatus.Completed.ordinal } ?: return
        val payload = listOf(t.id, t.myId, t.peerId, t.asset, t.amount).joinToString(";")
        val raw = payload.toByteArray().joinToString("") { "%02x".format(it) } + ":" + sha256(payload).substring(0, 16)
        WalletListener.onPaymentProof(PaymentProof(t.id, verify(raw)!!))
    }

    /** A proof is valid when it is intact and the chain holds its kernel paying the amount to the receiver. */
    fun verify(raw: String): PaymentInfoDTO? {
        val (hex, check) = raw.trim().split(":").takeIf { it.size == 2 } ?: return null
        val payload = try { String(hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()) } catch (e: Exception) { return null }
        val f = payload.split(";").takeIf { it.size == 5 } ?: return null
        val amount = f[4].toLongOrNull() ?: return null
        val valid = sha256(payload).startsWith(check) && check.length == 16 && synchronized(Node) {
            f[0] in Node.mined && Node.outputs.values.any { it.kernel == f[0] && it.address == f[2] && it.asset == f[3] && it.amount == amount }
        }
        return PaymentInfoDTO(f[1], f[2], amount, f[0], valid, raw.trim())
    }

    fun exportOwnerKey(path: String): String {
        val key = sha256("${db.master}:owner")
        if (path.isNotBlank()) File(path).apply { parentFile?.mkdirs() }.writeText(key)
        return key
    }

    // ---- assets ----

    fun setAsset(id: String, status: Int, names: List<String>? = null) {
        if (names != null) db.names[id] = names
        if (id !in Node.assets && id !in db.names) return
        db.assets[id] = status
        save()
        reportAssets()
        reportStatus()
    }

    // ---- addresses ----

    fun generateAddress() {
        db.addresses += Addr(address(db.nextIndex++), "", "", now() / 1000, ExpirePeriod.DAY.value, 1)
        save()
        reportAddresses(true)
    }

    /** saveAddress: a contact is added or edited; an own address (only one of this wallet's) is edited. */
    fun saveAddress(dto: WalletAddressDTO, own: Boolean) {
        val id = dto.walletID
        val a = db.addresses.find { it.walletID == id }
        if (a == null && !own) db.addresses += Addr(id, dto.label, dto.category, dto.createTime.takeIf { it > 0 } ?: (now() / 1000), dto.duration, 0)
        else if (a != null && (a.own == 1L) == own) {
            a.label = dto.label
            a.category = dto.category
            a.duration = dto.duration
        } else return
        save()
        reportAddresses(own)
    }

    fun saveAddressChanges(id: String, label: String, neverExpired: Boolean, makeActive: Boolean, makeExpired: Boolean) {
        val a = own.find { it.walletID == id } ?: return
        val now = now() / 1000
        a.label = label
        when {
            makeExpired -> { a.createTime = minOf(a.createTime, now - 2); a.duration = now - 1 - a.createTime }
            neverExpired -> a.duration = 0
            makeActive -> { a.createTime = now; a.duration = ExpirePeriod.DAY.value }
        }
        save()
        reportAddresses(true)
    }

    /** deleteAddress: a contact or an own address, except the default one (change and the ID key use it). */
    fun deleteAddress(id: String) {
        val a = db.addresses.find { it.walletID == id && it.walletID != defaultAddress } ?: return
        db.addresses.remove(a)
        save()
        reportAddresses(a.own == 1L)
    }

    // ---- miners ----

    private fun miners() = synchronized(Node) { Node.miners.values.filter { isOwn(it.address) } }

    fun isMinerWallet() {
        val ms = miners()
        WalletListener.onIsMinerWallet(GetMinerWalletInfoDto(if (ms.isEmpty()) 0 else 1, if (db.minerAuth) 1 else 0,
            if (ms.any { it.earned > it.cashed }) 1 else 0))
    }

    fun minerStatus() = synchronized(Node) {
        val ms = miners()
        WalletListener.onMinerStatus(ms.map { MinerStatusDTO(coinStr(it.cashed), coinStr(it.earned - it.cashed), coinStr(it.earned), it.serialNo, it.online) }
            .toTypedArray(), MinerStatisticInfo(ms.count { it.online }, ms.size, coins(ms.sumOf { it.cashed }),
            coins(ms.sumOf { it.earned - it.cashed }), coins(ms.sumOf { it.earned })))
    }

    /** getWithdrawAuthentication / getSwitchWithdrawChannel: withdrawals go to channel (an own address; blank = default). */
    fun withdrawChannel(channel: String, switch: Boolean) {
        val ch = channel
        val ok = (ch.isBlank() || isOwn(ch)) && (!switch || db.minerAuth)
        if (ok) {
            db.minerAuth = true
            db.channel = ch
            save()
        }
        WalletListener.onWithdrawAuthentication(AuthResultDto(if (ok) 0 else 1, if (db.minerAuth) 1 else 0))
    }

    /** getMinerWithdraw: the miners' uncashed rewards come as a maturing coinbase coin. */
    fun minerWithdraw(address: String) {
        val to = address.ifBlank { db.channel.ifBlank { defaultAddress } }
        val info = synchronized(Node) {
            val ms = miners()
            val amount = ms.sumOf { it.earned - it.cashed }
            when {
                !db.minerAuth -> WithDrawInfoDto(1, "not authorised", 0)
                !isOwn(to) -> WithDrawInfoDto(1, "not an address of this wallet", 0)
                amount <= 0 -> WithDrawInfoDto(1, "nothing to withdraw", 0)
                else -> {
                    ms.forEach { it.cashed = it.earned }
                    WithDrawInfoDto(0, Node.mint(to, Node.base, amount, "Coinbase", Node.COINBASE_MATURITY, "mining reward").kernel, amount)
                }
            }
        }
        if (info.status == 0) scan()
        WalletListener.onMinerWithdraw(info)
    }

    // ---- staking ----

    /** setStaking: locks amount of the base coin on address for days (one of the ecology periods) in a staking transaction. */
    fun stake(address: String, amount: String, days: Int) {
        val to = address.ifBlank { defaultAddress }
        val a = units(amount)
        var id = ""
        val status = when {
            a == null || a <= 0 || EcologyConfig.periods.none { it.first == "$days" } || !isOwn(to) -> STAKING_STATUS.PARAMS_ERROR
            balance(Node.base, UtxoStatus.Available) < a + feeMin -> STAKING_STATUS.AMOUNT_NOT_ENOUGH
            else -> {
                val tx = newTx(Node.base, to, "staking").also { it.amount = a; it.fee = feeMin }
                if (spend(tx, listOf(to to a), lock = true)) {
                    id = tx.id
                    db.stakes += Stake(id, to, Node.sid(id, 0), a, days, now() / 1000,
                        units(calculateProfit(coins(a), days).toPlainString()) ?: 0)
                    save()
                    STAKING_STATUS.SUCCESS
                } else STAKING_STATUS.AMOUNT_NOT_ENOUGH
            }
        }
        WalletListener.onStaking(OnStakingResponse(id, status.value))
    }

    /** A stake as the screens show it: the profit accrues with the blocks since the staking transaction's block. */
    private fun stakeDto(s: Stake) = StakingStatusDTO().apply {
        val start = db.coins.find { it.sid == s.coin }?.height ?: -1
        val period = s.days * Node.BLOCKS_PER_DAY
        val elapsed = if (start < 0) 0 else (db.height - start).coerceIn(0, period)
        val failed = db.txs.find { it.id == s.id }?.status in listOf(TxStatus.Failed.ordinal, TxStatus.Cancelled.ordinal)
        stakingID = s.id
        assetID = Node.base
        stakingAmount = coinStr(s.amount)
        expectedProfits = coinStr(s.profit)
        progressProfits = coinStr(s.profit * elapsed / period)
        receivedProfits = coinStr(if (elapsed == period) s.profit else 0)
        stakingPeriods = s.days
        bDone = if (failed) 2 else s.done
        bCanWithDraw = elapsed == period && bDone == 0
        startTime = s.startTime
        endTime = s.startTime + s.days * 86_400L
    }

    fun stakingPlan() = WalletListener.onStakingPlan(db.stakes.map(::stakeDto).toTypedArray())

    fun stakingProgress() {
        val all = db.stakes.map { it to stakeDto(it) }
        val active = all.filter { it.second.bDone == 0 }
        val staked = active.sumOf { it.first.amount }
        WalletListener.onStakingProgressList(StakingProgressInfo().apply {
            yieldRate = if (staked == 0L) 0 else (active.sumOf { (s, _) ->
                coins(s.amount) * (parseBigDecimalOrZero(getLevelName(s.days)) + getExtraProfitRate(coins(s.amount)).toBigDecimal())
            } * 100.toBigDecimal() / coins(staked)).toInt()
            totalZYLplusProfit = coinStr(all.filter { it.second.bDone != 2 }.sumOf { units(it.second.progressProfits) ?: 0 })
            totalStakingZYL = coinStr(Node.staked())
            selfStakingZYL = coinStr(staked)
            status = active.map { it.second }
        })
    }

    /** getStakingWithdraw(stakingID): after its period the stake's coin is unlocked and the profit paid in ZYLplus. */
    fun stakeWithdraw(id: String) {
        val s = db.stakes.find { it.id == id }
        val ok = s != null && stakeDto(s).bCanWithDraw && Node.unlock(s.coin)
        if (ok) {
            Node.mint(s!!.address, Node.idOf(ASSET.ECOLOGY_TOKEN.value), s.profit, "Regular", 0, "staking profit")
            s.done = 1
            scan()
        }
        WalletListener.onStakingWithdraw(OnStakingWithdrawResponse(id, ok))
    }

    companion object {
        private const val LOOK_AHEAD = 20
        private val gson = Gson()

        fun load(dir: File): Db? = try {
            gson.fromJson(File(dir, "wallet.db").readText(), Db::class.java)?.takeIf { it.master.isNotEmpty() }
        } catch (e: Exception) {
            null
        }

        fun create(dir: File, words: List<String>, password: String, node: String, tokenOnly: Boolean, handle: Long): RunningWallet {
            dir.mkdirs()
            val w = RunningWallet(dir, Db(master = sha256("mnemonic:" + words.joinToString(" ")), node = node, tokenOnly = tokenOnly), handle)
            AssetSymbols.INSTANCE.symbols.take(3).forEach { w.db.assets[Node.idOf(it)] = WalletAssetItemStatus.Listed.value }
            w.db.addresses += Addr(w.defaultAddress, "", "", System.currentTimeMillis() / 1000, 0, 1)
            w.setPassword(password)
            return w
        }

        private fun big(v: Long) = BigInteger.valueOf(v)
    }
}
