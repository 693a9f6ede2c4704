/*
 * Repository contract with one lookup that maps a path string to a PaymentProof.
 */
package com.mw.mars.marswallet.screens.proof_verification;

import com.mw.mars.marswallet.base_screen.MvpRepository;
import com.mw.mars.marswallet.core.entities.PaymentProof;

public interface ProofVerificationRepository extends MvpRepository {

  PaymentProof findProof(String path);

}
