/*
 * Shows one asset's wallet screen as a single RecyclerView. WalletAdapter supplies its items, and
 * the transaction list sits inside it as a RecyclerSection built on transactionsAdapter.
 * WalletPresenter drives the screen through the WalletView callbacks: it fills items, shows
 * transactions, opens menus and navigates. Those calls pass the asset ID read from the navigation
 * arguments. onViewCreated builds the adapters and the sticky-header decoration before super
 * starts the presenter, and onDestroyView clears them. The transaction notifier service runs only
 * between onStart and onStop.
 */
package com.mw.mars.marswallet.screens.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.TxDescription
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.recycler.decoration.SingleLineDecoration
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.settings.RecyclerSection
import com.mw.mars.marswallet.service.TxNotifier
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.decoration.StickHeaderDecoration
import com.dallelin.ui.widget.ItemClickListener
import com.dallelin.ui.widget.ListSelectDialog
import kotlinx.android.synthetic.main.fragment_wallet.*
import java.io.File
import java.math.BigInteger

class WalletFragment : BaseFragment<WalletPresenter>(), WalletView {

    /**
     * Lazy, so the bundle is parsed on first use; arguments!! and fromBundle both throw if the
     * assetID argument is absent or null.
     */
    private val args by lazy {
        WalletFragmentArgs.fromBundle(arguments!!)
    }
    private var dialog: AlertDialog? = null
    private var walletAdapter: WalletAdapter? = null
    private var transactionsAdapter: TransactionsAdapter? = null
    /**
     * Holds references to recycler_wallet and walletAdapter, so onDestroyView detaches and nulls
     * it with the view.
     */
    private var stickHeaderDecoration: StickHeaderDecoration<*>? = null

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_wallet
    }

    override fun addListeners() {
        super.addListeners()
        title_back.setOnClickListener {
            findNavController().popBackStack()
        }
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return WalletPresenter(this, WalletRepository(), WalletState())
    }

    override fun initStatusBar(statusPlaceView: View) {
        statusPlaceView.visibility = View.GONE
        StatusBarHelper.setStatusBarMode(requireActivity(), true)
    }

    override fun getAssetId(): String? {
        return args.assetID
    }

    override fun onDestroyView() {
        // Undoes what onViewCreated set up, so the destroyed view's recycler and adapters are not
        // kept alive; the !! below assumes onViewCreated already ran.
        AppManager.tokenPriceLiveData.removeObservers(lifecycleOwner)
        stickHeaderDecoration!!.detach()
        stickHeaderDecoration = null
        recycler_wallet.adapter = null

        walletAdapter = null
        transactionsAdapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Paired with stop() in onStop, so the service runs only while the screen is started.
        TxNotifier.WalletServiceControl.start()
    }

    override fun onStop() {
        TxNotifier.WalletServiceControl.stop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any price update redraws only adapter position 0, not the whole list.
        AppManager.tokenPriceLiveData.observe(lifecycleOwner, Observer {
            walletAdapter?.notifyItemChanged(0)
        })
        // Starts empty; showTransactions later fills it, and taps go to the presenter's onTxClick.
        transactionsAdapter = TransactionsAdapter(context!!, mutableListOf(), object : BaseRecyclerAdapter.OnItemClickListener<TxDescription> {
            override fun onItemClick(txAdapter: BaseRecyclerAdapter<*>, view: View, data: TxDescription, position: Int) {
                presenter?.onTxClick(data)
            }
        })
        walletAdapter = WalletAdapter(context!!, presenter)
        recycler_wallet.adapter = walletAdapter
        recycler_wallet.layoutManager = LinearLayoutManager(recycler_wallet.context)
        // Built from walletAdapter, so it must come after the adapter is created and attached.
        stickHeaderDecoration = StickHeaderDecoration(recycler_wallet, walletAdapter!!)
        recycler_wallet.addItemDecoration(stickHeaderDecoration!!)
        (recycler_wallet.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The presenter's init (run by super) builds the list with the transactions section, so it runs last.
        super.onViewCreated(view, savedInstanceState)

        // A null asset ID is shortened as an empty string.
        tv_title.text = AppManager.shortenAssetId(getAssetId() ?: "")
    }

    override fun createTransactionPager(): RecyclerSection<TxDescription> {
        // Reached from the presenter while the list is built, so transactionsAdapter must already
        // exist; the !! throws otherwise.
        return RecyclerSection(transactionsAdapter!!, decoration = SingleLineDecoration(context!!))
    }

    override fun openTransactionDetail(txDescription: TxDescription?) {
        // A null transaction navigates with an empty id.
        navigate(
            this,
            WalletFragmentDirections.transactionDetail(
                txDescription?.id
                    ?: ""
            )
        )
    }

    /**
     * Privacy mode is applied before the items are replaced, so the full rebind already honours
     * hideAmount.
     */
    override fun showTransactions(transactions: MutableList<TxDescription>, hideAmount: Boolean) {
        transactionsAdapter?.apply {
            setPrivacyMode(hideAmount)
            setItems(transactions)
            notifyDataSetChanged()
        }
    }

    override fun showWalletItems(walletItem: List<WalletItem>) {
        walletAdapter?.setItems(walletItem)
    }

    override fun updateItem(walletItem: WalletItem) {
        walletAdapter?.updateItem(walletItem)
    }

    /**
     * Menu position 0 exports this token and 1 exports all tokens. The raw position goes to
     * onExport.
     */
    override fun showExportMenu() {
        ListSelectDialog(
                context as Activity,
                R.style.transparentFrameWindowStyle,
                object : ItemClickListener() {
                    override fun onItemClick(parent: AdapterView<*>, v: View, position: Int, id: Long) {
                        // The raw position goes to onExport, with no mapping to a named action.
                        presenter?.onExport(position)
                    }
                },
                arrayListOf(
                        getString(R.string.export_this_token),
                        getString(R.string.export_all_token))
        ).show()
    }

    override fun openTokenDetail() {
        navigate(this, WalletFragmentDirections.tokenDetail())
    }

    override fun openSendTokens() {
        navigate(this, WalletFragmentDirections.sendTokens(assetId = getAssetId() ?: "", amount = BigInteger.ZERO))
    }

    override fun openReceiveTokens() {
        navigate(this, WalletFragmentDirections.receiveTokens(getAssetId() ?: "", BigInteger.ZERO))
    }

    override fun openExportTokens() {
        navigate(this, WalletFragmentDirections.exportTokens(getAssetId() ?: ""))
    }

    /**
     * Does nothing once the fragment has no context; getUriForFile needs the file to sit under a
     * path the named provider exposes.
     */
    override fun shareCsv(file: File) {
        context?.let {
            val fileUri = FileProvider.getUriForFile(it, "com.mw.mars.marswallet.mainnet.fileprovider", file)
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "text/csv"
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            startActivity(Intent.createChooser(intent, getString(R.string.common_share_title)))
        }
    }

    /**
     * Menu labels and the click mapping differ by isToken; item 0 always calls onAssetsClick.
     */
    override fun showMoreMenu(isToken: Boolean) {
        ListSelectDialog(
                context as Activity,
                R.style.transparentFrameWindowStyle,
                object : ItemClickListener() {
                    override fun onItemClick(parent: AdapterView<*>, v: View, position: Int, id: Long) {
                        // Token menu: [search, payment proof], so position 1 calls onReceiveClick.
                        if (isToken) {
                            when (position) {
                                0 -> {
                                    presenter?.onAssetsClick()
                                }
                                1 -> {
                                    presenter?.onReceiveClick()
                                }
                            }
                        } else {
                            // Non-token menu: [search, export, payment proof], so position 1 calls
                            // onSendClick and position 2 calls onReceiveClick.
                            when (position) {
                                0 -> {
                                    presenter?.onAssetsClick()
                                }
                                1 -> {
                                    presenter?.onSendClick()
                                }
                                2 -> {
                                    presenter?.onReceiveClick()
                                }
                            }
                        }
                    }
                },
                arrayListOf(
                        getString(R.string.search),
                        getString(R.string.payment_proof_verification)
                ).also {
                    if (!isToken) {
                        // Inserting at index 1 pushes the payment-proof label to position 2.
                        it.add(1, getString(R.string.export))
                    }
                }
        ).show()
    }

    override fun setBalanceVisible(balanceVisible: Boolean) {
        // Makes the activity rebuild its options menu, then passes the same flag to the adapter as
        // its privacy mode.
        this.activity?.invalidateOptionsMenu()
        transactionsAdapter?.setPrivacyMode(balanceVisible)
    }

    override fun dismissDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }
}
