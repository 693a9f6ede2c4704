/*
 * Lets the user pick the node address. The input is filled with the stored address, the measured
 * connections appear as tappable rows, and the button saves. The presenter drives the screen
 * through these view methods: showLoading clears old rows and shows the measuring text, then
 * showConnectionResults, showEmpty or showError fills the status. showSaved confirms the save and
 * leaves the screen.
 */
package com.mw.mars.marswallet.screens.node_addresses

import android.text.InputFilter
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.NodeAddressStore
import com.mw.mars.marswallet.core.entities.dto.ConnResultDTO
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.welcome_screen.restore_trusted_node.NodeAddressInputFilter
import kotlinx.android.synthetic.main.fragment_node_addresses.*

/**
 * The node address: typed, or chosen from the measured connections, and saved with the button.
 */
class NodeAddressesFragment : BaseFragment<NodeAddressesPresenterImpl>(), NodeAddressesView {

    companion object {
        /**
         * Exposes the presenter to code outside the fragment; it returns null while the fragment
         * holds no presenter.
         */
        @JvmStatic
        fun getPresenter(fragment: NodeAddressesFragment): NodeAddressesPresenterImpl? = fragment.presenter
    }

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_node_addresses

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        NodeAddressesPresenterImpl(this, NodeAddressesRepositoryImpl())

    override fun getTitleText(): String = getString(R.string.node)

    override fun showNodeAddresses() {
        // The filter is set before setText, so the stored address also goes through
        // NodeAddressInputFilter.
        nodeAddressInput.filters = arrayOf<InputFilter>(NodeAddressInputFilter())
        nodeAddressInput.setText(NodeAddressStore.nodeAddress)
    }

    override fun showLoading() {
        connections.removeAllViews()
        status.setText(R.string.node_address_measuring)
    }

    override fun showConnectionResults(results: List<ConnResultDTO>) {
        status.text = ""
        // Rows are added in the order given. A tap only copies the node into the input; nothing is
        // saved until the button is pressed.
        results.forEach { result ->
            connections.addView(TextView(requireContext()).apply {
                text = getString(R.string.node_address_result, result.node, result.spentTime)
                // Padding values are in pixels.
                setPadding(0, 24, 0, 24)
                setOnClickListener { this@NodeAddressesFragment.nodeAddressInput.setText(result.node) }
            })
        }
    }

    override fun showError(message: String) {
        status.text = message
    }

    override fun showEmpty() {
        status.setText(R.string.node_address_none)
    }

    override fun showSaved() {
        showSnackBar(getString(R.string.node_address_saved))
        findNavController().popBackStack()
    }

    // A null text gives an empty string.
    override fun getNodeAddress(): String = nodeAddressInput.text?.toString().orEmpty()

    override fun addListeners() {
        btnNext.setOnClickListener(NodeAddressesClickListener(this, getNodeAddress()))
    }

    override fun clearListeners() {
        btnNext.setOnClickListener(null)
    }
}
