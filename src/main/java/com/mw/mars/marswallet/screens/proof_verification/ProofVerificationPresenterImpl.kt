package com.mw.mars.marswallet.screens.proof_verification

import com.mw.mars.marswallet.base_screen.BasePresenter

/** Payment proof verification: the pasted proof is read and checked by the wallet library as it is typed. */
class ProofVerificationPresenterImpl(view: ProofVerificationView, repository: ProofVerificationRepository) :
    BasePresenter<ProofVerificationView, ProofVerificationRepository>(view, repository), ProofVerificationPresenter {

    override fun hasBackArrow(): Boolean? = true

    override fun init() = view.init()

    fun verify(code: String) {
        val path = code.trim()
        view.clear()
        if (path.isEmpty()) return
        view.showProgress()
        val proof = repository.findProof(path)
        view.hideProgress()
        if (proof == null) view.showEmpty() else view.showVerification(proof, path)
    }
}
