/*
 * Drives the send screen as the view half of an MVP pair: input from the recipient field, amount,
 * address name, fee dialog and expiry dialog is forwarded to SendPresenter, and the presenter
 * calls back through the SendView methods to show errors, balances, fees and contact details.
 * Watchers live in fields so that addListeners and clearListeners can attach and detach the same
 * instances, and the two calls are meant to be paired. Fees are kept as an offset from minFee on a
 * seek bar inside a bottom sheet. Navigating to address search or address change first registers a
 * result callback, and most methods read views through requireView, so they need the fragment's
 * view to exist.
 */
package com.mw.mars.marswallet.screens.send

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.integration.android.IntentIntegrator
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.helpers.ExpirePeriod
import com.mw.mars.marswallet.core.helpers.TagFormatter
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.convertToMarsStringNoComma
import com.mw.mars.marswallet.core.helpers.formatMarsStringNoComma
import com.mw.mars.marswallet.core.views.MarsButton
import com.mw.mars.marswallet.core.views.MarsEditText
import com.mw.mars.marswallet.core.views.PasteEditText
import com.mw.mars.marswallet.core.views.SnackBarListener
import com.mw.mars.marswallet.core.text.filter.InputFilterDefaults
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.core.utils.LogUtils
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.address_search.AddressSearchFragment
import com.mw.mars.marswallet.screens.change_address.ChangeAddressFragment
import com.mw.mars.marswallet.screens.qr.ScanQrActivity
import com.dallelin.common.utils.ViewUtils
import com.dallelin.common.drawable.DrawableHelper
import com.dallelin.common.locale.span.SpanBuilder
import com.dallelin.common.permission.PermissionGranter
import org.jetbrains.anko.dip
import java.math.BigDecimal
import java.math.BigInteger

/**
 * Values the presenter reads from the screen (amount, comment, address name, asset id) are read on
 * demand from the views or from the navigation arguments, and are not cached.
 */
class SendFragment : BaseFragment<SendPresenter>(), SendView {

    /**
     * Reports every edit of the recipient field to the presenter as the current target token. As a
     * SnackBarListener, a dismissed snackbar makes the presenter show the current tags again.
     */
    private val tokenWatcher = object : TextChangeWatcher, SnackBarListener {
        override fun onDismiss() {
            presenter?.showCurrentTags()
        }

        override fun afterTextChanged(editable: Editable?) {
            presenter?.setCurrentTargetToken(editable.toString())
        }
    }

    private val addressNameWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(s: Editable) {
            presenter?.setAddressName(s.toString())
        }
    }

    /**
     * Keeps the fee hint and the send-all button mutually exclusive: an empty or blank amount
     * shows send-all and hides the fee line, and any other text does the opposite.
     */
    private val amountWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(editable: Editable?) {
            if (editable == null || editable.isBlank()) {
                presenter?.setAmount(BigDecimal.ZERO)
                // 金额为空的情况下隐藏手续费提示
                requireView().findViewById<TextView>(R.id.usedFee).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btnSendAll).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.usedFee).visibility = View.VISIBLE
                // 金额不是空的情况下，隐藏向全部转账按钮
                requireView().findViewById<TextView>(R.id.btnSendAll).visibility = View.GONE

                // Commas are stripped before parsing, so "1,234.5" becomes 1234.5; text that still
                // fails to parse is sent as zero.
                presenter?.setAmount(editable.toString().replace(",", "").toBigDecimalOrNull() ?: BigDecimal.ZERO)
            }
        }
    }

    /**
     * Starts a delayed transition on the root so the next visibility changes animate. The root
     * must be a ConstraintLayout or the cast throws. When animate is true a 300 ms AutoTransition
     * is used; otherwise the platform default transition is used.
     */
    private fun animateLayoutChange(animate: Boolean = false) {
        view?.findViewById<View>(R.id.sendRootView)
            ?.let {
                when (animate) {
                    true -> TransitionManager.beginDelayedTransition(it as ConstraintLayout, AutoTransition().apply { duration = 300 })
                    else -> TransitionManager.beginDelayedTransition(it as ConstraintLayout)
                }
            }
    }

    /**
     * Parsed once, on first use. The fragment must have been given arguments, or the !! throws.
     */
    private val args: SendFragmentArgs by lazy { SendFragmentArgs.fromBundle(arguments!!) }

    /**
     * Created in onAttach from the host activity and cleared in onDetach, so scanQR does nothing
     * while the fragment is detached.
     */
    private var permissionRequester: PermissionGranter? = null

    override val assetId
        get() = args.assetId

    /**
     * Parses the raw field text directly; anything BigDecimal rejects, including empty text,
     * yields zero instead of throwing.
     */
    override val amount: BigDecimal
        get() = try {
            val str = requireView().findViewById<AppCompatEditText>(R.id.amount).text.toString()
            BigDecimal(str)
        } catch (e: Exception) {
            BigDecimal.ZERO
        }

    override val comment: String
        get() = requireView().findViewById<AppCompatEditText>(R.id.comment).text.toString()

    /**
     * Asks for the camera permission first. The scan starts only once the permission is granted,
     * with IntentIntegrator limited to QR codes, ScanQrActivity as the capture screen and no beep,
     * and the result returns through onActivityResult.
     */
    override fun scanQR() {
        permissionRequester
            ?.request(Manifest.permission.CAMERA)
            ?.run {
                onGranted {
                    IntentIntegrator
                        .forSupportFragment(this@SendFragment)
                        .apply {
                            setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                            setCaptureActivity(ScanQrActivity::class.java)
                            setBeepEnabled(false)
                        }
                        .initiateScan()
                }
                // Only a permanent denial shows a message; an ordinary denial does nothing here.
                onNeverAskAgain {
                    showMessage(getString(R.string.camera_permission_denied))
                }
            }
    }

    override fun showUtxoErrorDialog(error: String) {
        showAlert(error, getString(R.string.ok), {})
    }

    override fun setSubmitEnabled(enable: Boolean) {
    }

    override fun setInputEnabled(enabled: Boolean) {
    }

    /**
     * Measuring paint, created on the first non-empty call and reused afterwards.
     */
    private var measurePaint: Paint? = null
    /**
     * Shrinks the amount text as it nears the field width, and falls back to 14sp when the field
     * is empty.
     */
    override fun adjustAmountTextSize() {
        if (requireView().findViewById<MarsEditText>(R.id.amount).text.isNullOrBlank()) requireView().findViewById<MarsEditText>(R.id.amount).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        else {
            if (measurePaint == null) {
                measurePaint = (Paint()).apply {
                    textSize = context!!.resources.getDimensionPixelSize(R.dimen.common_text_xxxxsmall_size).toFloat()
                }
            }
            // Width the current text would take at the small reference size.
            val ff = measurePaint!!.measureText(requireView().findViewById<MarsEditText>(R.id.amount).text.toString())
            // Usable width inside the field's horizontal padding.
            val fffff = requireView().findViewById<MarsEditText>(R.id.amount).width - requireView().findViewById<MarsEditText>(R.id.amount).paddingLeft - requireView().findViewById<MarsEditText>(R.id.amount).paddingRight
            // Shrinking starts only once the text uses more than 90% of the usable width. Text 950
            // px wide in 1000 px gives 0.95 - 0.9 = 0.05, so the size becomes 20 × 0.95 = 19; text
            // 800 px wide gives a negative value, which is clamped to 0 and keeps size 20.
            var f = ff / fffff - 0.9f
            f = if (f < 0) 0f else f
            requireView().findViewById<MarsEditText>(R.id.amount).setTextSize((20 * (1 - f)))
        }
    }

    override fun showCantSendToExpiredError() {
        showAlert(getString(R.string.send_error_expired_address), getString(R.string.ok), {})
    }

    override fun focusAmount() {
        requireView().findViewById<MarsEditText>(R.id.amount).requestFocus()
    }

    /**
     * Puts the recipient field into its error state and hides the contact category and name lines
     * set by showContactInfo.
     */
    override fun showTokenError() {
        requireView().findViewById<TextView>(R.id.tokenError).visibility = View.VISIBLE
        requireView().findViewById<PasteEditText>(R.id.token).setStateError(true)

        requireView().findViewById<TextView>(R.id.contactCategory).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.contactName).visibility = View.GONE
    }

    override val isAmountEmpty: Boolean
        get() = requireView().findViewById<MarsEditText>(R.id.amount).text.isNullOrBlank()

    override val addressName: String
        get() = requireView().findViewById<EditText>(R.id.addressName).text?.toString() ?: ""

    /**
     * The callback is registered before navigating, so the address picked in AddressSearchFragment
     * goes straight to the presenter as the new target.
     */
    override fun openAddressSearch() {
        AddressSearchFragment.requestAddressUpdate { address ->
            presenter?.setTargetAddress(address)
        }
        navigate(directions = SendFragmentDirections.actionSendToAddressSearch())
    }

    override val outgoingAddressFromArgs: String
        get() = args.outgoingTransAddress

    override fun showNotMarsAddressError() {
        showMessage(getString(R.string.send_error_not_mars_address))
    }

    /**
     * Hides the error text and empties the recipient field.
     */
    override fun clearTokenError() {
        requireView().findViewById<TextView>(R.id.tokenError).visibility = View.GONE

        requireView().findViewById<PasteEditText>(R.id.token).clearText()
    }

    /**
     * Wires each control to a presenter action. clearListeners must undo this, and it removes the
     * same watcher instances.
     */
    override fun addListeners() {
        requireView().findViewById<MarsButton>(R.id.btnNext).setClickAction { presenter?.submit() }
        requireView().findViewById<TextView>(R.id.btnSendAll).setClickAction { presenter?.sendAll() }
        requireView().findViewById<ImageView>(R.id.scanQRIMG).setClickAction { presenter?.scanQr() }
        requireView().findViewById<ImageView>(R.id.iv_search).setClickAction { presenter?.openAddressSearch() }
        requireView().findViewById<ImageView>(R.id.btnExpandAdvanced).setClickAction { presenter?.toggleAdvanced() }
        requireView().findViewById<ImageView>(R.id.btnExpandEditAddress).setClickAction { presenter?.toggleEditAddress() }
        requireView().findViewById<TextView>(R.id.btnChangeAddress).setClickAction { presenter?.openOutgoingAddressChange() }
        requireView().findViewById<TextView>(R.id.tv_expires).setClickAction { presenter?.openExpireDate() }

        requireView().findViewById<EditText>(R.id.addressName).addTextChangedListener(addressNameWatcher)

        requireView().findViewById<TextView>(R.id.feeValue).setClickAction {
            presenter?.openFeeDialog()
        }

        requireView().findViewById<MarsEditText>(R.id.amount).let { input ->
            input.addTextChangedListener(amountWatcher)
            // Replaces any existing filters with a single InputFilterDefaults built with 8.
            input.filters = Array<InputFilter>(1) { InputFilterDefaults(8) }
            // Focus changes, and the keyboard action on the token field, go to helper listeners
            // that hold a reference to this fragment.
            input.setOnFocusChangeListener(AmountFocusListener(this))
        }
        requireView().findViewById<PasteEditText>(R.id.token).let { input ->
            input.addWatcher(tokenWatcher)
            input.setOnFocusChangeListener(TokenFocusListener(this))
            input.setOnEditorActionListener(TokenEditorActionListener(this))
        }
    }

    /**
     * Mirrors addListeners: click listeners are set to null, watchers are removed by identity, and
     * the amount filters are emptied, so the field accepts any text until listeners are added
     * again.
     */
    override fun clearListeners() {
        requireView().findViewById<MarsButton>(R.id.btnNext).setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.btnSendAll).setOnClickListener(null)
        requireView().findViewById<ImageView>(R.id.scanQRIMG).setOnClickListener(null)
        requireView().findViewById<ImageView>(R.id.btnExpandAdvanced).setOnClickListener(null)
        requireView().findViewById<ImageView>(R.id.btnExpandEditAddress).setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.btnChangeAddress).setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.tv_expires).setOnClickListener(null)
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener(null)

        requireView().findViewById<EditText>(R.id.addressName).removeTextChangedListener(addressNameWatcher)

        requireView().findViewById<MarsEditText>(R.id.amount).let { input ->
            input.removeTextChangedListener(amountWatcher)
            input.filters = emptyArray()
            input.onFocusChangeListener = null
        }

        requireView().findViewById<PasteEditText>(R.id.token).let { input ->
            input.removeWatcher(tokenWatcher)
            input.onFocusChangeListener = null
            input.setOnEditorActionListener(null)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showOutgoingAddress(walletAddress: WalletAddress, isAutogenerated: Boolean) {
        requireView().findViewById<TextView>(R.id.trans_address_title).text = getString(R.string.outgoing_address).toUpperCase()
        requireView().findViewById<TextView>(R.id.auto_gen_flag).visibility = if (isAutogenerated) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.trans_address_value).apply {
            text = walletAddress.walletID
        }
        requireView().findViewById<EditText>(R.id.addressName).setText(walletAddress.label)
        // Only the NEVER period gets its own label; every other duration is shown with the 24-hour
        // label.
        requireView().findViewById<TextView>(R.id.tv_expires).text = getString(if (walletAddress.duration == ExpirePeriod.NEVER.value) R.string.never else R.string.hours24)
    }

    /**
     * Passes the flag to setSubmitEnabled, then starts a default layout transition for whatever
     * changes follow.
     */
    override fun updateLayoutTransition(enabled: Boolean) {
        setSubmitEnabled(enabled)
        animateLayoutChange()
    }

    /**
     * The category line appears only when tags exist and the name line only when an address is
     * known. The contact icon is attached when either is present and removed when both are absent.
     */
    override fun showContactInfo(address: WalletAddress?, tags: List<Tag>) {
        requireView().findViewById<TextView>(R.id.contactCategory).apply {
            if (tags.isNotEmpty()) ViewUtils.setVisibility(this, View.VISIBLE, false)
            else ViewUtils.setVisibility(this, View.GONE, false)
        }

        val contactDrawable = if (address == null && tags.isEmpty()) null else DrawableHelper.getSizedDrawable(
            context!!,
            R.drawable.ic_contact,
            context!!.dip(16f),
            context!!.dip(16f)
        )
        requireView().findViewById<TextView>(R.id.contactName).apply {
            setCompoundDrawables(contactDrawable, null, null, null)
        }
        requireView().findViewById<TextView>(R.id.contactName).apply {
            if (address != null) ViewUtils.setVisibility(this, View.VISIBLE, false)
            else ViewUtils.setVisibility(this, View.GONE, false)
        }
        // A null label leaves the previous name text unchanged, while a blank label shows the
        // no-name string.
        address
            ?.label
            ?.also { label -> requireView().findViewById<TextView>(R.id.contactName).text = if (label.isBlank()) getString(R.string.no_name) else label }
        requireView().findViewById<TextView>(R.id.contactCategory).text = TagFormatter.format(tags, context!!)
    }

    override fun getTitleText(): String {
        return getString(R.string.send)
    }

    /**
     * Returns the existing presenter when there is one, so repeated calls do not build a second
     * presenter.
     */
    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return presenter ?: SendPresenter(this@SendFragment, SendRepository(), SendInteractor())
    }

    override fun onActivityResult(i: Int, resultCode: Int, data: Intent?) {
        // Only results with IntentIntegrator's request code and non-null data are handled; the
        // decoded contents are passed to the presenter.
        if (i == IntentIntegrator.REQUEST_CODE && data != null) presenter?.onScanQrResult(IntentIntegrator.parseActivityResult(resultCode, data).contents)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a FragmentActivity or this cast throws.
        permissionRequester = PermissionGranter((context as FragmentActivity))
    }

    override fun onDetach() {
        permissionRequester = null
        super.onDetach()
    }

    /**
     * Hiding the keyboard counts as finishing amount entry, so validation runs only if the amount
     * field still has focus.
     */
    override fun onHideKeyboard() {
        super.onHideKeyboard()
        if (requireView().findViewById<MarsEditText>(R.id.amount).isFocused) {
            presenter?.validateAmount()
        }
    }

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_send
    }

    /**
     * Built once by showFeeDialog and shown again on later calls.
     */
    private var feeDialog: BottomSheetDialog? = null

    override fun initFee(minFee: Int, maxFee: Int, currentFee: Int) {
        val rootView = requireView().findViewById<Group>(R.id.fee_group)
        // The fee row is hidden only when the range is inverted; an equal minimum and maximum
        // still shows it.
        val visible = maxFee >= minFee
        LogUtils.Logger.log("SendFragment, initFee, minFee=$minFee, maxFee=$maxFee, crtFee=$currentFee")
        if (!visible) rootView.visibility = View.GONE
        else rootView.visibility = View.VISIBLE

        // Turns the absolute fee into the offset that updateFeeValue expects; updateFeeValue adds
        // minFee back.
        updateFeeValue(currentFee - minFee, minFee)
    }

    override fun showAvailableBalance(available: BigInteger) {
        // Send-all can be used only with a positive balance; a zero balance leaves the button
        // disabled.
        requireView().findViewById<View>(R.id.btnSendAll).isEnabled = available > BigInteger.ZERO
        // The hint is the "available" label, the balance formatted without commas and the asset
        // label, separated by spaces.
        requireView().findViewById<MarsEditText>(R.id.amount).hint = SpanBuilder().apply {
            append(getString(R.string.available))
            append(" ")
            append(available.convertToMarsStringNoComma())
            append(" ")
            append(AppManager.getAssetIdLabel(context!!, assetId))
        }
    }

    override fun setEditAddressExpanded(expanded: Boolean, initState: Boolean) {
        // The initial call skips the rotation time and the layout transition, so the first state
        // appears without animation. Later toggles rotate over 500 ms.
        rotateArrow(requireView().findViewById(R.id.btnExpandEditAddress), expanded, if (initState) 0L else 500L)
        if (!initState) animateLayoutChange()
        if (expanded) requireView().findViewById<Group>(R.id.editAddressGroup).changeVisibility(View.VISIBLE, false)
        else requireView().findViewById<Group>(R.id.editAddressGroup).changeVisibility(View.GONE, false)
    }

    override fun setAmount(amount: BigDecimal) {
        requireView().findViewById<MarsEditText>(R.id.amount).apply {
            // Commas are removed from the formatted value so the text parses back in amountWatcher
            // and in the amount getter; the cursor then moves to the end.
            setText(amount.formatMarsStringNoComma().replace(",", ""))
            setSelection(text?.length ?: 0)
        }
    }

    /**
     * Builds a new bottom sheet on each call and preselects NEVER or the one-day option from the
     * current duration.
     */
    private fun showExpireDateSettingDlg(duration: Long) {
        BottomSheetDialog(requireContext(), R.style.common_bottom_sheet_style).also { dialog ->
            val itemView = LayoutInflater.from(dialog.context).inflate(R.layout.expire_date_dialog_layout, null)
            dialog.setContentView(itemView)
            var radioGroup: RadioGroup? = itemView.findViewById(R.id.expire_time_radiogroup)
            radioGroup!!.check(if (duration == ExpirePeriod.NEVER.value) R.id.expire_never_radiobtn else R.id.expire_day_radiobtn)
            itemView.findViewById<View>(R.id.certain_time_btn).setClickAction {
                dialog.dismiss()
                // Any checked button other than the never button maps to the DAY period.
                val period = if (radioGroup?.checkedRadioButtonId == R.id.expire_never_radiobtn) ExpirePeriod.NEVER.value else ExpirePeriod.DAY.value
                presenter?.setExpireDate(period)
            }
        }.show()
    }

    override fun showExpireDate(duration: Long) {
        showExpireDateSettingDlg(duration)
    }

    /**
     * The seek bar's progress is the fee minus minFee. With minFee 100, maxFee 500 and currentFee
     * 250, the bar runs from 0 to 400 and sits at 150.
     */
    override fun showFeeDialog(currentFee: Int, minFee: Int, maxFee: Int) {
        var seekBar: AppCompatSeekBar? = null
        var curFeeTV: TextView? = null
        var feeEt: EditText? = null
        var feeErrTip: TextView? = null
        var certainBtn: TextView? = null
        var minFeeTV: TextView? = null
        var maxFeeTV: TextView? = null
        // 弹窗只创建一次，之后只重新显示
        if (feeDialog == null) {
            // Views and listeners are set up only while the dialog is being created; the listeners
            // below capture these views.
            val rootView = LayoutInflater.from(context).inflate(R.layout.layout_fee_dialog, null)
            seekBar = rootView.findViewById(R.id.feeSeekBar)
            minFeeTV = rootView.findViewById(R.id.minFeeValue)
            maxFeeTV = rootView.findViewById(R.id.maxFeeValue)
            curFeeTV = rootView.findViewById(R.id.feeProgressValue)
            feeEt = rootView.findViewById(R.id.et_fee)
            feeErrTip = rootView.findViewById(R.id.fee_err_tip)
            certainBtn = rootView.findViewById(R.id.certain_fee_btn)
            // Numeric keyboard only, with a hint built from the allowed range.
            feeEt!!.inputType = InputType.TYPE_CLASS_NUMBER
            feeEt!!.hint = String.format(getString(R.string.fee_input_hint), minFee, maxFee)
            feeEt!!.addTextChangedListener(object : TextChangeWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // Spaces are removed before parsing.
                    var feeVal = editable.toString().trim().replace(" ", "")
                    // Clearing the field removes any error and enables confirm again, because
                    // confirm then falls back to the seek bar value.
                    if (feeVal.isBlank()) {
                        feeEt!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        feeErrTip!!.text = ""
                        certainBtn!!.isEnabled = true
                    } else {
                        feeEt!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                        // Text that is not an Int falls back to minFee for the bar. Digit strings
                        // too large for Int are still compared by their full value.
                        var fee = feeVal.toIntOrNull() ?: minFee
                        // The full numeric value drives the range check, while fee drives the bar.
                        // With min 100 and max 500, typing 50 shows the min error, disables
                        // confirm and moves the bar to 0; typing 700 shows the max error, disables
                        // confirm and moves the bar to 400.
                        val feeNum = feeVal.toBigDecimalOrNull() ?: BigDecimal(fee)
                        if (feeNum < BigDecimal(minFee) || feeNum > BigDecimal(maxFee)) {
                            if (feeNum > BigDecimal(maxFee)) {
                                fee = maxFee
                                feeErrTip!!.text = getString(R.string.max_fee_error, maxFee.toString())
                                certainBtn!!.isEnabled = false
                            } else if (feeNum < BigDecimal(minFee)) {
                                fee = minFee
                                feeErrTip!!.text = getString(R.string.min_fee_error, minFee.toString())
                                certainBtn!!.isEnabled = false
                            }
                        } else {
                            feeErrTip!!.text = ""
                            certainBtn!!.isEnabled = true
                        }
                        // The bar is animated in every non-empty case, including errors, and
                        // always to a value inside the range.
                        animateFeeBar(fee, minFee, maxFee, seekBar!!, curFeeTV!!)
                    }
                }
            })
            // Each progress change, whether from dragging or from the animation, updates the label
            // and sends the fee to the presenter.
            seekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                    LogUtils.Logger.log("SendFragment, SeekBar onProgressChanged, progress=$progress")
                    // Progress is an offset, so minFee is added back for display.
                    curFeeTV!!.text = (minFee + progress).toString() + " " + getString(R.string.currency_iron).toUpperCase()
                    // 动态调整TextView在拖动条的位置
                    var layoutParams = (curFeeTV!!.layoutParams) as ConstraintLayout.LayoutParams
                    // The label's horizontal bias follows the thumb: progress 150 out of a maximum
                    // of 400 puts it at 0.375 of the available width.
                    val biasVal = if (progress < 0) 0f else progress.toFloat() / seekBar!!.max
                    layoutParams.horizontalBias = biasVal
                    curFeeTV!!.layoutParams = layoutParams
                    presenter?.setFee(progress + minFee)
                }

                override fun onStartTrackingTouch(bar: SeekBar?) {
                }

                override fun onStopTrackingTouch(bar: SeekBar?) {
                }
            })
            // A typed positive integer takes precedence over the bar; empty or unparsable text
            // uses the bar's progress plus minFee. The dialog closes only when the result is at
            // least minFee; otherwise the min error is shown and the dialog stays open.
            certainBtn!!.setOnClickListener {
                // 关闭手续费界面，手续改为当前的手续费
                val crtUserFee = feeEt!!.text.toString().trim().toIntOrNull() ?: 0
                val finalFees = if (crtUserFee > 0) crtUserFee else seekBar!!.progress + minFee
                LogUtils.Logger.log("SendFragment, 确定设置的手续费为：$finalFees")
                if (finalFees >= minFee) {
                    presenter?.setFee(finalFees)
                    feeDialog?.dismiss()
                } else {
                    feeErrTip!!.text = getString(R.string.min_fee_error, minFee.toString())
                }
            }

            // Stored so that later calls skip creation and only reconfigure and show the dialog.
            feeDialog = BottomSheetDialog(context!!, R.style.common_bottom_sheet_style).also { dialog ->
                dialog.setContentView(rootView)
            }
        }

        // The bar's maximum is the width of the range, not maxFee itself.
        seekBar?.max = maxFee - minFee
        minFeeTV?.text = minFee.toString() + " " + getString(R.string.currency_iron).toUpperCase()
        maxFeeTV?.text = maxFee.toString() + " " + getString(R.string.currency_iron).toUpperCase()
        seekBar?.progress = currentFee - minFee
        // Also refreshes the fee texts on the main screen.
        updateFeeValue(currentFee - minFee, minFee)
        feeDialog?.show()
    }

    /**
     * Moves the bar from its current position to currentFee's offset over one second. Setting
     * progress from code fires onProgressChanged, so each animated step reaches the presenter.
     */
    private fun animateFeeBar(currentFee: Int, minFee: Int, maxFee: Int, seekBar: AppCompatSeekBar, curFeeTV: TextView) {
        var valueAnim = ValueAnimator.ofInt(seekBar.progress, currentFee - minFee).setDuration(1000)
        valueAnim.addUpdateListener {
            var value = it.animatedValue as Int
            seekBar.progress = value
        }
        valueAnim.start()
        // The target is also set at once, so the bar already holds it before the first animation
        // frame.
        seekBar.progress = currentFee - minFee
    }

    /**
     * Takes the fee as an offset from minFee and writes the absolute value to both fee texts.
     */
    override fun updateFeeValue(deltaFee: Int, minFee: Int) {
        val realFee = deltaFee + minFee
        LogUtils.Logger.log("sendFragment, updateFeeValue, progress=$deltaFee, minFee=$minFee")
        // Positive fees get a leading plus: offset 150 with minFee 100 gives "+250" followed by
        // the upper-case currency and the lower-case fee label. A zero fee has no sign.
        requireView().findViewById<TextView>(R.id.usedFee).text = "${if (realFee > 0) "+" else ""}$realFee" + " " + getString(R.string.currency_iron).toUpperCase() + " " + getString(R.string.transaction_fee).toLowerCase()
        requireView().findViewById<TextView>(R.id.feeValue).text = "$realFee" + " " + getString(R.string.currency_iron).toUpperCase()
    }

    /**
     * Shows the message and switches the amount field to its error state and selector text
     * colours; clearAmountError reverses both.
     */
    override fun showAmountError(text: CharSequence) {
        requireView().findViewById<TextView>(R.id.amountError).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.amountError).text = text
        requireView().findViewById<MarsEditText>(R.id.amount).apply {
            setTextColor(ContextCompat.getColorStateList(this@SendFragment.context!!, R.color.text_color_selector))
            setStateError(true)
        }
    }

    override fun clearAmountError() {
        requireView().findViewById<TextView>(R.id.amountError).visibility = View.GONE
        requireView().findViewById<MarsEditText>(R.id.amount).apply {
            setTextColor(ContextCompat.getColor(this@SendFragment.context!!, R.color.receive_color))
            setStateError(false)
        }
    }

    /**
     * Comes from the navigation arguments, not from a fresh balance lookup.
     */
    override fun getAvailableAmount(): BigInteger {
        return args.availableAmount
    }

    /**
     * Two separate span objects are needed because one span object can cover only one range of the
     * text at a time; both use the same colour.
     */
    private val foregroundStartColorSpan by lazy { ForegroundColorSpan(context!!.let { ContextCompat.getColor(it, R.color.send_color) }) }
    private val foregroundEndColorSpan by lazy { ForegroundColorSpan(context!!.let { ContextCompat.getColor(it, R.color.send_color) }) }
    /**
     * Colours the first and last six characters of the recipient. For a 20-character address the
     * spans cover 0..6 and 14..20; for five characters both cover the whole text. Setting a span
     * that is already attached moves it, so repeated calls do not stack spans.
     */
    override fun setTokenHighlight(highlight: Boolean) {
        val editable = requireView().findViewById<PasteEditText>(R.id.token).text.toString().length
        (requireView().findViewById<PasteEditText>(R.id.token).text).apply {
            if (highlight) {
                // 高亮地址开头和结尾的6个字符
                this?.setSpan(foregroundStartColorSpan, 0, if (editable < 7) editable else 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                // The end span starts six characters from the end, or at zero for shorter text.
                this?.setSpan(foregroundEndColorSpan, if (editable - 6 >= 0) editable - 6 else 0, editable, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            } else {
                this?.removeSpan(foregroundStartColorSpan)
                this?.removeSpan(foregroundEndColorSpan)
            }
        }
    }

    override fun showCurrentTags(currentTags: List<Tag>) {
    }

    override fun fillTokenAddress(address: String) {
        requireView().findViewById<PasteEditText>(R.id.token).run {
            setText(address)
            setSelection(text?.length ?: 0)
        }
    }

    /**
     * Same pattern as setEditAddressExpanded, applied to the advanced group.
     */
    override fun setAdvancedExpanded(expanded: Boolean, initState: Boolean) {
        rotateArrow(requireView().findViewById(R.id.btnExpandAdvanced), expanded, if (initState) 0L else 500L)
        if (!initState) animateLayoutChange()
        if (expanded) requireView().findViewById<Group>(R.id.advancedGroup).changeVisibility(View.VISIBLE, false)
        else requireView().findViewById<Group>(R.id.advancedGroup).changeVisibility(View.GONE, false)
    }

    /**
     * Passes all values to the confirm screen through navigation arguments; the duration is
     * widened to BigInteger for them.
     */
    override fun openSendConfirm(outgoingAddress: String, token: String, comment: String?, amount: BigInteger, assetID: String, duration: Int) {
        navigate(directions = SendFragmentDirections.actionSendToSendConfirm(token, outgoingAddress, amount, assetID, duration.toBigInteger(), comment))
    }

    /**
     * The result callback is registered first, so the address chosen on the change screen becomes
     * the new outgoing address.
     */
    override fun openChangeAddress(address: WalletAddress) {
        ChangeAddressFragment.request {
            presenter?.setOutgoingAddress(it)
        }
        navigate(directions = SendFragmentDirections.actionSendToChangeAddress(address = address))
    }

    /**
     * The two states are 180 degrees apart: expanding runs from 360 to 180 and collapsing from 180
     * to 360, so the arrow ends up pointing the opposite way after each toggle.
     */
    private fun rotateArrow(view: View?, expanded: Boolean, duration: Long) {
        ObjectAnimator.ofFloat(view, "rotation", if (expanded) 360f else 180f, if (expanded) 180f else 360f)
            .setDuration(duration)
            .start()
    }
}
