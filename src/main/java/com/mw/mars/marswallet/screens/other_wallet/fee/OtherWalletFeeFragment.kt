/*
 * Lets the user edit the gas price and gas limit and returns them to whoever opened the screen.
 * Navigation arguments supply the starting values, which FeePresenterImpl parses, writes into the
 * two EditTexts and turns into a summary. Text watchers forward each edit to the presenter. The OK
 * button makes the presenter call `showGasEstimate`, which invokes the confirm callback and pops
 * back. The callback is static in the companion object, so the caller must set it before
 * navigating here, and `onDestroy` clears it.
 */
package com.mw.mars.marswallet.screens.other_wallet.fee

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.core.views.MarsButton
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.text.filter.InputFilterMinMax
import java.math.BigDecimal
import java.math.BigInteger

class OtherWalletFeeFragment : BaseFragment<FeePresenterImpl>(), FeeView {

    /**
     * Forwards the whole field text after every edit, including partial values typed along the
     * way. The other two callbacks just delegate to the interface defaults.
     */
    private val gasPriceWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(s: Editable?) {
            presenter?.onGasPriceChanged(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) =
            super.beforeTextChanged(s, start, count, after)

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) =
            super.onTextChanged(s, start, before, count)
    }

    private val gasLimitWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(s: Editable?) {
            presenter?.onGasLimitChanged(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) =
            super.beforeTextChanged(s, start, count, after)

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) =
            super.onTextChanged(s, start, before, count)
    }

    /**
     * The arguments are read lazily, only on first use, which is when the presenter's `init` asks
     * for them. `arguments!!` throws if the fragment was started without a bundle.
     */
    private val argsLazy = lazy { OtherWalletFeeFragmentArgs.fromBundle(arguments!!) }
    private val args: OtherWalletFeeFragmentArgs
        get() = argsLazy.value

    override fun showGasEstimate(gasPrice: BigDecimal, gasLimit: BigInteger) {
        // The caller receives the values before the back stack is popped. With no callback set,
        // the screen still closes and the values are dropped.
        confirmCallback?.let { it(gasPrice, gasLimit) }
        val navController = findNavController()
        navController.popBackStack()
    }

    override fun showFeeEstimate(gasPrice: BigDecimal, gasLimit: BigInteger) {
        // `setText` fires any text watcher already attached, which would send the same values back
        // through the presenter.
        this.requireView().findViewById<EditText>(R.id.et_gasswei).setText(gasPrice.toString())
        this.requireView().findViewById<EditText>(R.id.et_gasslimit).setText(gasLimit.toString())
    }

    override fun showFeeError(feeText: String) {
        this.requireView().findViewById<TextView>(R.id.tv_fee_result).also { txt ->
            txt.text = feeText
        }
    }

    override fun getGasPrice(): BigDecimal {
        // The navigation arguments are parsed fresh on each call.
        return BigDecimal(args.gasPrice)
    }

    override fun getGasLimit(): BigInteger {
        return BigInteger(args.gasLimit)
    }

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_other_wallet_fee
    }

    override fun addListeners() {
        super.addListeners()
        // These watcher instances are the same fields removed in `clearListeners`, which is what
        // lets the removal match.
        this.requireView().findViewById<EditText>(R.id.et_gasswei).addTextChangedListener(gasPriceWatcher)
        this.requireView().findViewById<EditText>(R.id.et_gasslimit).addTextChangedListener(gasLimitWatcher)
        requireView().findViewById<MarsButton>(R.id.btnOk).setOnClickListener {
            presenter?.confirm()
        }
    }

    override fun clearListeners() {
        super.clearListeners()
        this.requireView().findViewById<EditText>(R.id.et_gasswei).removeTextChangedListener(gasPriceWatcher)
        this.requireView().findViewById<EditText>(R.id.et_gasslimit).removeTextChangedListener(gasLimitWatcher)
        requireView().findViewById<MarsButton>(R.id.btnOk).setOnClickListener(null)
    }

    override fun getTitleText(): String {
        return getString(R.string.other_wallet_fee_set)
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return FeePresenterImpl(this, FeeRepositoryImpl(), FeeState())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both fields get the same filter with bounds 0 and Int.MAX_VALUE.
        this.requireView().findViewById<EditText>(R.id.et_gasslimit).also { txt ->
            txt.filters = arrayOf(InputFilterMinMax(0, Int.MAX_VALUE))
        }
        this.requireView().findViewById<EditText>(R.id.et_gasswei).also { txt ->
            txt.filters = arrayOf(InputFilterMinMax(0, Int.MAX_VALUE))
        }
    }

    override fun onDestroy() {
        // The callback is static and would otherwise keep the caller's lambda alive after this
        // screen is gone.
        confirmCallback = null
        super.onDestroy()
    }

    /**
     * Only one callback exists for all instances of this fragment, so setting it again replaces
     * the earlier one.
     */
    companion object {
        // Receives the chosen gas price and gas limit when the user confirms
        private var confirmCallback: ((gasPrice: BigDecimal, gasLimit: BigInteger) -> Unit)? = null

        /**
         * Passing null clears the callback.
         */
        fun setConfirmCallback(callback: ((gasPrice: BigDecimal, gasLimit: BigInteger) -> Unit)?) {
            this.confirmCallback = callback
        }
    }
}
