/*
 * Shows the About screen, with its title from a string resource and its layout from
 * fragment_about. It reuses the my-center screen's presenter and repository by implementing
 * MyCenterView. The version label gets fixed text and a click that asks the presenter to check for
 * an update.
 */
package com.mw.mars.marswallet.screens.aboutus

import android.os.Bundle
import android.view.View
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.mycenter.MyCenterRepositoryImpl
import com.mw.mars.marswallet.screens.mycenter.MyCenterView
import com.mw.mars.marswallet.screens.mycenter.MyPresenter
import kotlinx.android.synthetic.main.fragment_about.*

class AboutFragment : BaseFragment<MyPresenter>(), MyCenterView {

    override fun getTitleText(): String =getString(R.string.my_about)

    // The presenter gets this fragment as its view and a fresh repository for each call.
    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> = MyPresenter(this, MyCenterRepositoryImpl())

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_about

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The version is a literal rather than a value read from the package, so it changes only
        // when this string is edited.
        app_version.text = "V1.2.55"
        // Because of the safe call, a click does nothing while presenter is null.
        app_version.setClickAction { presenter?.checkUpdate() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
