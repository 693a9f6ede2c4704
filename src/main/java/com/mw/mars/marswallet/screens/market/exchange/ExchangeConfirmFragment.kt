/*
 * Shows a confirmation screen for a coin exchange built from navigation arguments and runs a
 * two-step submit through RequestSender. Pressing confirm sends the exchange info as a cmd 8
 * request and starts a progress dialog that reports failure on timeout. The submit-response
 * observer reads the returned swapId and sends a cmd 10 query for it. The progress-response
 * observer then stops the timeout and opens the detail screen with both results. The dialog's
 * pending timeout is cancelled and both observers are removed in onDestroyView.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.google.gson.Gson
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.request.RequestSender
import com.mw.mars.marswallet.core.entities.ExchangeDetail
import com.mw.mars.marswallet.core.entities.exchange_res.ExchangeBaseResponse
import com.mw.mars.marswallet.core.entities.exchange_res.ExchangeResultResponse
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.helpers.MarsUriUtils
import com.mw.mars.marswallet.core.helpers.getExtraProfitRate
import com.mw.mars.marswallet.core.helpers.parseBigDecimalOrZero
import com.mw.mars.marswallet.core.utils.LogUtils
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.core.views.ac_process_dialog.ACProgressFlower
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.market.MarketRepositoryImpl
import com.mw.mars.marswallet.screens.market.MarketView
import com.mw.mars.marswallet.screens.market.QuotationChartPresenter
import com.dallelin.common.image.ImageWrapper
import com.dallelin.ui.widget.TitleBarView
import kotlinx.android.synthetic.main.fragment_exchange_confirm.*
import org.jetbrains.anko.dip
import org.json.JSONArray
import org.json.JSONObject

class ExchangeConfirmFragment : BaseFragment<QuotationChartPresenter>(), MarketView {
    /**
     * Parsed lazily on first access; the !! throws if the fragment was created without an
     * arguments bundle.
     */
    private val args:ExchangeConfirmFragmentArgs by lazy {
        ExchangeConfirmFragmentArgs.fromBundle(this.arguments!!)
    }

    /**
     * Set only by the submit observer on code 0 and read when navigating; it stays null if a
     * progress response arrives without a successful submit.
     */
    private var exchangeResult:ExchangeResultResponse? = null

    /**
     * Built on first use and reused for later submits; dropped in onDestroyView.
     */
    private var progressDialog:ACProgressFlower? = null

    private fun showProgressDialog(){
        if (progressDialog == null){
            progressDialog = ACProgressFlower.Builder(this.requireContext()).build()
        }
        // The callback runs only if no response observer calls cancelTimeout before the 15 timeout
        // elapses.
        progressDialog?.showWithTimeout(15) {
            showMessage(getString(R.string.submit_failure))
        }
    }

    override fun addListeners() {
        title_bar.setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener{
            override fun leftClick() {
                findNavController().popBackStack()
            }
        })

        exchange_confirm_btn.setClickAction {
            // When exchangeInfo is null nothing is sent, but the dialog below still shows and ends
            // with the failure message on timeout.
            args.exchangeInfo?.apply {
                // Serialising with Gson and re-parsing as JSONObject lets cmd and userId be added,
                // replacing any fields of the same name.
                var startJson = JSONObject(Gson().toJson(this))
                startJson.put("cmd", 8)
                startJson.put("userId", AppManager.unitName)
                RequestSender.instance.send(startJson.toString())
            }

            showProgressDialog()
        }


    }

    override fun clearListeners() {
        title_bar.setTitleBarOnClickListener(null)
        exchange_confirm_btn.setOnClickListener(null)
    }

    override fun getTitleText(): String {
        return getString(R.string.exchange_confirm)
    }

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_exchange_confirm
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return QuotationChartPresenter(this, MarketRepositoryImpl())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both coin rows reuse the same child ids, so each lookup is scoped to its own container
        // view.
        exchange_src_coin.findViewById<TextView>(R.id.tv_coin_label).text =  this.requireContext().getString(R.string.exchange_src)

        ImageWrapper.load(exchange_src_coin.findViewById<ImageView>(R.id.iv_coin_icon),AppManager.getAssetIconOrUrl(args.exchangeInfo?.srcCoin?.coinLogo), R.drawable.ic_asset_default, 1)
        exchange_src_coin.findViewById<TextView>(R.id.tv_coin_name).text = args.exchangeInfo?.srcCoin?.symbol

        tv_src_addr.text = args.exchangeInfo?.returnAddress

        // The memo line is hidden when the memo is null or blank, and its text is set only when it
        // is shown.
        tv_src_memo.visibility = if (args.exchangeInfo?.returnMemo.isNullOrBlank()) View.GONE else View.VISIBLE
        if (tv_src_memo.visibility == View.VISIBLE) {
            tv_src_memo.text = getString(R.string.exchange_src_memo_hint) + ": " + (args.exchangeInfo?.returnMemo ?: "")
        }

        exchange_dest_coin.findViewById<TextView>(R.id.tv_coin_label).text =  this.requireContext().getString(R.string.exchange_dest)

        ImageWrapper.load(exchange_dest_coin.findViewById<ImageView>(R.id.iv_coin_icon),AppManager.getAssetIconOrUrl(args.exchangeInfo?.destCoin?.coinLogo), R.drawable.ic_asset_default, 1)
        exchange_dest_coin.findViewById<TextView>(R.id.tv_coin_name).text = args.exchangeInfo?.destCoin?.symbol

        tv_dest_addr.text = args.exchangeInfo?.receiptAddress

        tv_dest_memo.visibility = if (args.exchangeInfo?.receiptMemo.isNullOrBlank()) View.GONE else View.VISIBLE
        if (tv_dest_memo.visibility == View.VISIBLE) {
            tv_dest_memo.text = getString(R.string.exchange_dest_memo_hint) + ": " + (args.exchangeInfo?.receiptMemo ?: "")
        }

        args.exchangeInfo?.apply {
            try {
                // Without a receipt address, or if the QR code fails, only the QR code is skipped
                if (this.receiptAddress.isNullOrBlank()) {
                    return@apply
                }
                val dm = DisplayMetrics()
                activity?.windowManager?.defaultDisplay?.getMetrics(dm)
                val density = dm.density

                // dip(128) already converts to pixels and is then multiplied by density again; at
                // density 2 this gives 256 × 2 = 512 pixels per side.
                val qrSize = Math.ceil((requireContext().dip(128) * density).toDouble()).toFloat().toInt()

                // The QR amount is the exchange amount as a number, zero when it does not parse.
                val uri = MarsUriUtils.buildMarsUri(this.receiptAddress!!, parseBigDecimalOrZero(this.amount))
                // A null context or a failed encode throws here and is caught below, leaving the
                // QR view empty while the rest of the screen still works.
                val qrBitmap = MarsUriUtils.generateQrCode(uri, qrSize, qrSize, ContextCompat.getColor(this@ExchangeConfirmFragment.context!!, R.color.common_text_color), ContextCompat.getColor(this@ExchangeConfirmFragment.context!!, R.color.colorPrimary))
                exchange_qrview.setImageBitmap(qrBitmap)
            } catch (e:Exception) {
                LogUtils.Logger.log("exchange confirm qr code failed: ${e.message}")
                return@apply
            }
        }

        LiveDataBus.instance
            .with("exchangeSubmitResponse", ExchangeBaseResponse::class.java)
            .observe(lifecycleOwner, Observer {
                // Code 0 is handled as success and code 6 as a rate error; any other code is
                // ignored, so the dialog runs on until its timeout.
                if (it?.code == 0) {
                    val gson = Gson()
                    // The untyped data payload is re-serialised with Gson so it can be mapped onto
                    // ExchangeResultResponse.
                    exchangeResult = gson.fromJson(gson.toJson(it.data), ExchangeResultResponse::class.java)
                    LogUtils.Logger.log("websocket, sumit exchange response swapId=${exchangeResult?.swapId}")

                    //分兩階段使用ws: 1. 等待信息提交成功返回swapId；2. 使用swapId查詢兌換詳情
                    if (exchangeResult?.swapId.isNullOrBlank()) {
                        // A success code without a swapId is still a failure, so the timeout is
                        // stopped and the message shown at once.
                        progressDialog?.cancelTimeout()
                        showMessage(this.requireContext().getString(R.string.submit_failure))
                    } else {
                        var qurySwapIdJson = JSONObject()
                        qurySwapIdJson.put("cmd", 10)
                        // The swapId is sent as a one-element JSON array.
                        qurySwapIdJson.put("swapId", JSONArray(arrayOf(exchangeResult?.swapId)))
                        RequestSender.instance.send(qurySwapIdJson.toString())
                    }
                } else if (it?.code == 6) {
                   progressDialog?.cancelTimeout()
                    showMessage(getString(R.string.exchange_rate_error))
                }
            })

        LiveDataBus.instance.with("exchangeProgressResponse", ExchangeDetail::class.java)
            .observe(lifecycleOwner, Observer {
                // Every progress response navigates, whatever its content, and passes
                // exchangeResult even when it is still null.
                progressDialog?.cancelTimeout()
                val bundle = Bundle()
                bundle.putParcelable("exchangeDetail", it)
                bundle.putParcelable("exchangeResult", exchangeResult)
                // Precisions fall back to 8 when the coin or its precision is missing.
                bundle.putInt("srcCoinPrecision", args.exchangeInfo?.srcCoin?.precision ?: 8)
                bundle.putInt("destCoinPrecision", args.exchangeInfo?.destCoin?.precision ?: 8)

                navigate(R.id.exchangeDetailFragment, bundle, navOptions {
                    // Popping up to navMainFragment takes this screen off the back stack, so going
                    // back from the detail screen skips the confirmation.
                    popUpTo = R.id.navMainFragment
                    anim(NavigationAnimUtils.defaultAnim())
                })
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling first keeps the timeout callback from showing a message after the view is
        // gone.
        progressDialog?.cancelTimeout()
        progressDialog = null
        // Removing the observers on both keys stops a recreated view from stacking a second set on
        // the same bus entries.
        LiveDataBus.instance.with("exchangeSubmitResponse").removeObservers(lifecycleOwner)
        LiveDataBus.instance.with("exchangeProgressResponse").removeObservers(lifecycleOwner)
    }
}
