/*
 * Shows the welcome screen, where the user chooses to create or restore a wallet or switches the
 * app language. Clicks are passed to WelcomeCreatePresenter, which calls back into this fragment's
 * navigation, alert, back and language methods. Whether the back arrow is shown, and what back
 * does, both come from presenter.hasBackArrow(), which combines the hasBackArrow navigation
 * argument with the repository's wallet state. Picking a language other than the current one saves
 * it and restarts AppActivity in a fresh task, so the screens are built again in the new language.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_create

import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.navigation.fragment.findNavController

import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.utils.FadeAnimUtils
import com.mw.mars.marswallet.core.views.MarsButton
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.app_activity.AppActivity
import com.dallelin.common.utils.ViewUtils
import com.dallelin.common.drawable.Language
import com.dallelin.common.drawable.LanguageManager
import com.dallelin.common.drawable.statusbar.StatusBarHelper

import java.util.Locale

class WelcomeCreateFragment : BaseFragment<WelcomeCreatePresenter>(),
    WelcomeCreateContract.WelcomeCreateView {

    /**
     * Parsed lazily on first use, so the arguments must be set by then; arguments!! throws if the
     * fragment was created without a bundle, while a bundle without the hasBackArrow key yields
     * false.
     */
    private val args by lazy { WelcomeCreateFragmentArgs.fromBundle(arguments!!) }

    /**
     * The presenter receives this fragment as its view and a newly built WelcomeRepositoryImpl.
     */
    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        WelcomeCreatePresenter(this, WelcomeRepositoryImpl())

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_welcome_create

    override fun initStatusBar(statusPlaceView: View) {
        // GONE rather than INVISIBLE, so the placeholder takes no space and the layout reaches the
        // top edge under the status bar.
        statusPlaceView.visibility = View.GONE
        val activity = requireActivity()
        StatusBarHelper.setStatusBarMode(activity, false) // Dark status bar
    }

    override fun onStart() {
        // The arrow's visibility is set in onStart, so it is worked out again each time the
        // fragment becomes visible; a null presenter makes the condition false and hides the
        // arrow.
        super.onStart()
        // 设置 btnBack 的可见性
        val btnBack = requireView().findViewById<ImageView>(R.id.btnBack)
        if (presenter?.hasBackArrow() == true) {
            ViewUtils.setVisibility(btnBack, View.VISIBLE, false)
        } else {
            ViewUtils.setVisibility(btnBack, View.GONE, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 沉浸式，透明状态栏
        StatusBarHelper.setTranslucent(requireActivity())

        // 设置 logoText 渐变色
        val logoText = requireView().findViewById<TextView>(R.id.logoText)

        //设置 logoText 垂直渐变色
        val textHeight = logoText.paint.textSize  // 使用文字的高度作为渐变的长度
        // The gradient runs vertically from y = 0 to y = textSize in the paint's coordinates, e.g.
        // a 48px text size spreads the colour change over 48px; CLAMP keeps the edge colours
        // beyond that range.
        val gradient = LinearGradient(
            0f, 0f,// start point
            0f, textHeight,// end point
            Color.parseColor("#FFFDEB"), Color.parseColor("#FFD16A"),// color
            Shader.TileMode.CLAMP// tile mode
        )
        // A shader on the paint is used instead of the solid text colour when drawing and stays
        // until it is replaced.
        logoText.paint.shader = gradient

        // 设置 tv_logo_desc 渐变色
        val descText = requireView().findViewById<TextView>(R.id.tv_logo_desc)
        val descTextHeight = descText.paint.textSize  // 使用文字的高度作为渐变的长度
        // Same colours as logoText, but the length comes from descText's own size, so a different
        // font size still gets the full colour range.
        val descGradient = LinearGradient(
            0f, 0f,// start point
            0f, descTextHeight,// end point
            Color.parseColor("#FFFDEB"), Color.parseColor("#FFD16A"),// color
            Shader.TileMode.CLAMP// tile mode
        )
        descText.paint.shader = descGradient
    }

    /**
     * Every listener set here is removed in clearListeners, so the two lists must be kept in step.
     */
    override fun addListeners() {
        requireView().findViewById<MarsButton>(R.id.btnCreate)
            .setOnClickListener { presenter?.onCreateClicked() }
        requireView().findViewById<TextView>(R.id.btnRestore)
            .setOnClickListener { presenter?.onRestoreClicked() }
        requireView().findViewById<ImageView>(R.id.btnBack)
            .setOnClickListener { onBackPressed?.invoke() }
        requireView().findViewById<TextView>(R.id.btnChangeLanguage)
            .setOnClickListener { changeLanguage() }
    }

    /**
     * The lambda reads presenter when it is invoked rather than when it is created, so a presenter
     * set later still receives the call.
     */
    private var onBackPressedHandler: (() -> Unit)? = { presenter?.onBackPressed() }
    override var onBackPressed: (() -> Unit)? = onBackPressedHandler

    override fun clearListeners() {
        requireView().findViewById<MarsButton>(R.id.btnCreate)
            .setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.btnRestore)
            .setOnClickListener(null)
        requireView().findViewById<ImageView>(R.id.btnBack)
            .setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.btnChangeLanguage)
            .setOnClickListener(null)
    }

    /**
     * Supplies the argument half of presenter.hasBackArrow(); calling it triggers the lazy parsing
     * of args.
     */
    override fun isHasBackArrow(): Boolean = args.hasBackArrow

    override fun getTitleText(): String = ""

    /**
     * Only confirming moves on to the restore screen; onCancel does nothing, so cancelling or
     * dismissing the dialog (cancelable is true) leaves the user on this screen.
     */
    override fun showRestoreNotification() {
        val descriptionText = getString(R.string.welcome_restore_notification)
        val subText = getString(R.string.i_agree)
        showAlert(
            message = descriptionText,
            btnConfirmText = subText,
            onConfirm = {
                presenter?.onRestoreConfirmed()
            },
            title = getString(R.string.restore_wallet),
            cancelText = "",
            cancelable = true,
            onCancel = {},
            type = R.layout.restore_alert_dialog
        )
    }

    override fun navigateToCreate() {
        // Action-only direction: no arguments are passed to the description screen.
        navigate(
            WelcomeCreateFragmentDirections.actionWelcomeCreateFragmentToWelcomeDescriptionFragment()
        )
    }

    override fun navigateToRestore() {
        navigate(
            WelcomeCreateFragmentDirections.actionWelcomeCreateFragmentToWelcomeRestoreFragment()
        )
    }

    /**
     * The code is uppercased with the default locale's rules, e.g. "en" is shown as "EN".
     */
    override fun showCurrentLanguage(currentLanguage: Language) {
        requireView().findViewById<TextView>(R.id.btnChangeLanguage).text =
            currentLanguage.code.uppercase(Locale.getDefault())
    }

    /**
     * Replaces the language button with the selector group and fades the group from alpha 0 to 1;
     * the option handlers are attached again each time the selector opens, and languageMap must
     * contain "zh" and "en" or the !! throws.
     */
    private fun changeLanguage() {
        requireView().findViewById<TextView>(R.id.btnChangeLanguage).visibility = View.GONE
        requireView().findViewById<Group>(R.id.group_language_selector).visibility = View.VISIBLE
        FadeAnimUtils.fade(requireView().findViewById<Group>(R.id.group_language_selector), 0f, 1f, null)

        requireView().findViewById<TextView>(R.id.tv_chinese_option).setClickAction {
            applyLanguageSelection(LanguageManager.languageMap["zh"]!!)
        }
        requireView().findViewById<TextView>(R.id.tv_english_option).setClickAction {
            applyLanguageSelection(LanguageManager.languageMap["en"]!!)
        }
    }

    /**
     * The selector closes on any choice, but a restart happens only when the chosen code differs
     * from the current one, so picking the active language just restores the button.
     */
    private fun applyLanguageSelection(language: Language) {
        FadeAnimUtils.fade(requireView().findViewById<Group>(R.id.group_language_selector), 1f, 0f, null)
        requireView().findViewById<Group>(R.id.group_language_selector).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.btnChangeLanguage).visibility = View.VISIBLE
        if (language.code != LanguageManager.getCurrentLanguage().code) {
            restartWithLanguage(language)
        }
    }

    /**
     * The language is applied and saved under KEY_LANGUAGE_CODE before the restart, so the new
     * AppActivity can read it; NEW_TASK together with CLEAR_TASK removes the existing activities,
     * and finish() also ends the host activity.
     */
    private fun restartWithLanguage(language: Language) {
        LanguageManager.setLanguage(language)
        PreferencesManager.put("KEY_LANGUAGE_CODE", language.code)
        val intent = Intent(requireActivity(), AppActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    override fun popBackStack() {
        // Used by the presenter when the back arrow is shown: it returns to the previous
        // destination instead of closing the activity.
        findNavController()?.popBackStack()
    }

    override fun finish() {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
