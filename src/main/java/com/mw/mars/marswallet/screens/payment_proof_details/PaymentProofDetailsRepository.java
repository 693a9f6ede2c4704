/*
 * Repository contract for payment proof details; adds nothing to MvpRepository.
 */
package com.mw.mars.marswallet.screens.payment_proof_details;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface PaymentProofDetailsRepository extends MvpRepository { }
