/*
 * Shows the details of one token transaction that arrives in the navigation arguments, and opens a
 * block explorer page in an in-app web view. On init the presenter reads the transaction back
 * through getTx() and passes it to showTx, which fills every text view. An explorer tap goes to
 * the presenter, which calls navigationWebView with the URL it builds. The status label always
 * reads success, drawn in the receive colour over a faint tint of the same colour.
 */
package com.mw.mars.marswallet.screens.other_wallet.tx_detail

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.navigation.navOptions
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.wallet.AmountUtils
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.other_wallet.eth.EthFeeUtils
import com.mw.mars.marswallet.core.other_wallet.eth.net.TokenTx
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.App
import com.dallelin.common.drawable.DateUtils
import kotlinx.android.synthetic.main.fragment_other_wallet_tx_detail.*
import java.math.BigInteger
import kotlin.math.max
import kotlin.math.min

class OtherWalletTxDetailFragment :
        BaseFragment<OtherWalletTxDetailPresenter>(),
        TxDetailView {
    /**
     * Sends the URL and a showProgress flag under these keys to the web view destination, using
     * the default navigation animation.
     */
    override fun navigationWebView(url: String) {
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putBoolean("showProgress", true)
        navigate(this, R.id.webviewFragment, bundle, navOptions {
            anim(NavigationAnimUtils.defaultAnim())
        })
    }

    /**
     * Parsed on first access. A fragment with no arguments fails at arguments!!, and a bundle
     * missing either key makes fromBundle throw.
     */
    private val args: OtherWalletTxDetailFragmentArgs by lazy {
        OtherWalletTxDetailFragmentArgs.fromBundle(arguments!!)
    }

    override fun getTx(): TokenTx = args.transaction

    override fun addListeners() {
        super.addListeners()
        tv_block_explore.setOnClickListener { presenter?.onExplorerClick() }
    }

    override fun clearListeners() {
        super.clearListeners()
        tv_block_explore.setOnClickListener(null)
    }

    override fun getTitleText() = getString(R.string.details)
    override fun onControllerGetContentLayoutId() = R.layout.fragment_other_wallet_tx_detail
    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return OtherWalletTxDetailPresenter(this, TxDetailRepositoryImpl())
    }

    fun getAddress() = args.address

    override fun showTx(tx: TokenTx) {
        val color = ContextCompat.getColor(App.context, R.color.receive_color)
        // With the default alpha of 0.1 the background is the same RGB at alpha (0.1 *
        // 255).toInt() = 25.
        val i = color.withAlpha()
        tv_status.apply {
            setTextColor(color)
            setBackgroundColor(i)
            text = getString(R.string.other_wallet_success)
        }

        // The sign is "-" only when the sender string equals the wallet address from the
        // arguments; any other sender, including one that differs only in letter case, shows "+".
        // The raw integer value is scaled by the token's decimal count. A non-numeric value string
        // makes BigInteger throw.
        tv_pay.text = tx.from
        tv_receive.text = tx.to
        tv_value.text = "${if (tx.from == getAddress()) "-" else "+"} ${AmountUtils.toAmount(
                BigInteger(tx.value),
                tx.tokenDecimal.toInt()
        )
                .toPlainString()} ${tx.tokenSymbol}"
        // timeStamp is read as seconds.
        tv_timestamp.text = DateUtils.formatSeconds(tx.timeStamp.toLong(), "yyyy/MM/dd HH:mm:ss")
        tv_hash.text = tx.hash
        tv_block.text = tx.blockNumber
        // The fee is computed from gasPrice and gasUsed and is labelled in ether.
        tv_tx_fee.text = "${EthFeeUtils.calculateFee(
                BigInteger(tx.gasPrice),
                BigInteger(tx.gasUsed)
        )
                .toPlainString()} ether"
        // The gas price is scaled by 9 decimals, the wei to gwei factor of 10^9.
        tv_gas_price.text = "${AmountUtils.toAmount(BigInteger(tx.gasPrice), 9).toPlainString()} GWei"
        tv_gas_used.text = tx.gasUsed
    }

    // Keeps the RGB part of the color and replaces its alpha with the given fraction (clamped to 0..255).
    private fun Int.withAlpha(alpha: Float = 0.1f): Int {
        // For example, 0xFF4CAF50 with alpha 0.1 becomes 0x19000000 + 0x4CAF50 = 0x194CAF50.
        return (min(255, max(0, (alpha * 255).toInt())) shl 24) + (this and 0xffffff)
    }

}
