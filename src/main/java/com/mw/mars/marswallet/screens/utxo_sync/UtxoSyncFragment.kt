/*
 * Hosts the sync screen, which the presenter built in initPresenter drives through the
 * UtxoSyncView callbacks. The next button asks the presenter to scan, and the presenter calls back
 * openQrScanner. That requests camera permission and launches the QR capture activity. The result
 * comes back through onActivityResult, has its query stripped and goes to submitAddress, which
 * answers with onSyncSuccess or showError. Listeners set in addListeners are removed in
 * clearListeners, and permissionGranter must be created in onAttach before openQrScanner runs.
 */
package com.mw.mars.marswallet.screens.utxo_sync

import android.Manifest
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import com.google.zxing.integration.android.IntentIntegrator
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.core.helpers.MarsUriUtils
import com.mw.mars.marswallet.core.views.MarsButton
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.qr.ScanQrActivity
import com.dallelin.common.App
import com.dallelin.common.permission.PermissionGranter
import com.dallelin.ui.widget.TitleBarView
import com.orhanobut.hawk.Hawk

class UtxoSyncFragment : BaseFragment<UtxoSyncPresenter>(), UtxoSyncView {

    /**
     * Set in onAttach from the hosting activity; reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionGranter: PermissionGranter


    /**
     * Builds a presenter wired to this view and a new UtxoSyncRepositoryImpl.
     */
    override fun initPresenter() = UtxoSyncPresenter(this, UtxoSyncRepositoryImpl())

    override fun getTitleText() = getString(R.string.utxo_sync)

    override fun onControllerGetContentLayoutId() = R.layout.fragment_utxo_sync

    override fun addListeners() {
        super.addListeners()

        view!!.findViewById<TitleBarView>(R.id.title_bar)
                .setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
                    override fun leftClick() {
                        // The left title-bar button leaves the screen by popping the navigation
                        // back stack.
                        findNavController().popBackStack()
                    }

                    override fun rightClick() {
                    }
                })

        view!!.findViewById<MarsButton>(R.id.btnNext).setOnClickListener {
            // Does nothing while the presenter is null.
            presenter?.scanQr()
        }
    }

    override fun clearListeners() {
        super.clearListeners()

        view!!.findViewById<TitleBarView>(R.id.title_bar).setTitleBarOnClickListener(null)
        view!!.findViewById<MarsButton>(R.id.btnNext).setOnClickListener(null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast requires the host to be a FragmentActivity; any other context throws
        // ClassCastException.
        permissionGranter = PermissionGranter(context as FragmentActivity)
    }

    override fun showError() {
        val message = getString(R.string.utxo_sync_error)
        showMessage(message)
    }

    /**
     * Pops back first, then shows the message. After 2 * 1000 ms it refreshes assets and stores
     * FAILED_TO_REGISTER_TRANSACTION as true in Hawk. The presenter is held first: the pop destroys
     * this screen, which drops its presenter.
     */
    override fun onSyncSuccess() {
        val presenter = presenter
        findNavController().popBackStack()
        showMessage(getString(R.string.utxo_sync_success))

        App.handler.postDelayed({
            presenter?.finishSync()
            Hawk.put("FAILED_TO_REGISTER_TRANSACTION", true)
        }, 2 * 1000L)
    }

    override fun showLocalIp(localIp: String) {
        // Uses view!!, so this must only be called while the fragment's view exists.
        view!!.findViewById<TextView>(R.id.client_ip).text = localIp
    }


    override fun openQrScanner() {
        permissionGranter.request(Manifest.permission.CAMERA)
                .onGranted {
                    run {
                        // Binds the scan to this fragment so its result reaches onActivityResult
                        // below, accepts only QR codes, uses ScanQrActivity as the capture screen
                        // and turns the beep off.
                        val scanIntegrator = IntentIntegrator.forSupportFragment(this@UtxoSyncFragment)
                        scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                        scanIntegrator.setCaptureActivity(ScanQrActivity::class.java)
                        scanIntegrator.setBeepEnabled(false)
                        scanIntegrator.initiateScan()
                    }
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 49374 is the request code used by IntentIntegrator
        if (requestCode == 49374 && data != null) {
            presenter?.let {
                // parseActivityResult turns the returned intent into a scan result whose contents
                // field holds the scanned text.
                val result = IntentIntegrator.parseActivityResult(resultCode, data)
                it.submitAddress(MarsUriUtils.stripQueryFromUri(result.contents))
            }
        }
    }
}
