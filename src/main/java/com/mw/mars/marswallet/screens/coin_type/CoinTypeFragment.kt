/*
 * Shows the asset picker by feeding the presenter's asset list into CoinTypeAdapter, with an
 * all-assets row at its head. A tap passes the chosen asset id, or null for all assets, to the
 * static listener and then pops back. The opening screen must call setOnSelectListener before
 * navigating here. The title bar's left button pops back without making a choice.
 */
package com.mw.mars.marswallet.screens.coin_type

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.widget.TitleBarView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.dto.WalletAssetDTO
import com.mw.mars.marswallet.mainnet.R
import kotlinx.android.synthetic.main.fragment_coin_type.*

/**
 * The assets to list the UTXOs of (argument assetID: the one listed now). A tap hands the chosen asset (null: all)
 * to the listener that the screen which opened this one set, and goes back to it.
 */
class CoinTypeFragment : BaseFragment<CoinTypePresenterImpl>(), CoinTypeView {

    companion object {
        /**
         * Kept in the companion, so it outlives this fragment and is shared by every instance
         * until it is replaced; when it is unset, a tap only pops back.
         */
        private var onSelect: ((String?) -> Unit)? = null

        fun setOnSelectListener(listener: (String?) -> Unit) {
            onSelect = listener
        }
    }

    // Being lateinit, it would throw if showAssets ran before onViewCreated assigned it; it is
    // assigned ahead of super.onViewCreated.
    private lateinit var adapter: CoinTypeAdapter

    override fun onControllerGetContentLayoutId() = R.layout.fragment_coin_type

    override fun getTitleText() = getString(R.string.coin_type)

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> = CoinTypePresenterImpl(this, CoinTypeRepositoryImpl())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The assetID argument decides which row is bold; without it, the all-assets row is bold.
        adapter = CoinTypeAdapter(requireContext(), arguments?.getString("assetID"))
        adapter.setOnRecyclerItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<WalletAssetDTO?> {
            override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, item: WalletAssetDTO?, position: Int) {
                onSelect?.invoke(item?.assetId)
                findNavController().popBackStack()
            }
        })
        coin_list.layoutManager = LinearLayoutManager(context)
        coin_list.adapter = adapter
        super.onViewCreated(view, savedInstanceState)
    }

    override fun addListeners() {
        title_bar.setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
            override fun leftClick() {
                findNavController().popBackStack()
            }
        })
    }

    override fun clearListeners() {
        title_bar.setTitleBarOnClickListener(null)
    }

    /** "All assets" first, then the wallet's assets. */
    override fun showAssets(assets: List<WalletAssetDTO>) {
        // For assets [A, B] the list becomes [null, A, B], so position 0 is always the all-assets
        // row.
        adapter.setItems(listOf<WalletAssetDTO?>(null) + assets)
    }

    override fun showCoinTypeError(error: String) {
        showSnackBar(error)
    }
}
