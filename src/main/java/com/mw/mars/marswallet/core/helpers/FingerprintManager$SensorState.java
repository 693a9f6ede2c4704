package com.mw.mars.marswallet.core.helpers;

/**
 * Fingerprint sensor states. They have no numeric codes and are told apart by constant.
 */
public enum FingerprintManager$SensorState {
   NOT_SUPPORTED,
   NOT_BLOCKED,
   NO_FINGERPRINTS,
   READY;
}
