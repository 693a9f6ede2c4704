/*
 * Presenter contract for proof verification; no methods beyond MvpPresenter.
 */
package com.mw.mars.marswallet.screens.proof_verification;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface ProofVerificationPresenter extends MvpPresenter<ProofVerificationView> { }
