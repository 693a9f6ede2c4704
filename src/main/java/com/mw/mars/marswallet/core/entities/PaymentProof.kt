package com.mw.mars.marswallet.core.entities

import com.mw.mars.marswallet.core.entities.dto.PaymentInfoDTO

/** The payment proof of one transaction. */
data class PaymentProof(val txId: String, val paymentInfo: PaymentInfoDTO)
