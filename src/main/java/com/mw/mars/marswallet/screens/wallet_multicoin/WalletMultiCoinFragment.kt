/*
 * Wallet screen that lists coins, assets and miner statuses in a RecyclerView with a sticky
 * header, driven by a WalletMultiCoinPresenter built with a fresh repository and state. The
 * presenter calls back through the WalletMultiCoinView methods, which either push data into the
 * adapter, update the header balance, toggle views or navigate to other destinations. The adapter
 * and sticky decoration are created in onViewCreated, so every callback that touches them must
 * come after that point. onDestroyView detaches the decoration and clears the adapter from the
 * list.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.MinerStatisticInfo
import com.mw.mars.marswallet.core.entities.WalletAsset
import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO
import com.mw.mars.marswallet.core.extensions.ioToMain
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.helpers.TxDetailLinks
import com.mw.mars.marswallet.core.utils.FadeAnimUtils
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.decoration.StickHeaderDecoration
import com.dallelin.ui.widget.ItemClickListener
import com.dallelin.ui.widget.ListSelectDialog
import com.dallelin.ui.widget.TitleBarView
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_wallet_multicoin.*
import java.math.BigInteger
import java.util.concurrent.TimeUnit

class WalletMultiCoinFragment : BaseFragment<WalletMultiCoinPresenter>(), WalletMultiCoinView {

	override fun getTitleText(): String {
		return getString(R.string.wallet)
	}

	override fun onControllerGetContentLayoutId(): Int {
		return R.layout.fragment_wallet_multicoin
	}

	override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
		return WalletMultiCoinPresenter(
			this,
			WalletMultiCoinRepositoryImpl(),
			WalletMultiCoinState()
		)
	}

	/**
	 * lateinit, so any adapter-backed callback that runs before onViewCreated throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var walletMultiCoinAdapter: WalletMultiCoinAdapter
	/**
	 * Nullable so onDestroyView can drop it; the !! there assumes onViewCreated already set it.
	 */
	private var stickHeaderDecoration: StickHeaderDecoration<*>? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// A pending deep link is opened once and then cleared
		if (TxDetailLinks.pendingUri != null) {
			findNavController()?.navigate(TxDetailLinks.pendingUri!!, navOptions { anim(NavigationAnimUtils.defaultAnim()) })
			TxDetailLinks.pendingUri = null
		}
	}

	override fun showTitle(errMsg: String) {
		// Shows a fixed string resource rather than the passed message, then stops the withdraw
		// button's progress.
		showMessage(getString(R.string.withdraw_noamout))
		utxoWithdraw.hideProgress()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Built before showWalletItems so that presenter callbacks such as showItems find the
		// adapter ready; presenter!! throws if no presenter was created.
		walletMultiCoinAdapter = WalletMultiCoinAdapter(context!!, presenter!!)

		presenter?.showWalletItems()

		// Sets the initial icon visibility from AppManager.dirty before the presenter reports
		// anything.
		showOnlineStatus(AppManager.dirty)

		title_bar.setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
			override fun leftClick() {
			}
			override fun rightClick() {
				navigate(this@WalletMultiCoinFragment, R.id.addressesFragment, null,
					navOptions { anim(NavigationAnimUtils.defaultAnim()) })
			}
		})

		recycler_multi_coin.adapter = walletMultiCoinAdapter
		recycler_multi_coin.layoutManager = LinearLayoutManager(recycler_multi_coin.context)
		stickHeaderDecoration = StickHeaderDecoration(recycler_multi_coin, walletMultiCoinAdapter)
		// The listener gets this fragment, so sticky-header events can reach the screen.
		stickHeaderDecoration!!.setStickyListener(OnlineStatusHeaderListener(this@WalletMultiCoinFragment))
		recycler_multi_coin.addItemDecoration(stickHeaderDecoration!!)
		(recycler_multi_coin.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

		iv_miner_wallet.setClickAction {
			showPopTip()
		}
	}

	override fun showOnlineStatus(isOnline: Boolean) {
		iv_miner_wallet.visibility = if (isOnline) View.VISIBLE else View.GONE
	}

	override fun showAuthEnabled(isEnabled: Boolean) {
		utxoWithdraw.visibility = if (isEnabled) View.VISIBLE else View.GONE
	}

	override fun onDestroyView() {
		// The decoration is detached from the list before its reference is dropped and the adapter
		// is cleared.
		stickHeaderDecoration!!.detach()
		stickHeaderDecoration = null
		recycler_multi_coin.adapter = null
		super.onDestroyView()
	}

	override fun showItems(items: List<WalletMultiCoinItem>) {
		walletMultiCoinAdapter.setItems(items)
	}

	override fun showAssets(items: List<WalletAsset>) {
		walletMultiCoinAdapter.setAssetList(items)
	}

	override fun showMinerStatuses(items: List<MinerStatusDTO>) {
		walletMultiCoinAdapter.setMinerList(items)
	}

	override fun showBalance(balance: BigInteger) {
		// The HEADER enum value doubles as the list index, so the header item must sit at that
		// position and be a WalletMultiCoinItem or the cast throws.
		val itemHeader = walletMultiCoinAdapter.items[WalletMultiCoinItem.Type.HEADER.value] as WalletMultiCoinItem
		(itemHeader.data as? WalletHeaderData)?.let {
			it.setBalance(balance)
			// The dollar amount is read from AppManager at the time the balance arrives, not
			// passed in.
			it.setAmountDollar(AppManager.getPublicChainValue())
		}
		walletMultiCoinAdapter.refreshItem(itemHeader)
	}

	override fun showPrivacyMode(isPrivacyMode: Boolean) {
		walletMultiCoinAdapter.setPrivacyMode(isPrivacyMode)
	}

	override fun showAsset(walletAsset: WalletAsset) {
		val bundle = Bundle()
		bundle.putString("assetID", walletAsset.assetId)
		bundle.putString("assetName", walletAsset.assetName)
		navigate(this, R.id.walletFragment, bundle, navOptions { anim(NavigationAnimUtils.defaultAnim()) })
	}

	override fun showMinerStatistics(statisticInfo: MinerStatisticInfo) {
		// Passes a newly built COIN_HEADER item with id 1 carrying the statistics instead of
		// changing an existing item.
		walletMultiCoinAdapter.refreshItem(
			WalletMultiCoinItem(
				1,
				WalletMultiCoinItem.Type.COIN_HEADER, statisticInfo
			)
		)
	}

	override fun showError() {
		// On error the adapter republishes its current miner statuses.
		walletMultiCoinAdapter.publishMinerStatuses()
	}

	override fun showStatusIcons(sortBy: Int, sortOptions: Array<Int>) {
		ListSelectDialog(
			context as Activity, R.style.transparentFrameWindowStyle,
			object : ItemClickListener() {
				override fun onItemClick(
					parent: AdapterView<*>,
					view: View,
					position: Int,
					id: Long
				) {
					// sortBy is the value captured when the dialog opened; position is the index
					// of the tapped label.
					presenter?.onSortChanged(sortBy, position)
				}
			},
			sortOptions.map { getString(it) }.toList()
		).show()
	}

	// Fades the tip in and fades it out again after 1.5 seconds
	private fun showPopTip() {
		tv_miner_wallet_poptip.visibility = View.VISIBLE
		FadeAnimUtils.fade(tv_miner_wallet_poptip, 0f, 1f, null)
		// Waits on the IO scheduler and delivers on the main thread; bindUntilEvent disposes the
		// timer with the presenter's lifecycle.
		Observable.timer(1500, TimeUnit.MILLISECONDS)
			.ioToMain()
			.compose(presenter?.bindUntilEvent())
			.subscribe {
				FadeAnimUtils.fade(tv_miner_wallet_poptip, 1f, 0f, null)
			}
	}

	override fun showEmptyState() {
		// Having no coins sends the user to the add-coin screen.
		navigate(
			this,
			R.id.addCoinFragment,
			null,
			navOptions { anim(NavigationAnimUtils.defaultAnim()) })
	}

	override fun hideLoading() {
		// Shows success, stops the progress and hides the withdraw button so it cannot be pressed
		// again.
		showMessage(getString(R.string.withdraw_success))
		utxoWithdraw.hideProgress()
		utxoWithdraw.visibility = View.GONE
	}

	override fun stopRefreshing() {
		showAlert(
			getString(R.string.common_security_mode_message),
			getString(R.string.activate),
			{
				// Only the activate button confirms privacy mode; cancel does nothing.
				presenter?.confirmPrivacyMode()
			},
			getString(R.string.common_security_mode_title),
			getString(R.string.cancel),
			{ }
		)
	}

	override fun onSyncFinished() {
		// Rebinds only the header row, found by the same enum index as in showBalance.
		walletMultiCoinAdapter.notifyItemChanged(WalletMultiCoinItem.Type.HEADER.value)
	}
}
