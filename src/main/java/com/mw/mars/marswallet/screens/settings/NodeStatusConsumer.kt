/*
 * Each NodeStatus emission rebuilds the settings row with weight 1.1 so it shows the current node
 * address; the status value itself is not read.
 */
package com.mw.mars.marswallet.screens.settings

import com.mw.mars.marswallet.core.BestConnectsHolder
import com.mw.mars.marswallet.core.helpers.NodeStatus
import com.mw.mars.marswallet.mainnet.R
import io.reactivex.functions.Consumer

internal class NodeStatusConsumer(private val presenter: SettingsPresenter) : Consumer<NodeStatus> {

    override fun accept(status: NodeStatus) {
        // The new item replaces the old row because SettingItem equality compares weight only;
        // getContext()!! throws if no context is available.
        presenter.view.updateSettingItem(
                SettingItem(1.1f, title = presenter.view.getContext()!!.getString(R.string.ip_port),
                        subTitle = BestConnectsHolder.Companion.nodeAddress)
        )
    }


}
