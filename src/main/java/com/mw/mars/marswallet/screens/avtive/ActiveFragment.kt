/*
 * Shows the wallet activity screen as one outer RecyclerView whose rows come from the presenter,
 * and one of those rows embeds the coin list built here. onViewCreated creates both adapters
 * before it calls super, because the presenter then fills the screen through showItems, showCoins
 * and getCoinsAdapter. Taps on the title bar, the luck-money image and coin rows reach the
 * presenter or go straight to navigation, always with the default animation. onDestroyView undoes
 * the recycler setup before the view is released.
 */
package com.mw.mars.marswallet.screens.avtive

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.navigation.navOptions
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.ActiveCoin
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.decoration.StickHeaderDecoration
import com.dallelin.ui.widget.TitleBarView
import org.jetbrains.anko.dip

class ActiveFragment : BaseFragment<ActiveFragmentPresenter>(), ActiveView {


  /**
   * Coin list adapter, which is never attached to a recycler here; it is handed to the presenter
   * inside the config that getCoinsAdapter returns.
   */
  private lateinit var activeCoinAdapter: ActiveCoinAdapter
  private lateinit var activeAdapter: ActiveAdapter
  /**
   * Set in onViewCreated and cleared in onDestroyView, so it is non-null only while the view
   * exists.
   */
  private var headerDecoration: StickHeaderDecoration<*>? = null

  companion object {
    // Gives listeners outside the fragment access to its presenter.
    @JvmStatic
    fun getPresenterOf(fragment: ActiveFragment): ActiveFragmentPresenter? {
      return fragment.presenter
    }
  }


  override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_active

  override fun getTitleText(): String = getString(R.string.activity)

  override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> = ActiveFragmentPresenter(
      this,
      ActiveRepositoryImpl(),
      ActiveModule()
  )

  override fun onDestroyView() {
    // The decoration is detached and the adapter dropped before super, while requireView still
    // works; a null adapter also makes the recycler unregister its observer from activeAdapter.
    headerDecoration!!.detach()
    headerDecoration = null
    val recycler = requireView().findViewById<RecyclerView>(R.id.recycler_activity)
    recycler.adapter = null
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val ctx = context!!
    val presenter = this.presenter!!

    activeAdapter = ActiveAdapter(ctx, presenter)
    val recycler = requireView().findViewById<RecyclerView>(R.id.recycler_activity)
    recycler.adapter = activeAdapter
    recycler.layoutManager = LinearLayoutManager(recycler.context)
    headerDecoration = StickHeaderDecoration(recycler, activeAdapter)
    recycler.addItemDecoration(headerDecoration!!)

    (recycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false


    activeCoinAdapter = ActiveCoinAdapter(context!!).apply {
      setOnRecyclerItemClickListener(CoinClickListener(this@ActiveFragment))
    }
    // the presenter fills the screen from here, so the adapters above must exist by then
    super.onViewCreated(view, savedInstanceState)
  }

  override fun showItems(items: List<ActiveItem>) {
    activeAdapter.setItems(items)
  }

  override fun showCoins(items: List<ActiveCoin>) {
    activeCoinAdapter.setItems(items)
  }

  /**
   * The wallet screen gets the coin's name in its "name" argument.
   */
  override fun navigateOtherWallet(activeCoin: ActiveCoin) {
    val b = bundleOf(
        "name" to activeCoin.name
    )
    navigate(R.id.otherWalletFragment, b, navOptions {
      anim(NavigationAnimUtils.defaultAnim())
    })
  }

  override fun navigateOtherWalletReceive() {
    // Receive always opens the ETH wallet, whichever coin is on screen.
    val b = bundleOf(
        "name" to "ETH"
    )
    navigate(R.id.otherWalletReceiveFragment, b, navOptions {
      anim(NavigationAnimUtils.defaultAnim())
    })
  }

  override fun navigateOtherWalletSend() {
    navigate(R.id.otherWalletSendFragment, bundleOf(), navOptions {
      anim(NavigationAnimUtils.defaultAnim())
    })
  }

  override fun navigateOtherWalletExport() {
    navigate(R.id.otherWalletExportFragment, null, navOptions {
      anim(NavigationAnimUtils.defaultAnim())
    })
  }

  override fun addListeners() {
    super.addListeners()
    val titleBarView: TitleBarView = requireView().findViewById(R.id.title_bar)
    titleBarView.setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
      override fun leftClick() {
      }

      override fun rightClick() {
        // The left button does nothing, and the right one is ignored if the presenter is null.
        getPresenterOf(this@ActiveFragment)?.onExportClicked()
      }
    })


    // Opens a web view with a progress indicator, using the URL stored under KEY_LUCK_MONEY_URL,
    // or a fixed default when that preference is missing.
    requireView().findViewById<ImageView>(R.id.iv_luckmoney).setOnClickListener {
      val args = bundleOf(
          "url" to (PreferencesManager.getString("KEY_LUCK_MONEY_URL") ?: "http://192.168.11.11:84"),
          "showProgress" to true
      )
      navigate(R.id.webviewFragment, args, navOptions {
        anim(NavigationAnimUtils.defaultAnim())
      })

    }
  }

  override fun clearListeners() {
    super.clearListeners()
    // Removes the handler set in addListeners so the image no longer navigates once listeners are
    // cleared.
    requireView().findViewById<ImageView>(R.id.iv_luckmoney).setOnClickListener(null)
  }

  override fun getCoinsAdapter(): RecyclerConfig<ActiveCoin> {
    // Pairs the coin adapter with a decoration that adds 15 dp below each coin row; the presenter
    // puts this config into the RECYCLER row.
    return RecyclerConfig(
        activeCoinAdapter,
        decoration = object : RecyclerView.ItemDecoration() {
          override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.bottom = context!!.dip(15)
          }
        }
    )
  }

  override fun showCoin(coin: ActiveCoin) {
    // A single coin replaces the whole list, just as showEmpty replaces it with nothing.
    activeCoinAdapter.setItems(listOf(coin))
  }

  override fun showError() {
    showToast(getString(R.string.common_error))
  }

  override fun showEmpty() {
    activeCoinAdapter.setItems(emptyList())
  }

  override fun hideProgress() {
  }
}
