/*
 * Shows the wallet management screen with three actions: reveal the owner key, reveal the seed
 * phrase, and change the password. Before navigating, each action configures the next fragment
 * through its static setters (title, description or tag, success callback). The owner key and seed
 * phrase actions both pass through the double authorization screen. The password change goes
 * through the old-password check and then opens the password screen in change mode.
 */
package com.mw.mars.marswallet.screens.manage_wallet

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.navOptions
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.helpers.FingerprintKeyHelper
import com.mw.mars.marswallet.core.helpers.FingerprintManager.SensorState
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.WelcomeMode
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.check_old_pass.CheckOldPassFragment
import com.mw.mars.marswallet.screens.double_authorization.DoubleAuthorizationFragment
import com.mw.mars.marswallet.screens.mycenter.MyCenterRepositoryImpl
import com.mw.mars.marswallet.screens.mycenter.MyCenterView
import com.mw.mars.marswallet.screens.mycenter.MyPresenter
import com.mw.mars.marswallet.screens.welcome_screen.welcome_seed.WelcomeSeedMode

class ManageWalletFragment: BaseFragment<MyPresenter>(), MyCenterView {

    override fun getTitleText(): String = getString(R.string.my_manage_wallet)

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return MyPresenter(this, MyCenterRepositoryImpl())
    }

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_manage_wallet
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Click handlers are attached here, after the view exists, because isEnableFingerprint
        // reads this fragment's view.
        val showOwnerKeyView = requireView().findViewById<TextView>(R.id.show_owner_key)

        showOwnerKeyView.setClickAction { navigateToOwnerKeyVerification() }

        val showPhraseView = requireView().findViewById<TextView>(R.id.show_phrase)

        showPhraseView.setClickAction { navigateToSeedPhrase() }

        val modifyPwdView = requireView().findViewById<TextView>(R.id.modify_pwd)

        modifyPwdView.setClickAction {
            // The old-password check is embedded and titled with the manage-wallet string, and
            // this lambda builds the password screen's arguments only once that check reports
            // success.
            navigateToCheckOldPass(true, requireContext().getString(R.string.my_manage_wallet)) {
                val bundle = Bundle()
                // For this flow the password screen gets a null phrases array together with
                // CHANGE_PASS mode and passChangeMode set to true.
                bundle.putStringArray("phrases", null)
                bundle.putString("mode", WelcomeMode.CHANGE_PASS.name)
                bundle.putBoolean("passChangeMode", true)
                navigate(R.id.passwordFragment, bundle, navOptions {
                    anim(NavigationAnimUtils.defaultAnim())
                })
            }
        }
    }

    /**
     * The static setters run before navigate, so CheckOldPassFragment's shared state is already
     * set when that screen is created.
     */
    private fun navigateToCheckOldPass(embedded: Boolean, title: String, onSuccess: () -> Unit) {
        CheckOldPassFragment.setTag(title)
        CheckOldPassFragment.setEmbedded(embedded)
        CheckOldPassFragment.setSuccessCallback(onSuccess)
        navigate(R.id.checkOldPassFragment, null, navOptions {
            anim(NavigationAnimUtils.defaultAnim())
        })
    }


    /**
     * 展示owner key验证
     */
    private fun navigateToOwnerKeyVerification() {
        // Read once per tap, so the alert text reflects the sensor state at that moment.
        val isFingerprintEnabled = isEnableFingerprint()

        // The ok action starts the double authorization flow; the owner key label is passed with
        // null and an empty lambda, so no work is attached to that part of the alert.
        showAlert(
            getString(
                if (isFingerprintEnabled) R.string.owner_key_verification_pass_finger
                else R.string.owner_key_verification_pass
            ),
            getString(R.string.ok),
            {
                DoubleAuthorizationFragment.setTitleText(getString(R.string.show_owner_key))
                DoubleAuthorizationFragment.setVerificationDescription(getString(R.string.owner_key_verification_description))
                // Registered before navigating, so a successful verification opens
                // ownerKeyFragment with no arguments.
                DoubleAuthorizationFragment.setSuccessCallback {
                    navigate(R.id.ownerKeyFragment, null, navOptions {
                        anim(NavigationAnimUtils.defaultAnim())
                    })
                }

                navigate(R.id.doubleAuthorizationFragment, null, navOptions {
                    anim(NavigationAnimUtils.defaultAnim())
                })
            },
            getString(R.string.owner_key),
            null,
            {}
        )
    }

    /**
     * 展示助记词验证
     */
    private fun navigateToSeedPhrase() {
        // Same double authorization screen as the owner key flow, but the title, description and
        // callback differ, and no alert is shown first.
        DoubleAuthorizationFragment.setTitleText(getString(R.string.show_seed_phrase))
        DoubleAuthorizationFragment.setVerificationDescription(getString(R.string.show_seed_phrase_verification_description))
        DoubleAuthorizationFragment.setSuccessCallback {
            val bundle = Bundle()
            bundle.putSerializable("mode", WelcomeSeedMode.DISPLAY)
            // The seed is read only when the callback runs; if nothing is stored under KEY_SEED,
            // the non-null assertion throws at that point.
            bundle.putString("seed", PreferencesManager.getString("KEY_SEED")!!)
            navigate(R.id.welcomeSeedFragment, bundle, navOptions {
                anim(NavigationAnimUtils.defaultAnim())
            })
        }
        navigate(R.id.doubleAuthorizationFragment, null, navOptions {
            anim(NavigationAnimUtils.defaultAnim())
        })
    }

    private fun isEnableFingerprint(): Boolean {
        val context = view!!.context
        // Fingerprint counts as enabled only when the sensor state equals READY; any other state
        // selects the password-only alert text.
        return context != null && SensorState.READY == FingerprintKeyHelper.getSensorState(context)
    }

}
