// Stand-in for the chain node that the native wallet library (wallet-jni) connects to: one in-process chain per JVM,
// reached at any well-formed node address (nothing goes to the network). The run's own calls (WalletEngine.pay, mine,
// miner) play the other parties: a payer, the passing of blocks, a mining machine.
package stubs.wallet

import com.mw.mars.marswallet.core.helpers.ASSET
import com.mw.mars.marswallet.core.helpers.AssetSymbols
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.util.UUID

/** An output on the chain; height is -1 while its transaction waits in the mempool. A locked output (a stake) can't be spent. */
internal class Output(val sid: String, val id: Long, val kernel: String, val address: String, val asset: String,
                      val amount: Long, val kind: String, private val matureAfter: Long, var locked: Boolean) {
    var height = -1L
    var spentBy: String? = null
    val maturity get() = if (height < 0) Long.MAX_VALUE else height + matureAfter
}

internal class NodeTx(val kernel: String, val inputs: List<String>, val outputs: List<Output>, val from: String, val memo: String)

/** A mining machine that pays its share of each block's reward to address while online. */
internal class Miner(val serialNo: String, var address: String, var online: Boolean) {
    var earned = 0L
    var cashed = 0L
}

internal object Node {
    /** Amounts are in the chain's smallest unit: 1 coin = 10 000 (core/helpers convertToMars). */
    const val COIN = 10_000L
    const val BLOCK_REWARD = 10 * COIN
    const val COINBASE_MATURITY = 60L
    const val BLOCKS_PER_DAY = 1440L

    val base: String = ASSET.MARS.value
    /** Asset id -> name: the chain's coin under the all-zero id and the tokens the app knows. */
    val assets: Map<String, String> = AssetSymbols.INSTANCE.symbols.associateBy { idOf(it) }
    var height = 1L
        private set
    val outputs = LinkedHashMap<String, Output>()
    val mempool = LinkedHashMap<String, NodeTx>()
    val mined = HashMap<String, Long>()
    val txs = HashMap<String, NodeTx>()
    val miners = LinkedHashMap<String, Miner>()
    private val issued = HashMap<String, Long>()
    private var nextId = 1L

    fun idOf(name: String) = if (name == ASSET.PUBLIC_CHAIN.value) base else sha256(name)

    fun sid(kernel: String, index: Int) = sha256("$kernel:$index").substring(0, 40)

    @Synchronized
    fun output(kernel: String, index: Int, address: String, asset: String, amount: Long, kind: String = "Regular",
               matureAfter: Long = 0, locked: Boolean = false) =
        Output(sid(kernel, index), nextId++, kernel, address, asset, amount, kind, matureAfter, locked)

    /** Takes a transaction into the mempool if each input is on the chain, unspent, unlocked, mature and not in another one. */
    @Synchronized
    fun register(tx: NodeTx): Boolean {
        val busy = mempool.values.flatMap { it.inputs }.toSet()
        if (tx.kernel in txs || tx.inputs.any {
                val o = outputs[it]
                o == null || o.spentBy != null || o.locked || o.maturity > height || it in busy
            }) return false
        mempool[tx.kernel] = tx
        txs[tx.kernel] = tx
        tx.outputs.forEach { outputs[it.sid] = it }
        return true
    }

    @Synchronized
    fun cancel(kernel: String): Boolean {
        val tx = mempool.remove(kernel) ?: return false
        txs.remove(kernel)
        tx.outputs.forEach { outputs.remove(it.sid) }
        return true
    }

    /** Each block confirms the mempool and adds the reward to the online miners' shares. */
    @Synchronized
    fun mine(blocks: Int) = repeat(blocks) {
        height++
        for (tx in mempool.values) {
            tx.inputs.forEach { outputs[it]!!.spentBy = tx.kernel }
            tx.outputs.forEach { it.height = height }
            mined[tx.kernel] = height
        }
        mempool.clear()
        val online = miners.values.filter { it.online }
        online.forEach { it.earned += BLOCK_REWARD / online.size }
    }

    /** The other party pays amount of asset to address; the payment waits in the mempool for the next block. */
    @Synchronized
    fun pay(address: String, asset: String, amount: Long, from: String, memo: String): String {
        require(asset in assets && amount > 0 && address.isNotBlank()) { "unknown asset, no amount or no address" }
        val kernel = newId()
        issued.merge(asset, amount, Long::plus)
        register(NodeTx(kernel, emptyList(), listOf(output(kernel, 0, address, asset, amount)), from, memo))
        return kernel
    }

    /** New coins from the chain itself (mining rewards, staking profit), in the current block. */
    @Synchronized
    fun mint(address: String, asset: String, amount: Long, kind: String, matureAfter: Long, memo: String): Output {
        val kernel = newId()
        val out = output(kernel, 0, address, asset, amount, kind, matureAfter).also { it.height = height }
        outputs[out.sid] = out
        txs[kernel] = NodeTx(kernel, emptyList(), listOf(out), "", memo)
        mined[kernel] = height
        issued.merge(asset, amount, Long::plus)
        return out
    }

    @Synchronized
    fun unlock(sid: String): Boolean {
        val o = outputs[sid]?.takeIf { it.locked && it.height >= 0 } ?: return false
        o.locked = false
        return true
    }

    /** The amount of asset the chain has created so far. */
    @Synchronized
    fun issued(asset: String) = issued[asset] ?: 0

    @Synchronized
    fun staked() = outputs.values.filter { it.locked && it.height >= 0 && it.spentBy == null }.sumOf { it.amount }

    @Synchronized
    fun miner(serialNo: String, address: String, online: Boolean) {
        miners.getOrPut(serialNo) { Miner(serialNo, address, online) }.also { it.address = address; it.online = online }
    }

    /** A node address is reachable when it is host:port; the in-process node answers for every such address. */
    fun reachable(address: String?): Boolean {
        val m = Regex("[^\\s:/]+:(\\d{1,5})").matchEntire(address.orEmpty().trim()) ?: return false
        return m.groupValues[1].toInt() in 1..65535
    }
}

internal fun sha256(s: String): String =
    MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

internal fun newId(): String = sha256(UUID.randomUUID().toString()).substring(0, 32)

/** A coin amount as the app passes it ("12.5") in the smallest unit; null when it isn't a number. */
internal fun units(s: String?): Long? = try {
    BigDecimal(s!!.trim()).movePointRight(4).setScale(0, RoundingMode.DOWN).longValueExact()
} catch (e: Exception) {
    null
}

internal fun coins(units: Long): BigDecimal = BigDecimal.valueOf(units, 4)

internal fun coinStr(units: Long): String = coins(units).stripTrailingZeros().toPlainString()
