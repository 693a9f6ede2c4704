/*
 * Handles peer connection errors by logging them only; the error value itself is not inspected.
 */
package com.mw.mars.marswallet.core;

import com.mw.mars.marswallet.core.helpers.NodeConnectionError;
import com.mw.mars.marswallet.core.utils.LogUtils;

import io.reactivex.functions.Consumer;

final class NodeConnectionErrorConsumer<T> implements Consumer<NodeConnectionError> {
    public static final NodeConnectionErrorConsumer INSTANCE = new NodeConnectionErrorConsumer();

    NodeConnectionErrorConsumer() {
    }

    @Override
    public final void accept(NodeConnectionError nodeConnectionError) {
        LogUtils.log("LocalNodeWallet, P2P failed");
    }
}
