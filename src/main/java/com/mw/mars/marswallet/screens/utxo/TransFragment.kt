/*
 * Shows the wallet's assets in a coin list and the UTXOs of the chosen asset in a second list, fed
 * through the TransView callbacks of TransAllPresenter. showWalletAssets stores the asset list in
 * coinList and hands it to the coin adapter. It then picks the adapter's current selection, or the
 * first asset, and passes it to showSelectedAsset, which fills the header with name, group, logo
 * and balance. Both adapters exist only between onViewCreated and onDestroyView, so the display
 * callbacks reach them through safe calls. A tapped UTXO row goes to the presenter, and
 * showUtxoDetails opens the details destination with that UTXO in a bundle.
 */
package com.mw.mars.marswallet.screens.utxo

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.Utxo
import com.mw.mars.marswallet.core.entities.dto.WalletAssetDTO
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.extensions.setGradientText
import com.mw.mars.marswallet.core.helpers.ASSET
import com.mw.mars.marswallet.core.helpers.convertToMarsString
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.image.ImageWrapper
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.decoration.LinearLayoutColorDivider
import com.dallelin.ui.widget.TitleBarView
import java.math.BigInteger

class TransFragment : BaseFragment<TransAllPresenter>(), TransView {

    /**
     * Built in onViewCreated and set to null in onDestroyView, so calls arriving while no view
     * exists skip them through the safe calls.
     */
    private var coinAdapter: CoinAdapter? = null
    private var transDetailAdapter: TransDetailAdapter? = null
    /**
     * Copy of the last list given to showWalletAssets; showSelectedAsset resolves an asset id
     * against it.
     */
    private val coinList = ArrayList<WalletAssetDTO>()

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_utxo_all
    }

    override fun getTitleText(): String {
        return getString(R.string.utxo_page_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment is not attached; onViewCreated runs while it is attached.
        val context: Context = context!!

        coinAdapter = CoinAdapter(context, ASSET.MARS.value)
        coinAdapter!!.setOnRecyclerItemClickListener(CoinItemClickListener(this))
        view.findViewById<RecyclerView>(R.id.coin_recycler).setAdapter(coinAdapter)

        view.findViewById<RecyclerView>(R.id.coin_recycler).setLayoutManager(
            LinearLayoutManager(
                context
            )
        )

        // A row tap goes to the presenter; while the presenter is null the tap is ignored.
        transDetailAdapter = TransDetailAdapter(context, object : BaseRecyclerAdapter.OnItemClickListener<Utxo> {
            override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, data: Utxo, position: Int) {
                presenter?.showUtxoDetails(data)
            }
        })
        val recyclerView = view.findViewById<RecyclerView>(R.id.trans_recycler)
        recyclerView.setAdapter(transDetailAdapter)
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context))
        recyclerView.addItemDecoration(
            LinearLayoutColorDivider(
                recyclerView.resources,
                R.color.common_divider_color,
                R.dimen.divider_common,
                DividerItemDecoration.VERTICAL,
                0,
                true
            )
        )
    }

    /**
     * Drops the adapters, which were built with the fragment's context, before the base class
     * tears down the view.
     */
    override fun onDestroyView() {
        transDetailAdapter = null
        coinAdapter = null
        super.onDestroyView()
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return TransAllPresenter(
            this, TransRepository(),
            UtxoDataSource()
        )
    }

    /**
     * Removes the title bar listener set in addListeners; requireView throws if called when no
     * view exists.
     */
    override fun clearListeners() {
        super.clearListeners()
        val toolBar: TitleBarView = requireView().findViewById(R.id.title_bar)
        toolBar.setTitleBarOnClickListener(null)
    }

    override fun addListeners() {
        super.addListeners()
        val toolBar: TitleBarView = requireView().findViewById(R.id.title_bar)
        toolBar.setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
            override fun leftClick() {
                // The title bar's left button pops the navigation back stack.
                this@TransFragment.findNavController().popBackStack()
            }
        })
    }

    /**
     * An empty list clears coinList and returns early, leaving the adapter and header with their
     * previous contents.
     */
    override fun showWalletAssets(items: List<WalletAssetDTO>) {
        coinList.clear()
        coinList.addAll(items)
        if (coinList.isEmpty()) {
            return
        }

        // A null asset id becomes an empty string in the adapter's id and logo pairs.
        coinAdapter?.setItems(items.map { it.assetId.orEmpty() to it.assetLogo })

        // Keeps the adapter's current selection across refreshes and falls back to the first item
        // only when it is null or the adapter is gone. For example, items [A, B] with no selection
        // choose A.
        val defaultAssetId = coinAdapter?.selectedAssetId
            ?: items[0].assetId
        showSelectedAsset(defaultAssetId.orEmpty())
    }

    /**
     * An id not found in coinList falls back to its first entry, so this needs coinList to be
     * non-empty or coinList[0] throws.
     */
    override fun showSelectedAsset(assetId: String) {
        coinAdapter?.selectAsset(assetId)
        val asset = coinList.firstOrNull { it.getAssetId() == assetId } ?: coinList[0]

        requireView().findViewById<TextView>(R.id.tv_coin_name).text = AppManager
            .normalizeAssetId(asset.getAssetName())
        requireView().findViewById<TextView>(R.id.tv_coin_desp).text =
            AppManager.getAssetGroupName(
                requireContext(),
                asset.getAssetName()
            )
        ImageWrapper.load(
            requireView().findViewById<ImageView>(R.id.iv_coin_logo),
            AppManager.getAssetIconOrUrl(asset.getAssetLogo()),
            R.drawable.ic_asset_default,
            1
        )
        // The balance comes from AppManager's wallet asset for this id; an unknown asset or a null
        // balance shows zero.
        setGradientText(
            requireView().findViewById<TextView>(R.id.tv_available),
            1,
            ContextCompat.getColor(requireContext(), R.color.color_amount_start),
            ContextCompat.getColor(requireContext(), R.color.color_amount_end),
            convertToMarsString(
                AppManager.getWalletAsset(asset.getAssetId().orEmpty())?.balance
                    ?: BigInteger.ZERO
            )
        )
    }

    override fun showUtxos(utxos: List<Utxo>) {
        transDetailAdapter?.setItems(utxos)
    }

    /**
     * The height is shown as its decimal string.
     */
    override fun showBlockchainInfo(hash: String, blockchainHeight: Long) {
        requireView().findViewById<TextView>(R.id.blockchainHeightValue).text =
            java.lang.String.valueOf(blockchainHeight)
        requireView().findViewById<TextView>(R.id.blockchainHashValue).text = hash
    }

    /**
     * The UTXO is passed as a Parcelable under the key "utxo" to utxoDetailsFragment with the
     * default navigation animation.
     */
    override fun showUtxoDetails(utxo: Utxo) {
        val bundle = Bundle()
        bundle.putParcelable("utxo", utxo)
        val navOptions = navOptions {
            anim(NavigationAnimUtils.defaultAnim())
        }
        navigate(this, R.id.utxoDetailsFragment, bundle, navOptions)
    }
}
