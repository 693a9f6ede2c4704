/*
 * Watches and drives the soft keyboard for an activity. observeKeyboard attaches a
 * SoftKeyboardListener to the first child of the content frame. Each change that listener detects
 * reaches visibilityChanges and the optional callback. The returned registration holds the
 * activity and the listener. hideKeyboard and showKeyboardDelayed act on the keyboard directly.
 */
package com.dallelin.common.drawable

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.view.inputmethod.InputMethodManager

import com.dallelin.common.App

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object KeyboardUtils {

    /**
     * Shared by every observed activity; toSerialized orders onNext calls that arrive from
     * different threads.
     */
    val visibilityChanges: Subject<Boolean> = PublishSubject.create<Boolean>().toSerialized()

    fun showKeyboardDelayed(editText: EditText, delayMs: Int = 100) {
        // The ShowKeyboardTask for editText runs on App.handler after delayMs milliseconds.
        App.handler.postDelayed(ShowKeyboardTask(editText), delayMs.toLong())
    }

    fun hideKeyboard(activity: Activity) {
        val window = activity.window
        // Nothing happens when the window already asks for a hidden keyboard or no view has focus,
        // because the focused view's window token is needed.
        if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && activity.currentFocus != null) {
            val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun observeKeyboard(activity: Activity, callback: BooleanCallback? = null): VoidCallback {
        val window = activity.window
        // Rejects windows whose adjust bits include ADJUST_NOTHING, because the listener measures
        // the visible frame and such a window is never resized.
        if (window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST and WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
            throw IllegalArgumentException("Parameter:activity window SoftInputMethod is SOFT_INPUT_ADJUST_NOTHING. In this case window will not be resized")
        }

        val activityRoot = getContentRoot(activity)
        val onGlobalListener = SoftKeyboardListener(activityRoot, callback)

        activityRoot.viewTreeObserver.addOnGlobalLayoutListener(onGlobalListener)


        return KeyboardListenerRegistrationImpl(activity, onGlobalListener)
    }

    fun findContentRoot(activity: Activity) = getContentRoot(activity)

    private fun getContentRoot(activity: Activity): View {
        // The first child of android.R.id.content is the view the activity set as its content.
        return (activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
    }
}
