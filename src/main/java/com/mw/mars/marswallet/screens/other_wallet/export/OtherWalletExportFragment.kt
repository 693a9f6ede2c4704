/*
 * Hosts the keystore export screen. `initPresenter` pairs it with an ExportPresenterImpl, whose
 * `init` pushes the formatted keystore into `tv_keystore` through `showPrivateKey`. The copy
 * button calls back into the presenter. The listener is set in `addListeners` and removed in
 * `clearListeners`, and both use `requireView`, so they must run while the view exists.
 */
package com.mw.mars.marswallet.screens.other_wallet.export

import android.widget.TextView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.views.MarsButton
import com.mw.mars.marswallet.mainnet.R

class OtherWalletExportFragment : BaseFragment<ExportPresenterImpl>(), ExportView {

    /**
     * Despite the name, this receives the pretty-printed keystore JSON from ExportPresenterImpl.init.
     */
    override fun showPrivateKey(keystore: String) {
        requireView().findViewById<TextView>(R.id.tv_keystore).also { txt ->
            txt.text = keystore
        }
    }

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_other_wallet_export
    }

    override fun addListeners() {
        super.addListeners()
        requireView().findViewById<MarsButton>(R.id.btnCopy).setOnClickListener {
            // While the presenter is null, taps are silently ignored.
            presenter?.copyKeystore()
        }
    }

    override fun clearListeners() {
        super.clearListeners()
        // Clearing the click listener drops the lambda's reference to this fragment.
        requireView().findViewById<MarsButton>(R.id.btnCopy).setOnClickListener(null)
    }

    override fun getTitleText(): String {
        return getString(R.string.other_wallet_export)
    }

    /**
     * Each presenter gets its own new ExportRepositoryImpl.
     */
    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return ExportPresenterImpl(this, ExportRepositoryImpl())
    }
}
