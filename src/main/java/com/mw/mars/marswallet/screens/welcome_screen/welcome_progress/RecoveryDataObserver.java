/*
 * A shared singleton observer treats each LiveData value as a Kotlin Function0 callback, logging
 * and then invoking it synchronously.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress;

import androidx.lifecycle.Observer;

import com.mw.mars.marswallet.core.utils.LogUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class RecoveryDataObserver<T> implements Observer {
    public static final RecoveryDataObserver instance = new RecoveryDataObserver<>();

    public final void onChanged(Function0<Unit> block) {
        LogUtils.log("welcome\uff0conRecoveryLiveData \u76d1\u542c\u6062\u590d\u6570\u636e\u53d8\u5316");
        block.invoke();
    }

    @Override
    public void onChanged(Object value) {
        // This cast is unchecked, so a non-Function0 value throws ClassCastException, while null
        // passes the cast but fails at invoke.
        onChanged((Function0) value);
    }
}
