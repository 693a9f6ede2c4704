/*
 * Shows one wallet's transaction history, chosen by the navigation argument name, and routes taps
 * to the receive, send and transaction-detail screens. The presenter made in initPresenter pushes
 * data in through the show methods, and this fragment turns user taps back into presenter calls.
 * onViewCreated asks AddressDeriver for the wallet behind the name and, by its runtime type,
 * builds either the plain transaction adapter or the token adapter on the same RecyclerView. The
 * matching show method then fills that adapter, so each show method relies on its own branch
 * having run first.
 */
package com.mw.mars.marswallet.screens.other_wallet

import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.wallet.AddressDeriver
import com.mw.mars.marswallet.core.other_wallet.eth.EthDataSource
import com.mw.mars.marswallet.core.other_wallet.eth.EthWallet
import com.mw.mars.marswallet.core.other_wallet.eth.net.TokenTx
import com.mw.mars.marswallet.core.other_wallet.eth.net.Transaction
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.utils.ViewUtils
import com.dallelin.common.locale.span.SpanBuilder
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.decoration.LinearLayoutColorDivider

class OtherWalletFragment : BaseFragment<OtherWalletPresenter>(), OtherWalletView {

    companion object

    /**
     * Set only in the EthWallet branch of onViewCreated. showTokenTxs reads it, so that branch
     * must have run first or the lateinit read throws.
     */
    private lateinit var tokenTransactionAdapter: TokenTransactionAdapter
    /**
     * Parsed from the fragment arguments on first use. The !! throws if the arguments are absent,
     * and fromBundle throws if the name entry is absent.
     */
    private val args by lazy { OtherWalletFragmentArgs.fromBundle(arguments!!) }
    /**
     * Set only in the EthDataSource branch of onViewCreated and read by showTransactions, so the
     * same ordering rule applies as for the token adapter.
     */
    private lateinit var ethTransactionAdapter: EthTransactionAdapter

    /**
     * Navigates to the receive destination with the wallet name. The presenter calls this from
     * onReceiveClicked.
     */
    override fun showError(name: String) {
        navigate(this, OtherWalletFragmentDirections.actionToReceive(name))
    }

    /**
     * Toggles the title view: true shows tv_title, and false removes it from the layout with GONE.
     * The presenter passes key == "ETH", so only that name keeps the title.
     */
    override fun setLoading(loading: Boolean) {
        val title = requireView().findViewById<TextView>(R.id.tv_title)
        if (loading) {
            ViewUtils.setVisibility(title, View.VISIBLE, false)
        } else {
            ViewUtils.setVisibility(title, View.GONE, false)
        }
    }

    /**
     * End of the item-click path: an adapter click calls presenter openTokenDetail, which comes
     * back here to navigate to the detail screen with the transaction and the wallet address.
     */
    override fun showTokenTx(transaction: TokenTx, address: String) {
        navigate(this, OtherWalletFragmentDirections.actionToTxDetail(transaction, address))
    }

    override fun showTokenTxs(tokenTxs: MutableList<TokenTx>) {
        tokenTransactionAdapter.setItems(tokenTxs)
    }

    /**
     * Navigates to the send destination with the wallet name and is reached from onSendClicked.
     */
    override fun showMessage(name: String) {
        navigate(this, OtherWalletFragmentDirections.actionToSend(name))
    }

    override fun onControllerGetContentLayoutId() = R.layout.fragment_other_wallet

    /**
     * The key and the title both come from the same name argument, and the presenter reads the key
     * to pick the wallet and the header text.
     */
    override fun getKey(): String = args.name

    override fun close() {
        findNavController().popBackStack()
    }

    override fun getTitleText(): String = args.name

    override fun showTransactions(transactions: MutableList<Transaction>) {
        ethTransactionAdapter.setItems(transactions)
    }

    /**
     * Undoes addListeners, so the two button handlers no longer call into the presenter.
     */
    override fun clearListeners() {
        super.clearListeners()
        requireView().findViewById<TextView>(R.id.tv_receive).setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.tv_send).setOnClickListener(null)
    }

    override fun addListeners() {
        super.addListeners()
        requireView().findViewById<TextView>(R.id.tv_receive).setOnClickListener {
            // Safe call: if the presenter is null, the tap does nothing.
            presenter?.onReceiveClicked()
        }
        requireView().findViewById<TextView>(R.id.tv_send).setOnClickListener {
            presenter?.onSendClicked()
        }
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
            OtherWalletPresenter(this, OtherWalletRepositoryImpl())

    override fun onDestroyView() {
        // Detaches the adapter while the view still exists, before the base class tears it down,
        // so the RecyclerView drops its reference to the adapter.
        requireView().findViewById<RecyclerView>(R.id.recycler_transaction).setAdapter(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The two type checks below are separate ifs, not else-if. A value of neither type leaves
        // both adapters unset. A value of both types ends with the token adapter attached, because
        // that branch runs second.
        val derive = AddressDeriver.derive(key)
        if (derive is EthDataSource) {
            ethTransactionAdapter =
                    EthTransactionAdapter(
                            context!!,
                            derive.address,
                            derive.decimals
                    )
            requireView().findViewById<RecyclerView>(R.id.recycler_transaction)
                    .setAdapter(ethTransactionAdapter)
            ethTransactionAdapter.setOnRecyclerItemClickListener(object :
                    BaseRecyclerAdapter.OnItemClickListener<Transaction> {
                override fun onItemLongClick(
                        adapter: BaseRecyclerAdapter<*>,
                        view: View,
                        data: Transaction,
                        position: Int
                ) {

                }


                override fun onItemClick(
                        adapter: BaseRecyclerAdapter<*>,
                        view: View,
                        data: Transaction,
                        position: Int
                ) {
                    presenter
                            ?.openTokenDetail(data.run {
                                TokenTx(
                                        blockHash,
                                        blockNumber,
                                        confirmations,
                                        contractAddress,
                                        cumulativeGasUsed,
                                        from,
                                        gas,
                                        gasPrice,
                                        gasUsed,
                                        hash,
                                        input,
                                        nonce,
                                        timeStamp,
                                        to,
                                        derive.decimals.toString(),
                                        "ETH",
                                        "ETH",
                                        transactionIndex,
                                        value
                                )
                            }, derive.address)

                }

            })
            // The layout manager and divider are set inside each branch, and the divider uses the
            // common divider color and the thin divider size between rows.
            requireView().findViewById<RecyclerView>(R.id.recycler_transaction)
                    .setLayoutManager(LinearLayoutManager(context!!))
            requireView().findViewById<RecyclerView>(R.id.recycler_transaction)
                    .addItemDecoration(
                            LinearLayoutColorDivider(
                                    resources,
                                    R.color.common_divider_color,
                                    R.dimen.divider_thin, 1, 0, false
                            )
                    )
        }
        if (derive is EthWallet) {
            // Same setup as the branch above, but the items are TokenTx, so clicks pass straight
            // to the presenter without conversion.
            tokenTransactionAdapter =
                    TokenTransactionAdapter(
                            context!!,
                            derive.address,
                            derive.decimals
                    )
            requireView().findViewById<RecyclerView>(R.id.recycler_transaction)
                    .setAdapter(tokenTransactionAdapter)
            tokenTransactionAdapter.setOnRecyclerItemClickListener(object :
                    BaseRecyclerAdapter.OnItemClickListener<TokenTx> {
                override fun onItemLongClick(
                        adapter: BaseRecyclerAdapter<*>,
                        view: View,
                        data: TokenTx,
                        position: Int
                ) {

                }


                override fun onItemClick(
                        adapter: BaseRecyclerAdapter<*>,
                        view: View,
                        data: TokenTx,
                        position: Int
                ) {
                    presenter
                            ?.openTokenDetail(data, derive.address)

                }

            })
            requireView().findViewById<RecyclerView>(R.id.recycler_transaction)
                    .setLayoutManager(LinearLayoutManager(context!!))
            requireView().findViewById<RecyclerView>(R.id.recycler_transaction)
                    .addItemDecoration(
                            LinearLayoutColorDivider(
                                    resources,
                                    R.color.common_divider_color,
                                    R.dimen.divider_thin, 1, 0, false
                            )
                    )
        }
    }

    /**
     * Writes a two-line title: the title text, a line break, then the description tinted with the
     * gray text color. When the description is empty, as for names other than ETH, the second line
     * is blank.
     */
    override fun showTransferResult(title: String, desc: String) {
        requireView().findViewById<TextView>(R.id.tv_title).text = SpanBuilder().apply {
            append(title)
            append("\n")
            append(
                    desc,
                    ForegroundColorSpan(
                            ContextCompat.getColor(
                                    context!!,
                                    R.color.common_text_color_gray
                            )
                    )
            )
        }
    }


}
