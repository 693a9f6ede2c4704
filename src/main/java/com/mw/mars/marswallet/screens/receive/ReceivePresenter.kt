package com.mw.mars.marswallet.screens.receive

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.helpers.convertToIron
import io.reactivex.android.schedulers.AndroidSchedulers
import java.math.BigInteger

/**
 * Receive: a newly generated own address, shown with its QR; the amount and the label typed on the screen and the
 * expiry picked for it go with it when it is shared (saved to the wallet, then shown in the QR dialog).
 */
class ReceivePresenter(view: ReceiveView, repository: ReceiveRepository, private val addressInfo: ReceiveState) :
    BasePresenter<ReceiveView, ReceiveRepository>(view, repository), ReceiveScreenPresenter {

    companion object {
        @JvmStatic
        fun getAddressInfo(presenter: ReceivePresenter): ReceiveState = presenter.addressInfo
    }

    override fun init() {
        super.init()
        view.init()
        val address = addressInfo.address
        view.setShareEnabled(address != null)
        if (address == null) view.setLoading(true) else view.showAddress(address, amount(), true)
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        repository.getAddressSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent())
            .subscribe({
                val first = addressInfo.address == null
                if (first) addressInfo.address = it
                view.setLoading(false)
                view.setShareEnabled(true)
                if (first) view.showAddress(it, amount(), true)
            }, { view.showError(it.message ?: "") })
    }

    private fun amount(): BigInteger = view.getAmount()?.convertToIron() ?: BigInteger.ZERO

    /** The expiry picked on the expiry screen (0: never), saved with the address. */
    fun onExpireSelected(period: Long) {
        val address = addressInfo.address ?: return
        address.duration = period
        repository.saveAddress(address)
    }

    fun onCopyPressed() {
        view.copyAddress()
    }

    /** The label typed is the address's name; the address is saved before the QR dialog shows it. */
    fun onSharePressed() {
        val address = addressInfo.address ?: return
        address.label = view.getNote() ?: ""
        repository.saveAddress(address)
        if (addressInfo.tags.isNotEmpty()) repository.saveContacts(address.walletID, addressInfo.tags)
        view.shareAddress(address)
    }
}
