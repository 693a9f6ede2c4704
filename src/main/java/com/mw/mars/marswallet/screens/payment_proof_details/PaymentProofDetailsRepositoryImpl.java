/*
 * Empty implementation of that repository; any behaviour it has is inherited from BaseRepository.
 */
package com.mw.mars.marswallet.screens.payment_proof_details;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class PaymentProofDetailsRepositoryImpl extends BaseRepository implements
        PaymentProofDetailsRepository {

}
