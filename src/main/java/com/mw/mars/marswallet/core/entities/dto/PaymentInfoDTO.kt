package com.mw.mars.marswallet.core.entities.dto

/** What a payment proof states, as the wallet library decodes and checks it. */
data class PaymentInfoDTO(
    val senderId: String,
    val receiverId: String,
    val amount: Long,
    val kernelId: String,
    val isValid: Boolean,
    val rawProof: String
)
