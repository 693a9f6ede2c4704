/*
 * RxJava consumer that only writes each received node status to the log with a fixed presenter
 * context prefix; it changes no state.
 */
package com.mw.mars.marswallet.screens.app_activity;

import com.mw.mars.marswallet.core.helpers.NodeStatus;
import com.mw.mars.marswallet.core.utils.LogUtils;

import io.reactivex.functions.Consumer;

final class AppActivityNodeStatusConsumer<T> implements Consumer<NodeStatus> {
    /**
     * Holds no fields, so one shared instance serves every subscriber.
     */
    public static final AppActivityNodeStatusConsumer INSTANCE = new AppActivityNodeStatusConsumer<>();

    @Override
    public final void accept(NodeStatus nodeStatus) {
        LogUtils.Logger.log("AppActivityPresenter initSubscriptions, getNodeStatusChanged, nodeStatus=" + nodeStatus);
    }
}
