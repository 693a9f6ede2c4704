package com.mw.mars.marswallet.screens.send_confirmation

interface SendConfirmationContract {
    fun initSubscriptions()

    /** The send button. */
    fun onSendConfirmed()

    /** Called once the password or fingerprint confirmed the send. */
    fun refreshView()
}
