/*
 * Shows one address passed under KEY_ADDRESS: its id, expiry line, name, categories, a QR code of
 * its wallet id and its transactions, where tapping a transaction opens its details. The presenter
 * feeds each of these through the view methods. The title bar's left button goes back, and the
 * right one asks the presenter for the edit screen, which showWalletAddress opens with the address
 * under the same key.
 */
package com.mw.mars.marswallet.screens.address_details

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallelin.common.drawable.DateUtils
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.widget.TitleBarView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.TxDescription
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.helpers.MarsUriUtils
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagFormatter
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.wallet.TransactionsAdapter
import kotlinx.android.synthetic.main.fragment_address_details.*

/** One address: its name, id, expiry, categories, QR code and transactions; the title bar's right button edits it. */
class AddressDetailsFragment : BaseFragment<AddressDetailsPresenterImpl>(), AddressDetailsView {
    // lateinit, so touching it before onViewCreated runs throws.
    private lateinit var transactionsAdapter: TransactionsAdapter

    override fun onControllerGetContentLayoutId() = R.layout.fragment_address_details

    override fun getTitleText(): String = getString(R.string.address_details)

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        AddressDetailsPresenterImpl(this, AddressDetailsRepositoryImpl())

    // Throws if the arguments or the parcelable address are missing.
    override fun getAddress(): WalletAddress = arguments!!.getParcelable(KEY_ADDRESS)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        transactionsAdapter = TransactionsAdapter(requireContext(), mutableListOf(), object : BaseRecyclerAdapter.OnItemClickListener<TxDescription> {
            override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, item: TxDescription, position: Int) {
                showTransaction(item)
            }
        })
        transactions.layoutManager = LinearLayoutManager(requireContext())
        transactions.adapter = transactionsAdapter
        super.onViewCreated(view, savedInstanceState)
        title_bar.setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
            // Back on the title bar acts like the system back button.
            override fun leftClick() = requireActivity().onBackPressed()
            override fun rightClick() {
                presenter?.onEditClick()
            }
        })
    }

    override fun showAddress(addressDetails: WalletAddress) {
        addressId.text = addressDetails.walletID
        // Contacts show no expiry. Otherwise expired wins over a zero duration, which shows never
        // expires, and any other duration passes createTime plus duration to formatSeconds; for
        // example, created at 1000 with duration 86400 gives 87400.
        date.text = when {
            addressDetails.isContact -> ""
            addressDetails.isExpired -> getString(R.string.expired)
            addressDetails.duration == 0L -> getString(R.string.never_expires)
            else -> getString(R.string.expires) + " " + DateUtils.formatSeconds(addressDetails.createTime + addressDetails.duration, "yyyy MMM dd HH:mm")
        }
    }

    override fun showAddressNote(walletAddress: WalletAddress) {
        // A blank label, including one of only spaces, shows the no-name text.
        label.text = if (walletAddress.label.isBlank()) getString(R.string.no_name) else walletAddress.label
    }

    override fun showContacts(contacts: List<Tag>) {
        tags.text = TagFormatter.format(contacts, requireContext())
    }

    override fun showQrCode(address: WalletAddress) {
        // Encodes the wallet id alone in a QR_SIZE by QR_SIZE bitmap drawn in the qsBlack and
        // qsWhite colours.
        qr.setImageBitmap(MarsUriUtils.generateQrCode(address.walletID, QR_SIZE, QR_SIZE,
            ContextCompat.getColor(requireContext(), R.color.qsBlack), ContextCompat.getColor(requireContext(), R.color.qsWhite)))
    }

    override fun showTransactions(transactions: List<TxDescription>) {
        transactionsAdapter.setItems(transactions)
    }

    override fun showEmptyTransactions() {
        // An empty list clears any rows left from an earlier call.
        transactionsAdapter.setItems(emptyList())
    }

    // Loading has no display on this screen.
    override fun showLoading(show: Boolean) {}

    override fun showLoadingMore() {}

    override fun showTransaction(tx: TxDescription) {
        navigate(this, R.id.transactionDetailFragment, bundleOf("txId" to tx.id), null)
    }

    override fun showWalletAddress(address: WalletAddress) {
        navigate(this, R.id.addressEditFragment, bundleOf(KEY_ADDRESS to address), null)
    }

    companion object {
        /**
         * Key of the WalletAddress parcelable in this screen's arguments and in those it passes to
         * the edit screen.
         */
        const val KEY_ADDRESS = "walletAddress"
        private const val QR_SIZE = 240
    }
}
