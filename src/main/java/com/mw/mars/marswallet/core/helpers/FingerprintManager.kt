package com.mw.mars.marswallet.core.helpers

/** The fingerprint sensor as FingerprintKeyHelper finds it. */
object FingerprintManager {
    /**
     * Fingerprint sensor states. They have no numeric codes and are told apart by constant.
     */
    enum class SensorState {
        NOT_SUPPORTED,
        NOT_BLOCKED,
        NO_FINGERPRINTS,
        READY
    }
}
