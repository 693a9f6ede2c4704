/*
 * Presenter for the payment proof details view, with no methods of its own.
 */
package com.mw.mars.marswallet.screens.payment_proof_details;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface PaymentProofDetailsPresenter extends MvpPresenter<PaymentProofDetailsView> { }
