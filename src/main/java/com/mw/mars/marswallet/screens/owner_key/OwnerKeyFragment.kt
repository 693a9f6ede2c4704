/*
 * Displays the key text the presenter passes to showKey and forwards copy taps to the presenter.
 * The presenter copies the key, then calls showKeyCopied, which shows a snack bar.
 */
package com.mw.mars.marswallet.screens.owner_key

import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.mainnet.R
import kotlinx.android.synthetic.main.fragment_owner_key.*

/**
 * The owner key, reached after the double authorization, with a button that copies it.
 */
class OwnerKeyFragment : BaseFragment<OwnerKeyPresenterImpl>(), OwnerKeyView {

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_owner_key

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> = OwnerKeyPresenterImpl(this, OwnerKeyRepositoryImpl())

    override fun getTitleText(): String = getString(R.string.owner_key)

    override fun showKey(key: String) {
        // The key is shown as given, even when it is an empty string.
        ownerKey.text = key
    }

    override fun showKeyCopied() = showSnackBar(getString(R.string.owner_key_copied))

    override fun addListeners() {
        // The call goes through presenter?, so a tap does nothing when no presenter is set.
        btnCopy.setOnClickListener { presenter?.onCopyClicked() }
    }

    override fun clearListeners() {
        btnCopy.setOnClickListener(null)
    }
}
