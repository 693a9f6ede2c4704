/*
 * Runs the settings screen. It shows a list of setting rows and a list of tags, and each row click
 * goes to a listener object that reports to the presenter. The presenter's requests are then
 * carried out here: navigating to other screens, showing alerts, sharing log files, or opening a
 * wheel picker for the lock timeout. onViewCreated builds both lists before calling super, so the
 * presenter has somewhere to put its data. Protected flows store a title, a description and a
 * success callback on the target fragment's companion setters before navigating, so the setters
 * must run before navigate.
 */
package com.mw.mars.marswallet.screens.settings

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.navigation.navOptions
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.contrarywind.view.WheelView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.helpers.FingerprintKeyHelper
import com.mw.mars.marswallet.core.helpers.FingerprintManager
import com.mw.mars.marswallet.core.helpers.NodeStatus
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.check_old_pass.CheckOldPassFragment
import com.mw.mars.marswallet.screens.double_authorization.DoubleAuthorizationFragment
import com.mw.mars.marswallet.screens.welcome_screen.welcome_seed.WelcomeSeedMode
import com.dallelin.ui.recycler.decoration.DividerStickDecoration
import com.dallelin.ui.recycler.decoration.LinearLayoutColorDivider
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import kotlinx.android.synthetic.main.fragment_settings.*
import java.io.File

class SettingsFragment : BaseFragment<SettingsPresenter>(), SettingsView {

    private lateinit var generalAdapter: SettingAdapter
    /**
     * Holds the tag list's adapter, layout manager and divider for the view; showTags writes into
     * its adapter.
     */
    override lateinit var tagRecyclerItem: RecyclerSection<Tag>
    /**
     * dismissDialog closes and clears it; null means there is nothing to close.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Rebuilt by every updateTimeValues call; both picker listeners go through it to relabel the
     * wheels and move the selection.
     */
    private var pickerDialogView: OptionsPickerView<IntOrLabel>? = null
    /**
     * Detached and cleared in onDestroyView; the `!!` there requires onViewCreated to have run
     * first.
     */
    private var settingDecoration: DividerStickDecoration<*>? = null

    /**
     * Set in onViewCreated and passed as the label of every picker entry, so it must exist before
     * updateTimeValues runs.
     */
    private lateinit var neverStr: String
    /**
     * Three linked wheel lists: position i1 in hourList selects minuteList[i1], and
     * secondList[i1][i2] is the third wheel. Position 0 is "never", and hour h sits at position
     * h+1, so hour 3 is at position 4.
     */
    private val hourList = ArrayList<IntOrLabel>()
    private val minuteList = ArrayList<List<IntOrLabel>>()
    private val secondList = ArrayList<List<List<IntOrLabel>>>()

    /**
     * Built only while null, so the select listener keeps the settingItem passed on the first
     * updateTimeValues call; later calls reuse this builder.
     */
    private var timePicker: OptionsPickerBuilder? = null

    /**
     * view!! throws when there is no view; only the READY sensor state counts as enabled.
     */
    private fun isFingerprintEnabled(): Boolean {
        val context = view!!.context
        return context != null && FingerprintManager.SensorState.READY == FingerprintKeyHelper.getSensorState(context)
    }

    override fun getTitleText(): String = getString(R.string.settings)

    @SuppressLint("InflateParams")
    override fun showClearDataDialog() {
        // Opens the clear-data screen by navigation instead of building a dialog here.
        navigate(this, R.id.clearDataFragment, null, navOptions { anim(NavigationAnimUtils.defaultAnim()) })
    }

    /**
     * Wires this view to a fresh repository and interactor; BaseFragment keeps the result as
     * presenter.
     */
    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        SettingsPresenter(
            this,
            SettingsRepositoryImpl(),
            SettingsInteractor()
        )

    /**
     * Runs before super so recycler_setting still resolves to the live RecyclerView.
     */
    override fun onDestroyView() {
        settingDecoration!!.detach()
        settingDecoration = null
        recycler_setting.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // context!! requires the fragment to be attached.
        generalAdapter = SettingAdapter(context!!).apply {
            setOnRecyclerItemClickListener(SettingItemClickListener(this@SettingsFragment))
        }
        recycler_setting.apply {
            adapter = generalAdapter
            layoutManager = LinearLayoutManager(context)
            settingDecoration = DividerStickDecoration(
                recycler_setting,
                generalAdapter,
                resources,
                R.color.common_divider_color, R.dimen.divider_common,
                1,
                0,
                false
            )
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        // Created here because presenter calls to showTags write into this adapter.
        tagRecyclerItem = RecyclerSection(
            CategoryAdapter(context!!).apply {
                setOnRecyclerItemClickListener(CategoryClickListener(this@SettingsFragment))
            },
            LinearLayoutManager(context),
            LinearLayoutColorDivider(resources, R.color.common_divider_color, R.dimen.divider_common, 1, 0, false)
        )
        neverStr = getString(R.string.never)

        // The presenter fills the list once it exists.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun navigateToAddCategory() {
        // Sends a null categoryId, where navigateToCategory sends an existing one.
        navigate(this, R.id.editCategoryFragment, Bundle().apply { putString("categoryId", null) }, navOptions { anim(NavigationAnimUtils.defaultAnim()) })
    }

    override fun navigateToCategory(categoryId: String) {
        navigate(this, R.id.categoryFragment, Bundle().apply { putString("categoryId", categoryId) }, navOptions { anim(NavigationAnimUtils.defaultAnim()) })
    }

    override fun navigateToNodeAddresses() {
        navigate(this, R.id.nodeAddressesFragment, null, navOptions { anim(NavigationAnimUtils.defaultAnim()) })
    }

    override fun navigateToLanguage() {
        navigate(this, R.id.languageFragment, null, navOptions { anim(NavigationAnimUtils.defaultAnim()) })
    }

    override fun navigateToOwnerKeyVerification() {
        // The alert text depends on whether the fingerprint sensor is READY; the alert has no
        // cancel text.
        val fingerPrintTitle =
            getString(if (isFingerprintEnabled()) R.string.owner_key_verification_pass_finger else R.string.owner_key_verification_pass)
        showAlert(fingerPrintTitle, getString(R.string.ok), {

            // Runs only after the alert is confirmed. It sets the shared state of
            // DoubleAuthorizationFragment and only then navigates to it.
            DoubleAuthorizationFragment.setTitleText(getString(R.string.show_owner_key))
            DoubleAuthorizationFragment.setVerificationDescription(getString(R.string.owner_key_verification_description))
            DoubleAuthorizationFragment.setSuccessCallback {
                navigate(this, R.id.ownerKeyFragment, null, navOptions {
                    // Pops back to navMainFragment, so leaving the owner key screen skips the
                    // verification screen.
                    popUpTo(R.id.navMainFragment) { }
                    anim(NavigationAnimUtils.defaultAnim())
                })
            }
            navigate(this, R.id.doubleAuthorizationFragment, null, navOptions {
                anim(NavigationAnimUtils.defaultAnim())
            })
        }, getString(R.string.owner_key), cancelText = null, onCancel = {})

    }

    override fun sendLogs() {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, "Logs")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
        val uris = arrayListOf<Uri>()
        // A missing logs directory gives null, so the share carries no files. A null context
        // returns from sendLogs entirely, because the return leaves the inline map and the whole
        // method.
        File(AppConfig.logsDir).listFiles()?.map {
            uris.add(FileProvider.getUriForFile(context ?: return, "com.mw.mars.marswallet.mainnet.fileprovider", File(AppConfig.logsDir, it.name)))
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        // Lets the chosen app read the content URIs made by the FileProvider authority.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, getString(R.string.settings_send_logs_description)))
    }

    override fun showTags(allTag: List<Tag>) {
        tagRecyclerItem.adapter.setItems(allTag)
    }

    override fun navigateToSeedPhrase() {
        DoubleAuthorizationFragment.setTitleText(getString(R.string.show_seed_phrase))
        DoubleAuthorizationFragment.setVerificationDescription(getString(R.string.show_seed_phrase_verification_description))
        // The seed is read from preferences only when verification succeeds; `!!` throws if
        // KEY_SEED is absent.
        DoubleAuthorizationFragment.setSuccessCallback {
            navigate(this, R.id.welcomeSeedFragment, Bundle().apply {
                putSerializable("mode", WelcomeSeedMode.DISPLAY)
                putString("seed", PreferencesManager.getString("KEY_SEED")!!)
            }, navOptions {
                popUpTo(R.id.navMainFragment) { }
                anim(NavigationAnimUtils.defaultAnim())
            })
        }
        navigate(this, R.id.doubleAuthorizationFragment, null, navOptions {
            anim(NavigationAnimUtils.defaultAnim())
        })
    }

    override fun showSettingItems(settingItems: List<SettingItem>) {
        generalAdapter.setItems(settingItems)
    }

    override fun updateSettingItem(settingItem: SettingItem) {
        generalAdapter.updateItem(settingItem)
    }

    /**
     * Finds the row by equality, stores the passed copy at that index, and marks the following row
     * checked. Example: a match at index 2 sets checked on index 3. A match on the last row has no
     * following row, so index+1 is past the end. The whole list is then pushed back through
     * setItems.
     */
    override fun enableNextItem(settingItem: SettingItem) {
        if (generalAdapter.items.indexOf(settingItem) < 0) return
        generalAdapter.items[generalAdapter.items.indexOf(settingItem)] = settingItem
        generalAdapter.items[generalAdapter.items.indexOf(settingItem) + 1].run {
            checked = true
            generalAdapter.items[generalAdapter.items.indexOf(settingItem) + 1] = this
        }
        generalAdapter.setItems(generalAdapter.items)
    }

    override fun showRemoveWalletDialog(onConfirm: () -> Unit, onDismiss: () -> Unit, cancelText: String) {
        showAlert(
            title = getString(R.string.remove_current_wallet_title),
            message = Html.fromHtml(getString(R.string.remove_current_wallet_dialog_message)),
            btnConfirmText = getString(R.string.remove_current_wallet_dialog_ok),
            onConfirm = onConfirm,
            cancelText = cancelText,
            onCancel = onDismiss
        )
    }

    override fun dismissDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun navigateToCheckOldPass(embedded: Boolean, title: String, callback: () -> Unit) {
        // The title, embedded flag and callback are stored before navigation, for the old-password
        // screen to read.
        CheckOldPassFragment.setTag(title)
        CheckOldPassFragment.setEmbedded(embedded)
        CheckOldPassFragment.setSuccessCallback(callback)
        navigate(this, R.id.checkOldPassFragment, null, navOptions { anim(NavigationAnimUtils.defaultAnim()) })
    }

    /**
     * hour, minute and second are used as wheel positions, not as values; position 0 on the first
     * wheel is "never".
     */
    override fun onTimeChanged(settingItem: SettingItem, hour: Int, minute: Int, second: Int) {
        updateTimeValues(settingItem, hour, minute, second)
        pickerDialogView?.setSelectOptions(hour, minute, second)
        pickerDialogView?.show()
    }

    /**
     * Builds the picker dialog for the lock timeout and reports the chosen time to the presenter.
     */
    private fun updateTimeValues(settingItem: SettingItem, hour: Int, minute: Int, second: Int) {
        // The lists are filled only on the first call. The result is 1 + 25 hour entries (0..24),
        // 60 minutes under each real hour and 60 seconds under each minute.
        if (hourList.isEmpty()) {
            // Negative values mark the "never" entry
            hourList.add(IntOrLabel(-1, neverStr))
            minuteList.add(listOf(IntOrLabel(-2, neverStr)))
            secondList.add(listOf(listOf(IntOrLabel(-2, neverStr))))
            (0..24).map { hourInt ->
                hourList.add(IntOrLabel(hourInt, neverStr))
                val minutes = mutableListOf<IntOrLabel>()
                val seconds = mutableListOf<List<IntOrLabel>>()
                (0..59).map { minuteInt ->
                    minutes.add(IntOrLabel(minuteInt, neverStr))
                    val items = mutableListOf<IntOrLabel>()
                    (0..59).map { secondInt ->
                        items.add(IntOrLabel(secondInt, neverStr))
                    }
                    seconds.add(items)
                }
                minuteList.add(minutes)
                secondList.add(seconds)
            }
        }
        if (timePicker == null) {
            timePicker = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
                override fun onOptionsSelect(i1: Int, i2: Int, i3: Int, v: View?) {
                    // A "never" choice sends 0 to applyLockTimeout.
                    if (hourList[i1].value < 0)
                        presenter?.applyLockTimeout(settingItem, 0)
                    else {
                        // Example: positions (2, 5, 0) are hour 1, minute 5, second 0, which gives
                        // 3600 + 300 + 0 = 3900 seconds. That is sent as 3,900,000 ms.
                        val timeSeconds = hourList[i1].value * 60 * 60 + minuteList[i1][i2].value * 60 + secondList[i1][i2][i3].value
                        presenter?.applyLockTimeout(settingItem, (timeSeconds * 1000).toLong())
                    }
                }
            }).apply {
                setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                    override fun onOptionsSelectChanged(i1: Int, i2: Int, i3: Int) {
                        // On the "never" row the wheels drop their h/m/s labels. On any other row
                        // the labels come back, and invalidate redraws the wheels.
                        if (hourList[i1].value < 0) {
                            pickerDialogView?.getDialogContainerLayout()?.findViewById<WheelView>(R.id.options1)?.setLabel(null)
                            pickerDialogView?.getDialogContainerLayout()?.findViewById<WheelView>(R.id.options2)?.setLabel(null)
                            pickerDialogView?.getDialogContainerLayout()?.findViewById<WheelView>(R.id.options3)?.setLabel(null)
                        } else {
                            pickerDialogView?.getDialogContainerLayout()?.findViewById<WheelView>(R.id.options1)?.setLabel(getString(R.string.h))
                            pickerDialogView?.getDialogContainerLayout()?.findViewById<WheelView>(R.id.options2)?.setLabel(getString(R.string.m))
                            pickerDialogView?.getDialogContainerLayout()?.findViewById<WheelView>(R.id.options3)?.setLabel(getString(R.string.s))
                        }
                        pickerDialogView?.getDialogContainerLayout()?.findViewById<WheelView>(R.id.options1)?.invalidate()
                        pickerDialogView?.getDialogContainerLayout()?.findViewById<WheelView>(R.id.options2)?.invalidate()
                        pickerDialogView?.getDialogContainerLayout()?.findViewById<WheelView>(R.id.options3)?.invalidate()
                        // Timeouts below 30 seconds are moved to the minimum
                        if (hourList[i1].value == 0 && minuteList[i1][i2].value == 0 && secondList[i1][i2][i3].value < 30) {
                            pickerDialogView?.setSelectOptions(1, 0, 30)
                        }
                    }
                })
                // These styling calls run once, together with the listeners, when the builder is
                // first made.
                setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.common_text_color))
                setLineSpacingMultiplier(3.0f)
                setDividerType(WheelView.DividerType.FILL)
                setDividerColor(ContextCompat.getColor(requireContext(), R.color.color_e0e0e0))
                setContentTextSize(20)
                isDialog(true)
                setOutSideCancelable(true)
            }
        }
        // The starting labels follow the incoming arguments: all three at zero or below shows no
        // unit labels.
        if (hour <= 0 && minute <= 0 && second <= 0)
            timePicker?.setLabels("", "", "")
        else
            timePicker?.setLabels(getString(R.string.h), getString(R.string.m), getString(R.string.s))
        // Each call builds a new dialog view from the shared builder and loads the three lists
        // into it.
        pickerDialogView = timePicker?.build()
        pickerDialogView?.setPicker(hourList, minuteList, secondList)
        (pickerDialogView?.getDialogContainerLayout()?.layoutParams as FrameLayout.LayoutParams).leftMargin = 0
        (pickerDialogView?.getDialogContainerLayout()?.layoutParams as FrameLayout.LayoutParams).rightMargin = 0
        pickerDialogView?.getDialogContainerLayout()?.findViewById<Button>(R.id.btnSubmit)?.apply {
            setTypeface(typeface, Typeface.BOLD)
        }
        pickerDialogView?.getDialogContainerLayout()?.findViewById<Button>(R.id.btnCancel)?.apply {
            setTypeface(typeface, Typeface.BOLD)
        }
        // Full-width window, anchored to the bottom, with a slide animation.
        pickerDialogView?.getDialog()?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        pickerDialogView?.getDialog()?.window?.setWindowAnimations(R.style.BaseDialogBottomSlideAnimation)
        pickerDialogView?.getDialog()?.window?.setGravity(Gravity.BOTTOM)
    }

    /**
     * Hands the node status to configStatus with a null second argument.
     */
    override fun setSettingsStatus(status: NodeStatus) = configStatus(status, null)

    override fun showAbout() {
        navigate(this, R.id.aboutFragment, null, navOptions { anim(NavigationAnimUtils.defaultAnim()) })
    }

    /** No row of the list leads here (weight 4.1), and the code names no terms to show. */
    override fun showTerms() {}

    /** The backup of a wallet is its seed phrase. */
    override fun showBackupDialog() = navigateToSeedPhrase()

    /**
     * BaseFragment inflates this layout, which provides recycler_setting.
     */
    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_settings
}
