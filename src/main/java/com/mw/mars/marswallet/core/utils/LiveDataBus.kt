package com.mw.mars.marswallet.core.utils

import androidx.lifecycle.MutableLiveData

/**
 * Named LiveData channels shared across the app: results that arrive from the wallet library or the
 * swap socket are posted to a channel, and screens observe it by name.
 */
class LiveDataBus {
    private val channels = HashMap<String, MutableLiveData<Any>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> =
        channels.getOrPut(key) { MutableLiveData() } as MutableLiveData<T>

    fun with(key: String): MutableLiveData<Any> = with(key, Any::class.java)

    companion object {
        val instance: LiveDataBus
            get() = LiveDataBusHolder.INSTANCE.bus
    }
}
