/*
 * Shows the ecology screen: a toolbar with its title set and its left view hidden, above a
 * vertical list of financial products. The list is built locally from a single fixed FinancialDto
 * and is not loaded through the presenter. Tapping a row navigates to the financial detail
 * destination and passes the row's asset ID under the key "assetID", which
 * FinanialDetailFragmentArgs reads back. The adapter field is set in onViewCreated and cleared in
 * onDestroyView.
 */
package com.mw.mars.marswallet.screens.ecology

import android.os.Bundle
import android.view.View
import androidx.navigation.navOptions
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.FinancialDto
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.helpers.ASSET
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.core.views.MarsToolbar
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.market.exchange.FinancialAdapter
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import com.dallelin.ui.recycler.BaseRecyclerAdapter

class EcologyFragment : BaseFragment<EcologyPresenterImpl>(), EcologyView {

    private var adapter: FinancialAdapter? = null

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> = EcologyPresenterImpl(this, EcologyRepositoryImpl())

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_ecology
    }

    override fun initStatusBar(statusPlaceView: View) {
        StatusBarHelper.setStatusBarMode(requireActivity(),true)
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no adapter once its view is torn down; a
        // later onViewCreated builds a new one.
        adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<MarsToolbar>(R.id.toolbarLayout)?.titleBar?.titleText = getString(R.string.ecology)
        requireView().findViewById<MarsToolbar>(R.id.toolbarLayout)?.titleBar?.leftView?.visibility = View.GONE
        requireView().findViewById<MarsToolbar>(R.id.toolbarLayout)?.hasStatus = false
        // The fragment is attached during onViewCreated, so this non-null assertion holds here; it
        // would throw if the code were moved to run after detach.
        val ctx = context!!
        adapter = FinancialAdapter(ctx)
        adapter!!.setOnRecyclerItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<FinancialDto> {
            override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, data: FinancialDto, position: Int) {
                val bundle = Bundle()
                val assetID = data.assetID
                // A null asset ID is stored as an empty string, so the "assetID" key is always
                // present in the bundle and the detail screen never gets a null from it.
                bundle.putString("assetID", assetID ?: "")
                navigate(this@EcologyFragment, R.id.financialDetailFragment, bundle, navOptions {
                    anim(NavigationAnimUtils.defaultAnim())
                })
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rc_financial).apply {
            layoutManager = LinearLayoutManager(ctx)
            // Inside apply, a bare adapter means RecyclerView.adapter; the qualified reference
            // assigns the fragment's FinancialAdapter to it.
            adapter = this@EcologyFragment.adapter
        }
        val dataset = ArrayList<FinancialDto>()
        val assetId = ASSET.MARS.value
        // This is the only row in the list; its asset ID comes from ASSET.MARS and its labels and
        // rate range are fixed strings.
        dataset.add(FinancialDto(assetId, "ZYL", "ZYL", "6%-45%"))
        adapter?.setItems(dataset)
    }
}
