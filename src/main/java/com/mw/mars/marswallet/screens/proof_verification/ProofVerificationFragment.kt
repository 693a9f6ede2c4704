/*
 * Verifies a payment proof as it is typed. Each text change goes to the presenter's verify, which
 * clears the result and then shows either the result or the not-readable text. The fragment builds
 * the result as lines joined by newlines: valid or not valid, then sender, receiver, amount and
 * kernel. The progress and result views are looked up on each call.
 */
package com.mw.mars.marswallet.screens.proof_verification

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.PaymentProof
import com.mw.mars.marswallet.core.helpers.convertToMarsString
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.mainnet.R

/** The wallet's "more" menu's payment proof verification (destination tokenDetailFragment). */
class ProofVerificationFragment : BaseFragment<ProofVerificationPresenterImpl>(), ProofVerificationView {

    /**
     * Fires on every edit, so each keystroke starts a new verification; a null Editable counts as
     * empty.
     */
    private val codeWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(s: Editable?) {
            presenter?.verify(s?.toString().orEmpty())
        }
    }

    override fun onControllerGetContentLayoutId() = R.layout.fragment_proof_verification

    override fun getTitleText(): String = getString(R.string.payment_proof_verification)

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        ProofVerificationPresenterImpl(this, ProofVerificationRepositoryImpl())

    /**
     * clearListeners removes this same watcher instance.
     */
    override fun addListeners() = requireView().findViewById<EditText>(R.id.proofCode).addTextChangedListener(codeWatcher)

    override fun clearListeners() = requireView().findViewById<EditText>(R.id.proofCode).removeTextChangedListener(codeWatcher)

    /**
     * Looked up on each access; requireView throws when the view is gone.
     */
    private val result get() = requireView().findViewById<TextView>(R.id.proofResult)

    override fun buildVerificationResult(proof: PaymentProof, path: String): String = with(proof.paymentInfo) {
        // The amount is converted through BigInteger before convertToMarsString.
        listOf(getString(if (isValid) R.string.proof_valid else R.string.proof_not_valid),
            "${getString(R.string.proof_sender)}: $senderId",
            "${getString(R.string.proof_receiver)}: $receiverId",
            "${getString(R.string.proof_amount)}: ${amount.toBigInteger().convertToMarsString()}",
            "${getString(R.string.proof_kernel)}: $kernelId").joinToString("\n")
    }

    override fun showVerification(proof: PaymentProof, path: String) {
        result.text = buildVerificationResult(proof, path)
    }

    override fun showProgress() {
        requireView().findViewById<View>(R.id.proofProgress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<View>(R.id.proofProgress).visibility = View.GONE
    }

    override fun showEmpty() {
        result.setText(R.string.proof_not_readable)
    }

    override fun clear() {
        result.text = ""
    }

    /**
     * Called by the presenter's init, so the screen starts with no progress and no result.
     */
    override fun init() {
        hideProgress()
        clear()
    }
}
