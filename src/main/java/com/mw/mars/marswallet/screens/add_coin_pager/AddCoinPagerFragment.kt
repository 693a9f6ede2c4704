/*
 * Shows one page of the add-asset screen as a list of assets whose switches reach the presenter's
 * switchAsset with the new checked state. The page type comes from the "type" argument, and the
 * presenter pushes filtered lists through showAssets. The adapter is built before
 * super.onViewCreated and cleared in onDestroyView, so lists arriving after that are dropped.
 */
package com.mw.mars.marswallet.screens.add_coin_pager

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.WalletAsset
import com.mw.mars.marswallet.core.views.SwitchButton
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.add_coin.AddCoinPagerAdapter
import com.dallelin.ui.recycler.BaseRecyclerAdapter

/**
 * A page of AddCoinFragment (its type in the "type" argument): the assets, each with the switch that
 * shows it on the wallet tab or not.
 */
class AddCoinPagerFragment : BaseFragment<AddCoinPagerPresenterImpl>(), AddCoinPagerView {

    private var adapter: AddCoinAdapter? = null

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_add_coin_pager

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
            AddCoinPagerPresenterImpl(this, AddCoinPagerRepositoryImpl())

    override fun initStatusBar(statusPlaceView: View) {
        statusPlaceView.visibility = View.GONE
    }

    /** A page has no toolbar: its screen has the title bar. */
    override fun initToolbar(title: String?, showBack: Boolean?, needHideOnlineStatus: Boolean) {}

    /**
     * Throws if the "type" argument is missing or of another type, since the cast is to a non-null
     * type.
     */
    override fun getType(): AddCoinPagerAdapter.TYPE = arguments?.getSerializable("type") as AddCoinPagerAdapter.TYPE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = AddCoinAdapter(requireContext()).apply {
            setOnRecyclerItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<WalletAsset> {
                override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, item: WalletAsset, position: Int) {
                    (view as? SwitchButton)?.let { presenter?.switchAsset(item, it.isChecked) }
                }
            })
        }
        view.findViewById<RecyclerView>(R.id.recycler_assets).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AddCoinPagerFragment.adapter
        }
        // showAssets does nothing while the adapter is null, so building it before this call keeps
        // any list delivered during the call.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Dropping the adapter releases the destroyed view's list and makes later showAssets calls
        // no-ops.
        adapter = null
        super.onDestroyView()
    }

    override fun showAssets(assets: List<WalletAsset>) {
        adapter?.setItems(assets)
    }
}
