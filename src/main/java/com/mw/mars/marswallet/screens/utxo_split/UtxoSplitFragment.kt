/*
 * A dialog that collects a split count and a fee for one UTXO and hands validation and submission
 * to its presenter. Each text watcher asks the presenter to recheck a field, and the presenter
 * reports back through showSplitCountError and showFeeError, which set the error labels and enable
 * Save only when both fields are valid. Save calls submitSplit and the close icon calls onReset.
 * The two callbacks live only in fields and are cleared in onStop.
 */
package com.mw.mars.marswallet.screens.utxo_split

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.mw.mars.marswallet.base_screen.BaseDialogFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.Utxo
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.App
import com.dallelin.common.drawable.DialogThemeHelper
import com.dallelin.common.text.filter.InputFilterMinMax
import kotlinx.android.synthetic.main.fragment_utxo_split.*

class UtxoSplitFragment : BaseDialogFragment<UtxoSplitPresenter>(), UtxoSplitView {

    companion object {
        fun getTag() = UtxoSplitFragment::class.java.simpleName

        /**
         * The lambdas are kept in plain fields, not in the arguments Bundle, so a fragment
         * recreated by the system has no callbacks.
         */
        fun newInstance(onConfirm: () -> Unit, onDismiss: () -> Unit): UtxoSplitFragment {
            val fragment = UtxoSplitFragment()
            fragment.dismissCallback = onConfirm
            fragment.confirmCallback = onDismiss
            return fragment
        }
    }

    // Set to null in onStop, so any later invoke() does nothing.
    private var dismissCallback: (() -> Unit)? = null
    private var confirmCallback: (() -> Unit)? = null

    override val splitCount: String
        get() = et_split_count.text
    override val fee: String
        get() = et_fee.text
    // Read from the arguments under the key "utxo". newInstance sets no arguments, so this is null
    // unless the caller supplies them.
    override val utxo: Utxo?
        get() = arguments?.getParcelable("utxo")

    override fun getDialogMargin(): Int = 0

    override fun getDialogGravity(): Int = Gravity.CENTER

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun setSaveEnabled(enabled: Boolean) {
        btnSave.isEnabled = enabled
    }

    override fun getDialogWidth(): Int = DialogThemeHelper.getDialogWidth(App.context)

    // Each call builds a new presenter with its own repository and interactor.
    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return UtxoSplitPresenter(this, UtxoSplitRepository(), UtxoSplitInteractor())
    }

    override fun clearListeners() {
        super.clearListeners()
        ivClose.setOnClickListener(null)
        btnSave.setOnClickListener(null)
        // Removal works because the watchers are fields, the same instances that addListeners
        // registered.
        et_split_count.removeTextChangeWatcher(splitCountWatcher)
        et_fee.removeTextChangeWatcher(feeWatcher)
    }

    override fun onStop() {
        this.dismissCallback = null
        this.confirmCallback = null
        super.onStop()
    }

    override fun addListeners() {
        super.addListeners()
        ivClose.setOnClickListener {
            presenter?.onReset()
        }
        btnSave.setOnClickListener {
            presenter?.submitSplit()
        }
        et_split_count.addTextChangeWatcher(splitCountWatcher)
        et_fee.addTextChangeWatcher(feeWatcher)
    }

    override fun isFullScreen(): Boolean = false

    override fun showSplitCountError(error: CharSequence, valid: Boolean) {
        if (valid) {
            et_split_count.clearError()
        } else {
            et_split_count.showError(error)
        }
        // Save is enabled only when the count is valid and the fee's error label is hidden. For
        // example, a valid count with a visible fee error leaves Save disabled.
        btnSave.isEnabled = valid && et_fee.errorText.visibility != View.VISIBLE
    }

    override fun showFeeError(error: CharSequence) {
        // A blank error means the fee is valid. The split count's validity is read from whether
        // its error label is visible.
        btnSave.isEnabled = error.isBlank() && et_split_count.errorText.visibility != View.VISIBLE
        if (error.isBlank()) {
            et_fee.clearError()
        } else {
            et_fee.showError(error)
        }
    }

    // Both watchers only notify the presenter, which reads the current text back through
    // splitCount and fee.
    private val splitCountWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(s: Editable?) {
            presenter?.onSplitCountChanged()
        }
    }

    private val feeWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(s: Editable?) {
            presenter?.onFeeChanged()
        }
    }

    override fun showError(text: CharSequence) {
        tv_error.text = text
        // A blank message hides the label instead of leaving an empty line.
        if (text.isBlank()) {
            tv_error.visibility = View.GONE
        } else {
            tv_error.visibility = View.VISIBLE
        }
    }

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_utxo_split

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assigning the array replaces any filters set by the layout.
        et_split_count.filters = arrayOf<InputFilter>(InputFilterMinMax(1, 10))
        et_split_count.inputType = InputType.TYPE_CLASS_NUMBER
        et_fee.filters = arrayOf<InputFilter>(InputFilterMinMax(1, 1000))
        et_fee.inputType = InputType.TYPE_CLASS_NUMBER
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Runs the stored callback and closes the dialog after a short delay
    override fun notifyDismissed() {
        // The callback field is read when the task runs after 500 ms. If onStop has cleared it by
        // then, only dismiss() runs.
        App.handler.postDelayed({
            dismissCallback?.invoke()
            dismiss()
        }, 500)
    }

    // Unlike notifyDismissed, this runs the callback and closes at once.
    override fun confirmAndDismiss() {
        confirmCallback?.invoke()
        dismiss()
    }

}
