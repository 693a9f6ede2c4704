/*
 * Both methods are synchronized on the single instance, so the map is never changed by two threads
 * at once; each stream runs on RxJava's io scheduler.
 */
package com.mw.mars.marswallet.core.socket

import com.dhh.websocket.RxWebSocket
import com.dhh.websocket.WebSocketSubscriber
import rx.Subscription
import rx.schedulers.Schedulers

/** Keeps one websocket subscription per URL: subscribe replaces the previous one, unsubscribe ends it. */
class EventBus private constructor() {
    private val subscriptions = HashMap<String, Subscription>()

    @Synchronized
    fun subscribe(url: String, subscriber: WebSocketSubscriber) {
        // Ending the old subscription before storing the new one keeps the earlier stream from
        // running on unreferenced.
        subscriptions.remove(url)?.unsubscribe()
        subscriptions[url] = RxWebSocket.get(url).subscribeOn(Schedulers.io()).subscribe(subscriber)
    }

    @Synchronized
    fun unsubscribe(url: String) {
        subscriptions.remove(url)?.unsubscribe()
    }

    companion object {
        private val instance = EventBus()

        @JvmStatic
        fun getInstance() = instance
    }
}
