/*
 * View contract that formats or shares a PaymentProof in a named format, returns the proof it
 * holds and refreshes it.
 */
package com.mw.mars.marswallet.screens.payment_proof_details;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.PaymentProof;

public interface PaymentProofDetailsView extends MvpView {

  String formatProof(PaymentProof proof, String format);

  void shareProof(PaymentProof proof, String format);

  PaymentProof getProof();

  void refreshProof();
}
