package com.mw.mars.marswallet.screens.proof_verification;

import com.mw.mars.marswallet.base_screen.BaseRepository;
import com.mw.mars.marswallet.core.entities.PaymentProof;
import com.mw.mars.marswallet.core.entities.Wallet;
import com.mw.mars.marswallet.core.entities.dto.PaymentInfoDTO;

/** The wallet library reads and checks a proof's text (the path the view passes); null when it can't read it. */
public final class ProofVerificationRepositoryImpl extends BaseRepository implements ProofVerificationRepository {
  @Override
  public PaymentProof findProof(String path) {
    Wallet wallet = getWallet();
    PaymentInfoDTO info = wallet == null ? null : wallet.verifyPaymentInfo(path);
    return info == null ? null : new PaymentProof(info.getKernelId(), info);
  }
}
