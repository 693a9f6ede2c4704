package com.mw.mars.marswallet.core.helpers

import android.app.KeyguardManager
import android.content.Context
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.dallelin.common.App
import java.security.KeyStore

/** Whether unlocking with a fingerprint can be offered. */
object FingerprintKeyHelper {
    fun getSensorState(context: Context): FingerprintManager.SensorState {
        val fingerprint = FingerprintManagerCompat.from(context)
        val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
        return when {
            !fingerprint.isHardwareDetected -> FingerprintManager.SensorState.NOT_SUPPORTED
            keyguard == null || !keyguard.isKeyguardSecure -> FingerprintManager.SensorState.NOT_BLOCKED
            !fingerprint.hasEnrolledFingerprints() -> FingerprintManager.SensorState.NO_FINGERPRINTS
            else -> FingerprintManager.SensorState.READY
        }
    }

    /** True when the sensor is ready and the Android key store that holds the fingerprint key is usable. */
    fun hasCryptoObject(): Boolean = try {
        KeyStore.getInstance("AndroidKeyStore").load(null)
        getSensorState(App.context) == FingerprintManager.SensorState.READY
    } catch (e: Exception) {
        false
    }
}
