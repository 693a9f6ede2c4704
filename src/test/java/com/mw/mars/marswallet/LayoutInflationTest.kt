/*
 * Inflates the common toast layout through a ContextThemeWrapper with AppTheme under Robolectric.
 * It checks that the root is a TextView with the android.R.id.message id and a background.
 */
package com.mw.mars.marswallet

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import com.mw.mars.marswallet.mainnet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LayoutInflationTest {
    @Test
    fun toastLayoutInflatesWithTheAppTheme() {
        val themed = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val view = LayoutInflater.from(themed).inflate(R.layout.common_toast_default, null) as TextView
        assertEquals(android.R.id.message, view.id)
        assertNotNull(view.background)
    }
}
