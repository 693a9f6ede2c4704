package com.mw.mars.marswallet.screens.node_addresses

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.NodeAddressStore
import com.mw.mars.marswallet.mainnet.R
import io.reactivex.Observable

/**
 * The node in use, the nodes measured by the wallet library (best connections first), and the choice of another:
 * a saved address goes to the wallet, which syncs with it.
 */
class NodeAddressesPresenterImpl(view: NodeAddressesView, repository: NodeAddressesRepository) :
    BasePresenter<NodeAddressesView, NodeAddressesRepository>(view, repository), NodeAddressesPresenter {

    override fun hasBackArrow(): Boolean? = true

    override fun init() {
        super.init()
        view.showNodeAddresses()
        view.showLoading()
        Observable.fromCallable { NodeAddressStore.getConnects(false).sortedBy { it.spentTime } }
            .compose(applyTransformer())
            .subscribe({ if (it.isEmpty()) view.showEmpty() else view.showConnectionResults(it) },
                { view.showError(it.message ?: "") })
    }

    /** Saves the address typed or chosen; one that is not host:port is refused. */
    fun handleClick() {
        val address = view.getNodeAddress().trim()
        if (!Regex("[A-Za-z0-9.-]+:\\d{1,5}").matches(address)) {
            view.showError(view.getContext()?.getString(R.string.node_address_invalid) ?: "")
            return
        }
        NodeAddressStore.setNodeAddress(address)
        view.showSaved()
    }
}
