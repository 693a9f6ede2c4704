// Stand-in for MNUpdateAPK (com.maning.updatelibrary, not served here): download progress callbacks,
// called on the main thread.
package com.maning.updatelibrary.http;

public abstract class AbsFileProgressCallback {
    public void onStart() {}

    public abstract void onProgress(long currentByte, long totalByte, boolean done);

    public abstract void onSuccess(String result);

    public abstract void onFailed(String errorMsg);

    public void onCancle() {}
}
