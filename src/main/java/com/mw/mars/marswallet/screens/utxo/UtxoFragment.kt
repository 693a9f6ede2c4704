/*
 * Shows an asset's UTXOs in four pager tabs, or a privacy message in their place, with a title bar
 * eye icon that toggles privacy mode. The presenter, built in initPresenter with UtxoApi and
 * UtxoDataSource, drives the screen through the UtxoView callbacks. It pushes lists into
 * showUtxos, sets the icon state and asks for navigation to the coin type, details or sync
 * screens. The pager adapter is created in onStart, released in onStop and discarded with the view
 * in onDestroyView.
 */
package com.mw.mars.marswallet.screens.utxo

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.Utxo
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.helpers.UtxoStatus
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.coin_type.CoinTypeFragment
import com.dallelin.common.drawable.DrawableHelper
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.widget.TitleBarView
import kotlinx.android.synthetic.main.fragment_utxo.*
import org.jetbrains.anko.dip

class UtxoFragment : BaseFragment<UtxoPresenter>(), UtxoView {
    /**
     * Parsed lazily on first access; it stays null when the fragment has no arguments, so
     * getAssetId then returns null.
     */
    private val args by lazy { arguments?.let { TransFragmentArgs.fromBundle(it) } }
    /**
     * Null before onStart and after onDestroyView; every use goes through ?., so data pushed in
     * those windows is dropped.
     */
    private var pagerAdapter: UtxosPagerAdapter? = null

    override fun init() {
    }

    // The UTXO tabs are only shown when the repository reports privacy mode as off
    private fun updatePrivacyViews() {
        // Comparing with false sends a null presenter or repository into the else branch, which
        // shows the privacy message.
        if (this.presenter?.repository?.isPrivacyModeEnabled() == false) {
            utxoPrivacyMessage?.visibility = View.GONE
            pager?.visibility = View.VISIBLE
            tabLayout?.visibility = View.VISIBLE
        } else {
            utxoPrivacyMessage?.visibility = View.VISIBLE
            pager?.visibility = View.GONE
            tabLayout?.visibility = View.GONE
        }
    }

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_utxo

    override fun getAssetId(): String? = args?.assetID

    /**
     * Spent, Progress and Unavailable are chosen by status, while Available uses isAvailable. The
     * Available tab therefore depends on that property, not on a status value.
     */
    override fun showUtxos(utxos: List<Utxo>) {
        pagerAdapter?.setTabItems(Tab.SPENT, utxos.filter { utxo -> utxo.status == UtxoStatus.Spent })
        pagerAdapter?.setTabItems(Tab.AVAILABLE, utxos.filter { utxo -> utxo.isAvailable })
        pagerAdapter?.setTabItems(Tab.PROGRESS, utxos.filter { utxo -> utxo.status == UtxoStatus.Incoming || utxo.status == UtxoStatus.Outgoing })
        pagerAdapter?.setTabItems(Tab.UNAVAILABLE, utxos.filter { utxo -> utxo.status == UtxoStatus.Unavailable })
        // Runs after every list update so tab visibility follows the repository's current privacy
        // setting.
        updatePrivacyViews()
    }

    override fun setPrivacyIcon(enable: Boolean) {
        // The right slot is sized to 50dp square before the icon is set. The crossed eye is shown
        // when enable is true.
        title_bar.rightWidth = context!!.dip(50)
        title_bar.rightHeight = context!!.dip(50)
        title_bar.setRightDrawable(DrawableHelper.getDrawable(context!!, if (enable) R.drawable.ic_eye_crossed_big else R.drawable.ic_eye))
        // Replaces any earlier listener: left goes to back handling, right toggles privacy mode.
        title_bar.setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
            override fun leftClick() {
                presenter?.handleBackAction()
            }

            override fun rightClick() {
                presenter?.togglePrivacyMode()
            }
        })
    }

    override fun navigateCoinType(assetID: String?) {
        // Registered before navigating so the coin type screen's choice reaches the presenter
        // through setSelectedAssetId.
        CoinTypeFragment.setOnSelectListener { assetId -> presenter?.setSelectedAssetId(assetId) }
        // A null or empty id opens the coin type screen with no arguments; any other id is passed
        // under "assetID".
        if (assetID.isNullOrEmpty()) {
            navigate(this, R.id.coinTypeFragment, null, navOptions { anim(NavigationAnimUtils.defaultAnim()) })
        } else {
            val args = Bundle().apply {
                putString("assetID", assetID)
            }
            navigate(this, R.id.coinTypeFragment, args, navOptions { anim(NavigationAnimUtils.defaultAnim()) })
        }
    }

    override fun showActivatePrivacyModeDialog() {
        // Activate calls enablePrivacyMode, and cancel calls the presenter's onDetachView.
        showDialog(
                message = getString(R.string.common_security_mode_message),
                positive = getString(R.string.activate),
                title = getString(R.string.common_security_mode_title),
                negative = getString(R.string.cancel),
                onPositiveButtonAction = {
                    presenter?.enablePrivacyMode()
                },
                onNegativeButtonAction = {
                    presenter?.onDetachView()
                }
        )
    }

    override fun setupTitleBar() {
        // The two trailing sizes are given in dp and converted to pixels for the current screen
        // density.
        title_bar.setLeftDrawable(DrawableHelper.getDrawable(context!!, R.drawable.ic_back), -1, context!!.dip(10), context!!.dip(17))
    }

    override fun close() {
        findNavController().popBackStack()
    }

    override fun getTitleText() = getString(R.string.utxo)

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> = UtxoPresenter(this, UtxoApi(), UtxoDataSource())

    override fun onStart() {
        super.onStart()

        // Because onDestroyView nulls the adapter, this builds a fresh one for each new view. A
        // stop and start on the same view reuses the existing adapter.
        if (pagerAdapter == null) {
            val onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener<Utxo> {
                override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, data: Utxo, position: Int) {
                    // A tap opens the details screen through the presenter; long clicks do
                    // nothing.
                    presenter?.showUtxoDetails(data)
                }

                override fun onItemLongClick(adapter: BaseRecyclerAdapter<*>, view: View, data: Utxo, position: Int) {
                }
            }
            pagerAdapter = UtxosPagerAdapter(context!!, onItemClickListener)
        }

        pager.setOffscreenPageLimit(1)
        pager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(pager)

        // Every tab gets the text colour selector; the first and last tabs get their own backgrounds
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.setTabTextColors(resources.getColorStateList(R.color.word_color_selector))
            // With four tabs, index 0 gets the left background, index 3 the right one, and indexes
            // 1 and 2 the middle one. With a single tab, the 0 branch matches first.
            when (i) {
                0 -> tabLayout.getTabAt(i)?.view?.setBackgroundResource(R.drawable.tab_bgc_left)

                tabLayout.tabCount - 1 -> tabLayout.getTabAt(i)?.view?.setBackgroundResource(R.drawable.tab_bgc_right)

                else -> tabLayout.getTabAt(i)?.view?.setBackgroundResource(R.drawable.tab_bgc)
            }
        }
        // Runs after the pager and tabs are bound, so any view changes it triggers find them in
        // place.
        presenter?.refreshPrivacyView()


        // The sync screen opens with no arguments.
        syncUtxo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                navigate(this@UtxoFragment, R.id.utxoSyncFragment, null, navOptions { anim(NavigationAnimUtils.defaultAnim()) })
            }
        })

    }

    override fun onStop() {
        // Releases the adapter before super.onStop but keeps the object for the next onStart.
        pagerAdapter?.release()
        super.onStop()
    }

    override fun onDestroyView() {
        // Unbinds the pager and tabs before super.onDestroyView, so nothing keeps the old view's
        // adapter.
        pager.adapter = null
        pagerAdapter = null
        tabLayout.setupWithViewPager(null)
        super.onDestroyView()
    }

    /**
     * Swaps only the drawable; the click listener set in setPrivacyIcon stays in place.
     */
    override fun onPrivacyModeChanged(isPrivacyMode: Boolean) {
        title_bar.setRightDrawable(
                DrawableHelper.getDrawable(context!!,
                if (isPrivacyMode) R.drawable.ic_eye_crossed_big else R.drawable.ic_eye))
        updatePrivacyViews()
    }

    override fun showUtxoDetails(utxo: Utxo) {
        navigate(this, R.id.utxoDetailsFragment, Bundle().apply {
            // The whole Utxo is passed as a Parcelable under "utxo".
            putParcelable("utxo", utxo)
        }, navOptions { anim(NavigationAnimUtils.defaultAnim()) })
    }

    override fun showBlockchainInfo(blockchainHash: String, blockchainHeight: Long) {
        // The height is shown as a plain decimal number.
        blockchainHeightValue.text = blockchainHeight.toString()
        blockchainHashValue.text = blockchainHash
    }
}
