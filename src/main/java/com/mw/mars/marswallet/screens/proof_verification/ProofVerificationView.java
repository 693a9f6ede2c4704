/*
 * View contract for proof verification: builds or shows a result from a PaymentProof and its path,
 * and adds progress, empty-state, clear and init calls.
 */
package com.mw.mars.marswallet.screens.proof_verification;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.PaymentProof;

public interface ProofVerificationView extends MvpView {

  String buildVerificationResult(PaymentProof proof, String path);

  void showVerification(PaymentProof proof, String path);

  void showProgress();

  void hideProgress();

  void showEmpty();

  void clear();

  void init();
}
