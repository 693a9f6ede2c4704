package com.mw.mars.marswallet.screens.settings

import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.mycenter.MyCenterRepositoryImpl
import com.mw.mars.marswallet.screens.mycenter.MyCenterView
import com.mw.mars.marswallet.screens.mycenter.MyPresenter
import kotlinx.android.synthetic.main.fragment_clear_data.*
import java.io.File

/**
 * Clears the data the app keeps besides the wallet: the files of its cache folder, AppConfig.cacheDir (the receive
 * QR's picture), which the app writes again when it needs them.
 */
class ClearDataFragment : BaseFragment<MyPresenter>(), MyCenterView {

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_clear_data

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> = MyPresenter(this, MyCenterRepositoryImpl())

    override fun getTitleText(): String = getString(R.string.settings_dialog_clear_title)

    override fun addListeners() {
        btnConfirm.setOnClickListener {
            File(AppConfig.cacheDir).listFiles()?.forEach { it.deleteRecursively() }
            showSnackBar(getString(R.string.clear_data_done))
        }
    }

    override fun clearListeners() {
        btnConfirm.setOnClickListener(null)
    }
}
