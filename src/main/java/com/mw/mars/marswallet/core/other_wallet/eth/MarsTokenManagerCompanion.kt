package com.mw.mars.marswallet.core.other_wallet.eth

/** MarsTokenManager's companion; it holds nothing. */
class MarsTokenManagerCompanion(@Suppress("UNUSED_PARAMETER") marker: Any?)
