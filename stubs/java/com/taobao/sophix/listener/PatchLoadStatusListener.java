// Stand-in for the Sophix hot-fix SDK (com.taobao.sophix, not served here): the patch status callback.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
