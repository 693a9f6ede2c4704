// Stand-in for the native wallet library wallet-jni (a wallet engine with its node connection): stubs/c/wallet-jni.c
// forwards each native of core/Api and core/entities/Wallet to the static method of the same name here. Like a real
// engine it answers most calls later, from its own thread, through core/listeners/WalletListener. The run's own calls
// (pay, mine, miner, drain) play the other parties and let a test wait for the engine.
package stubs.wallet

import android.util.Log
import com.mw.mars.marswallet.core.entities.Wallet
import com.mw.mars.marswallet.core.entities.dto.ConnResult
import com.mw.mars.marswallet.core.entities.dto.ConnResultDTO
import com.mw.mars.marswallet.core.entities.dto.PaymentInfoDTO
import com.mw.mars.marswallet.core.entities.dto.WalletAddressDTO
import java.io.File
import java.security.SecureRandom
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object WalletEngine {
    @Volatile
    private var worker: Thread? = null
    private val queue = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue()) { r ->
        Thread(r, "wallet-jni").apply { isDaemon = true; worker = this }
    }
    @Volatile
    private var running: RunningWallet? = null
    private var handles = 0L
    private val nodes = LinkedHashMap<String, ConnResultDTO>()

    /** The word list: 2048 words of two syllables each. */
    private val words: Array<String> = "bdfghklmnprstvz".flatMap { c -> "aeiou".map { v -> "$c$v" } }
        .let { s -> Array(2048) { s[it / 64] + s[it % 64] } }
    private val random = SecureRandom()

    /** Runs block on the engine's thread and returns its result (at once when already there). */
    private fun <T> now(block: () -> T): T = if (Thread.currentThread() === worker) block() else try {
        queue.submit(Callable(block)).get()
    } catch (e: ExecutionException) {
        throw e.cause ?: e
    }

    /** Queues a call of the open wallet w; it answers through WalletListener. A closed wallet's call throws. */
    private fun later(w: Wallet, call: RunningWallet.() -> Unit) {
        val rw = open(w)
        queue.execute {
            try {
                if (running === rw) rw.call()
            } catch (e: Exception) {
                Log.e("wallet-jni", "wallet call failed", e)
            }
        }
    }

    private fun open(w: Wallet) = running?.takeIf { it.handle == w._this } ?: throw IllegalStateException("wallet ${w._this} is not open")

    private fun run(rw: RunningWallet): Wallet {
        running = rw
        queue.execute { if (running === rw) rw.start() }
        return Wallet(rw.handle)
    }

    private fun checksum(first: List<String>) = words[Integer.parseInt(sha256(first.joinToString(" ")).substring(0, 3), 16) % words.size]

    internal fun seen(node: String) {
        synchronized(nodes) { nodes.getOrPut(node) { ConnResultDTO(node, 0, 0) } }
    }

    // ---- core/Api ----

    /** A new wallet in walletPath from 12 words of the dictionary (blank: this library's) whose last word is their
     *  checksum; null when the words or the password don't do, or a wallet is there already. */
    @JvmStatic
    fun createWallet(walletPath: String?, mnemonic: String?, dictionary: String?, password: String?, startNodeAddress: String?,
                     tokenOnly: Boolean): Wallet? = now {
        val split = Regex("[\\s;,]+")
        val ws = mnemonic.orEmpty().split(split).filter { it.isNotBlank() }
        val dict = dictionary.orEmpty().split(split).filter { it.isNotBlank() }.toSet().ifEmpty { words.toSet() }
        val dir = File(walletPath.orEmpty())
        if (ws.size != 12 || !dict.containsAll(ws) || ws[11] != checksum(ws.take(11)) || password.isNullOrEmpty() ||
            walletPath.isNullOrBlank() || File(dir, "wallet.db").exists()) return@now null
        closeWallet()
        run(RunningWallet.create(dir, ws, password, startNodeAddress.orEmpty(), tokenOnly, ++handles))
    }

    /** Opens the wallet of walletPath; null when there is none or the password is wrong. The dictionary isn't needed. */
    @JvmStatic
    fun openWallet(walletPath: String?, password: String?, startNodeAddress: String?, dictionary: String?): Wallet? = now {
        val dir = File(walletPath.orEmpty())
        val db = RunningWallet.load(dir) ?: return@now null
        val rw = RunningWallet(dir, db, handles + 1)
        if (!rw.checkPassword(password)) return@now null
        closeWallet()
        handles++
        if (!startNodeAddress.isNullOrBlank()) db.node = startNodeAddress
        run(rw)
    }

    @JvmStatic
    fun closeWallet() = now {
        running?.save()
        running = null
    }

    @JvmStatic
    fun getDictionary(): Array<String> = words.clone()

    @JvmStatic
    fun createMnemonic(): Array<String> {
        val first = List(11) { words[random.nextInt(words.size)] }
        return (first + checksum(first)).toTypedArray()
    }

    @JvmStatic
    fun isWalletInitialized(walletPath: String?): Boolean = RunningWallet.load(File(walletPath.orEmpty())) != null

    @JvmStatic
    fun isWalletRunning(): Boolean = running != null

    /** The node addresses used so far, each with the time it took to reach it (refresh: measured again). */
    @JvmStatic
    fun getBestConnects(refresh: Boolean): Array<ConnResultDTO> = synchronized(nodes) {
        if (refresh) nodes.values.forEach {
            val start = System.nanoTime()
            val ok = Node.reachable(it.node) && synchronized(Node) { Node.height } > 0
            it.spentTime = ((System.nanoTime() - start) / 1_000_000).toInt()
            it.result = if (ok) ConnResult.SUCCESS.value else 0
        }
        nodes.values.map { it.copy() }.toTypedArray()
    }

    // ---- core/entities/Wallet ----

    @JvmStatic fun syncWithNode(w: Wallet) = later(w) { sync() }
    @JvmStatic fun getWalletStatus(w: Wallet) = later(w) { status() }
    /** The change of paying amount; the app passes the asset id of the payment as address (the recipient changes nothing). */
    @JvmStatic fun calcChange(w: Wallet, address: String, amount: String) = later(w) { calcChange(address, amount) }
    @JvmStatic fun getMyIDKey(w: Wallet): String = now { open(w).defaultAddress }
    @JvmStatic fun getPaymentInfo(w: Wallet, code: String) = later(w) { paymentInfo(code) }
    @JvmStatic fun verifyPaymentInfo(w: Wallet, code: String): PaymentInfoDTO? = now { open(w).verify(code) }
    @JvmStatic fun sendMoney(w: Wallet, toAddress: String, amount: String, assetId: String, fee: String, memo: String, password: String) =
        later(w) { send(toAddress, amount, assetId, fee, memo, password) }
    /** address: the id of the coin to split; coins: the amount of it to split. */
    @JvmStatic fun splitCoins(w: Wallet, assetId: String, address: String, coins: String, fee: String, count: Int) =
        later(w) { split(assetId, address, coins, fee, count) }
    @JvmStatic fun cancelTx(w: Wallet, id: String) = later(w) { cancel(id) }
    @JvmStatic fun deleteTx(w: Wallet, id: String) = later(w) { delete(id) }
    @JvmStatic fun getUtxosStatus(w: Wallet) = later(w) { reportUtxos() }
    @JvmStatic fun getUtxosSyncEvent(w: Wallet, id: String) = later(w) { utxoSync() }
    /** The coins of a transaction come with all the wallet's coins (AppManager.getUtxosForTx picks them). */
    @JvmStatic fun getCoinsByTx(w: Wallet, id: String) = later(w) { reportUtxos() }
    @JvmStatic fun addAssetToDB(w: Wallet, assetId: String) = later(w) { setAsset(assetId, 2) }
    @JvmStatic fun addAssetToDB(w: Wallet, assetId: String, assetName: String, assetFullName: String, status: Int) =
        later(w) { setAsset(assetId, status, listOf(assetName, assetFullName)) }
    @JvmStatic fun changeAssetStatus(w: Wallet, aid: String, status: Int) = later(w) { setAsset(aid, status) }
    @JvmStatic fun triggerOnAssets(w: Wallet) = later(w) { reportAssets() }
    @JvmStatic fun generateNewAddress(w: Wallet) = later(w) { generateAddress() }
    @JvmStatic fun getAddresses(w: Wallet, own: Boolean) = later(w) { reportAddresses(own) }
    @JvmStatic fun saveAddress(w: Wallet, address: WalletAddressDTO, bOwn: Boolean) = later(w) { saveAddress(address, bOwn) }
    @JvmStatic fun saveAddressChanges(w: Wallet, id: String, label: String, neverExpired: Boolean, makeActive: Boolean, makeExpired: Boolean) =
        later(w) { saveAddressChanges(id, label, neverExpired, makeActive, makeExpired) }
    @JvmStatic fun deleteAddress(w: Wallet, address: String) = later(w) { deleteAddress(address) }
    @JvmStatic fun changeWalletPassword(w: Wallet, currentPass: String) = now { open(w).setPassword(currentPass) }
    @JvmStatic fun checkWalletPassword(w: Wallet, currentPass: String): Boolean = now { open(w).checkPassword(currentPass) }
    @JvmStatic fun getMinerStatus(w: Wallet) = later(w) { minerStatus() }
    @JvmStatic fun getIsMinerWallet(w: Wallet) = later(w) { isMinerWallet() }
    @JvmStatic fun getStakingPlan(w: Wallet) = later(w) { stakingPlan() }
    @JvmStatic fun getStakingProgressList(w: Wallet) = later(w) { stakingProgress() }
    @JvmStatic fun setStaking(w: Wallet, address: String, amount: String, day: Int) = later(w) { stake(address, amount, day) }
    @JvmStatic fun getMinerWithdraw(w: Wallet, address: String) = later(w) { minerWithdraw(address) }
    @JvmStatic fun getStakingWithdraw(w: Wallet, address: String) = later(w) { stakeWithdraw(address) }
    @JvmStatic fun getWithdrawAuthentication(w: Wallet, channel: String) = later(w) { withdrawChannel(channel, false) }
    @JvmStatic fun getSwitchWithdrawChannel(w: Wallet, channel: String) = later(w) { withdrawChannel(channel, true) }
    @JvmStatic fun importRecovery(w: Wallet, path: String) = later(w) { importRecovery(path) }
    @JvmStatic fun exportOwnerKey(w: Wallet, path: String): String = now { open(w).exportOwnerKey(path) }
    @JvmStatic fun changeNodeAddress(w: Wallet, address: String) = later(w) { changeNode(address) }

    // ---- the run's own calls ----

    /** The other party pays amount (smallest unit, 1 coin = 10 000) of assetId (blank: the base coin) to address; the
     *  payment waits in the node's mempool until the next block. Returns its kernel id. */
    @JvmStatic
    @JvmOverloads
    fun pay(address: String, assetId: String, amount: Long, from: String = "", memo: String = ""): String =
        Node.pay(address, assetId.ifBlank { Node.base }, amount, from, memo)

    /** The node mines blocks (each also comes with a wallet's syncWithNode). */
    @JvmStatic
    fun mine(blocks: Int) = Node.mine(blocks)

    /** A mining machine serialNo paying to address, online or not. */
    @JvmStatic
    fun miner(serialNo: String, address: String, online: Boolean) = Node.miner(serialNo, address, online)

    /** Waits until the engine has answered every call made so far. */
    @JvmStatic
    fun drain() {
        do now {} while (queue.queue.isNotEmpty())
    }
}
