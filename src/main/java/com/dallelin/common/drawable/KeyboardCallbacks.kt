/*
 * Two single-method callback interfaces, a Runnable that focuses an EditText and asks the input
 * method to show its keyboard, and a registration whose onComplete removes the listener from the
 * view tree observer of the view KeyboardUtils.findContentRoot gives for the activity. The
 * registration holds activity and listener only weakly, so it keeps neither alive; once either is
 * collected, onComplete does nothing.
 */
package com.dallelin.common.drawable

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.lang.ref.WeakReference

interface BooleanCallback {
    fun onResult(value: Boolean)
}

interface VoidCallback {
    fun onComplete()
}

/** Focuses the field and opens the soft keyboard on it. */
class ShowKeyboardTask(private val editText: EditText) : Runnable {
    override fun run() {
        editText.requestFocus()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}

/** Returned by KeyboardUtils.observeKeyboard: onComplete stops the observation. */
class KeyboardListenerRegistrationImpl(activity: Activity, listener: SoftKeyboardListener) : VoidCallback {
    private val activityRef = WeakReference(activity)
    private val listenerRef = WeakReference(listener)

    override fun onComplete() {
        val activity = activityRef.get() ?: return
        val listener = listenerRef.get() ?: return
        KeyboardUtils.findContentRoot(activity).viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
