/*
 * Application stub that loads the Sophix patching library before the real application, named
 * through the entry annotation, starts. It configures the patch manager with the app version,
 * enables debug and full logging, and registers a callback that logs each patch load status.
 */
package com.mw.mars.marswallet.core;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;

/**
 * Sophix入口类，专门用于初始化Sophix；SophixEntry中设为原先的Application类。
 */
public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";

    /**
     * The annotation names MarsApplication as the application that runs after the stub.
     */
    @SophixEntry(MarsApplication.class)
    @Keep
    static class RealApplicationStub {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext so patching is set up before the real application's code runs.
        initSophix();
    }

    private void initSophix() {
        // Kept as the version if the package lookup throws.
        String appVersion = "0.0.0";
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        Log.i(TAG, "sophix load patch success! appVersion=" + appVersion);
        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(null, null, null)
                .setAesKey(null)
                .setEnableDebug(true)
                .setEnableFullLog()
                .setPatchLoadStatusStub((mode, code, info, handlePatchVersion) -> {
                    String message = "Mode:" + mode + " Code:" + code + " Info:" + info + " HandlePatchVersion:" + handlePatchVersion;
                    Log.i(TAG, "sophix load patch status: " + message);
                    // Per the log messages, code 1 means the patch loaded and code 12 means it was
                    // preloaded and needs a restart; every other code is logged as a failure.
                    if (code == 1) {
                        Log.i(TAG, "sophix load patch success!");
                    } else if (code == 12) {
                        Log.i(TAG, "sophix preload patch success. restart app to make effect.");
                    } else {
                        Log.i(TAG, "sophix preload patch failure,code = " + code + "，info=" + info);
                    }
                }).initialize();
    }
}
