/*
 * Refreshes token prices while a wallet is running. For each wallet asset except the stable token,
 * it asks ApiService.getNewPrice for the pair "<asset name>/ZYLT", with the request on the IO
 * scheduler and the reply on the main thread. Each reply with data writes a price into
 * AppManager.tokenPriceMap and republishes the map on TxNotifier.balanceSubject. doWork does not
 * wait for the replies: it publishes the map right after starting the requests and returns
 * success.
 */
package com.mw.mars.marswallet.service

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.helpers.ASSET
import com.mw.mars.marswallet.core.network.ApiClient
import com.mw.mars.marswallet.core.network.ApiService
import com.mw.mars.marswallet.core.utils.LogUtils

import java.net.SocketTimeoutException

class QueryTokenPriceWork(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    private val repository = BackgroundServiceRepository()

    override fun doWork(): Result {

        LogUtils.d_all("QueryTokenPriceWork doWork")

        // With no running wallet, nothing is queried and the run fails.
        if (!repository.isWalletRunning()) {
            return Result.failure()
        } else {
            val walletAssets = AppManager.getWalletAssets()
            // Asset names are normalized before the comparison, so any name that normalizes to the
            // stable token's value is skipped.
            val needUpdateAssetId = walletAssets.filter { asset ->
                AppManager.normalizeAssetId(asset.assetName) != ASSET.STABLE_TOKEN.value
            }

            LogUtils.d_all("QueryTokenPriceWork 通证数量：" + needUpdateAssetId.size)

            for (asset in needUpdateAssetId) {
                LogUtils.d_all("QueryTokenPriceWork 查询" + asset.assetName
                    + "的人民币价格")
                val apiService = ApiClient.getInstance("https://wallet.example/download/").getService(
                    ApiService::class.java)
                apiService.getNewPrice(asset.assetName + "/ZYLT").compose(TxSchedulerTransformer)
                    .subscribe({
                        LogUtils.d_all("QueryTokenPriceWork query " + asset.assetName
                            + " price： " + it)
                        val get = it.data
                        // A reply without data leaves the map as it was and publishes nothing.
                        if (get != null) {
                            val price = get.price
                            // An unparsable price falls back to getDefaultFee for that asset.
                            // Example: a price of "abc" gives null from toBigDecimalOrNull, so the
                            // default is stored.
                            AppManager.tokenPriceMap[asset.assetName] =
                                price.toBigDecimalOrNull() ?: AppManager.getDefaultFee(asset.assetName)
                            TxNotifier.balanceSubject.onNext(AppManager.tokenPriceMap)
                        }
                    }, {
                        // Timeouts and other errors print the same message, and the map is left as
                        // it was.
                        if (it is SocketTimeoutException) {
                            //超时
                            kotlin.io.print("QueryTokenPriceWork error")

                        } else {
                            //其他错误
                            kotlin.io.print("QueryTokenPriceWork error")
                        }

                    },
                        {

                        })
            }

            // This runs before the replies arrive, so subscribers first receive the prices already
            // in the map.
            TxNotifier.balanceSubject.onNext(AppManager.tokenPriceMap)

            return Result.success()
        }
    }

}
