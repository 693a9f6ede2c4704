package com.mw.mars.marswallet.core.listeners

import androidx.lifecycle.MutableLiveData
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.AuthResultDto
import com.mw.mars.marswallet.core.entities.GetMinerWalletInfoDto
import com.mw.mars.marswallet.core.entities.MinerStatisticInfo
import com.mw.mars.marswallet.core.entities.OnAddressesData
import com.mw.mars.marswallet.core.entities.OnStakingResponse
import com.mw.mars.marswallet.core.entities.OnStakingWithdrawResponse
import com.mw.mars.marswallet.core.entities.OnSyncProgressData
import com.mw.mars.marswallet.core.entities.PaymentProof
import com.mw.mars.marswallet.core.entities.OnTxStatusData
import com.mw.mars.marswallet.core.entities.SyncUtxoDto
import com.mw.mars.marswallet.core.entities.TxDescription
import com.mw.mars.marswallet.core.entities.Utxo
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.entities.WalletAsset
import com.mw.mars.marswallet.core.entities.WalletStatus
import com.mw.mars.marswallet.core.entities.WithDrawInfoDto
import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO
import com.mw.mars.marswallet.core.entities.dto.StakingProgressInfo
import com.mw.mars.marswallet.core.entities.dto.StakingStatusDTO
import com.mw.mars.marswallet.core.entities.dto.WalletAddressDTO
import com.mw.mars.marswallet.core.entities.dto.WalletAssetDTO
import com.mw.mars.marswallet.core.helpers.ChangeAction
import com.mw.mars.marswallet.core.helpers.NodeConnectionError
import com.mw.mars.marswallet.core.helpers.SyncStatus
import com.mw.mars.marswallet.core.utils.LiveDataBus
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.math.BigInteger

/**
 * The hub between the wallet library and the app. The library answers most calls of Api and Wallet
 * later, from its own threads, by calling the static on* methods below (one per event); each hands
 * the result to the subject, LiveData or LiveDataBus channel that the app listens to.
 */
object WalletListener {
    val subOnStatus: Subject<List<WalletStatus>> = BehaviorSubject.create<List<WalletStatus>>().toSerialized()
    val obsOnTxStatus: Subject<OnTxStatusData> = PublishSubject.create<OnTxStatusData>().toSerialized()
    val subOnAddresses: Subject<OnAddressesData> = PublishSubject.create<OnAddressesData>().toSerialized()
    val subOnAssets: Subject<List<WalletAsset>> = BehaviorSubject.create<List<WalletAsset>>().toSerialized()
    val subOnChangeCalculated: Subject<BigInteger> = PublishSubject.create<BigInteger>().toSerialized()
    val subOnPaymentProof: Subject<PaymentProof> = PublishSubject.create<PaymentProof>().toSerialized()
    val subOnNodeConnectedStatusChanged: Subject<Boolean> = PublishSubject.create<Boolean>().toSerialized()
    val subOnNodeConnectionFailed: Subject<NodeConnectionError> = PublishSubject.create<NodeConnectionError>().toSerialized()
    val subOnSyncProgressUpdated: Subject<OnSyncProgressData> = PublishSubject.create<OnSyncProgressData>().toSerialized()
    val subOnNodeSyncProgressUpdated: Subject<OnSyncProgressData> = PublishSubject.create<OnSyncProgressData>().toSerialized()
    val subOnStoppedNode: Subject<Any> = PublishSubject.create<Any>().toSerialized()
    val subOnFailedToStartNode: Subject<Any> = PublishSubject.create<Any>().toSerialized()
    val subOnNodeThreadFinished: Subject<Any> = PublishSubject.create<Any>().toSerialized()
    val subMinerResult: Subject<List<MinerStatusDTO>> = BehaviorSubject.create<List<MinerStatusDTO>>().toSerialized()
    val subSyncUtxoStatus = MutableLiveData<SyncStatus>()
    val subSyncUtxoAmount = MutableLiveData<SyncUtxoDto>()

    /** Last progress value reported while restoring from a recovery file; -1 before the first. */
    @Volatile
    var oldCurrent = -1

    /** Wallet.getWalletStatus: the balance of every asset. */
    @JvmStatic
    fun onStatus(status: Array<WalletStatus>) = subOnStatus.onNext(status.toList())

    /** Transactions added, removed, updated or reset (action = ChangeAction.value). */
    @JvmStatic
    fun onTxStatus(action: Int, tx: Array<TxDescription>?) =
        obsOnTxStatus.onNext(OnTxStatusData(ChangeAction.fromValue(action), tx?.toList() ?: emptyList()))

    /** Wallet.getAddresses(own): own = true for the wallet's own addresses, false for contacts. */
    @JvmStatic
    fun onAddresses(own: Boolean, addresses: Array<WalletAddressDTO>?) =
        subOnAddresses.onNext(OnAddressesData(own, ArrayList(addresses.orEmpty().map { WalletAddress(it) })))

    /** Wallet.triggerOnAssets and any change of the asset list. */
    @JvmStatic
    fun onAssets(assets: Array<WalletAssetDTO>?) = subOnAssets.onNext(assets.orEmpty().map { WalletAsset(it) })

    /** Wallet.getUtxosStatus: every output of the wallet. */
    @JvmStatic
    fun onAllUtxoChanged(utxos: Array<Utxo>?) = AppManager.refreshUtxos(utxos.orEmpty().toList())

    /** Wallet.calcChange: the change of the planned payment. */
    @JvmStatic
    fun onChangeCalculated(change: Long) = subOnChangeCalculated.onNext(BigInteger.valueOf(change))

    /** Wallet.getPaymentInfo: the payment proof of a sent transaction. */
    @JvmStatic
    fun onPaymentProof(proof: PaymentProof) = subOnPaymentProof.onNext(proof)

    @JvmStatic
    fun onNodeConnectedStatusChanged(connected: Boolean) = subOnNodeConnectedStatusChanged.onNext(connected)

    /** error = NodeConnectionError.ordinal. */
    @JvmStatic
    fun onNodeConnectionFailed(error: Int) = subOnNodeConnectionFailed.onNext(NodeConnectionError.values()[error])

    /** Progress of the wallet's own sync with the node. */
    @JvmStatic
    fun onSyncProgressUpdated(done: Int, total: Int) = subOnSyncProgressUpdated.onNext(OnSyncProgressData(done, total))

    /** Progress of the node's sync with the chain. */
    @JvmStatic
    fun onNodeSyncProgressUpdated(done: Int, total: Int) = subOnNodeSyncProgressUpdated.onNext(OnSyncProgressData(done, total))

    @JvmStatic
    fun onStoppedNode() = subOnStoppedNode.onNext(Unit)

    @JvmStatic
    fun onFailedToStartNode() = subOnFailedToStartNode.onNext(Unit)

    @JvmStatic
    fun onNodeThreadFinished() = subOnNodeThreadFinished.onNext(Unit)

    /** Wallet.getUtxosSyncEvent: the sync moved to another stage (status = SyncStatus.ordinal). */
    @JvmStatic
    fun onSyncUtxoStatus(status: Int) = subSyncUtxoStatus.postValue(SyncStatus.values()[status])

    /** Available and maturing amounts found by the UTXO sync. */
    @JvmStatic
    fun onSyncUtxoAmount(available: String?, maturing: String?) = subSyncUtxoAmount.postValue(SyncUtxoDto(available, maturing))

    /** The UTXO sync ended (the library calls it too; the app calls it when a sync cannot start or times out). */
    @JvmStatic
    fun onSyncUtxoSyncFinishUpdated() {
        AppManager.loadingWallet = false
        subSyncUtxoStatus.postValue(SyncStatus.SYNC_FINISHED)
    }

    /** Wallet.getMinerStatus: the miners of the wallet and their totals. */
    @JvmStatic
    fun onMinerStatus(miners: Array<MinerStatusDTO>?, statistic: MinerStatisticInfo) {
        subMinerResult.onNext(miners.orEmpty().toList())
        LiveDataBus.instance.with("minerStatistical").postValue(statistic)
    }

    /** Wallet.getIsMinerWallet. */
    @JvmStatic
    fun onIsMinerWallet(info: GetMinerWalletInfoDto) = LiveDataBus.instance.with("minerWalletInfo").postValue(info)

    /** Wallet.getWithdrawAuthentication. */
    @JvmStatic
    fun onWithdrawAuthentication(result: AuthResultDto) = LiveDataBus.instance.with("minerAuthResult").postValue(result)

    /** Wallet.getMinerWithdraw. */
    @JvmStatic
    fun onMinerWithdraw(result: WithDrawInfoDto) = LiveDataBus.instance.with("withdrawResult").postValue(result)

    /** Wallet.getStakingPlan. */
    @JvmStatic
    fun onStakingPlan(plans: Array<StakingStatusDTO>?) =
        LiveDataBus.instance.with("stakingPlanResponse").postValue(ArrayList(plans.orEmpty().toList()))

    /** Wallet.getStakingProgressList. */
    @JvmStatic
    fun onStakingProgressList(info: StakingProgressInfo) = LiveDataBus.instance.with("onStakingProgressList").postValue(info)

    /** Wallet.setStaking. */
    @JvmStatic
    fun onStaking(response: OnStakingResponse) = LiveDataBus.instance.with("onStaking").postValue(response)

    /** Wallet.getStakingWithdraw. */
    @JvmStatic
    fun onStakingWithdraw(response: OnStakingWithdrawResponse) = LiveDataBus.instance.with("onStakingWithdraw").postValue(response)
}
