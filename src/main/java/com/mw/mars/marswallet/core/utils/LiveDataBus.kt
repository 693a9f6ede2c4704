package com.mw.mars.marswallet.core.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Named LiveData channels shared across the app: results that arrive from the wallet library or the
 * swap socket are posted to a channel, and screens observe it by name.
 */
class LiveDataBus {
    private val channels = HashMap<String, MutableLiveData<Any>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> =
        // the quotation page shows the last prices pushed; the other channels carry answers to requests
        channels.getOrPut(key) { if (key == "getAllCurrency") MutableLiveData() else Channel() } as MutableLiveData<T>

    fun with(key: String): MutableLiveData<Any> = with(key, Any::class.java)

    /** An observer gets the values set after it observes, not the one set before (the answer to an earlier request). */
    private class Channel : MutableLiveData<Any>() {
        private var sets = 0
        private val wrappers = HashMap<Observer<in Any>, Observer<in Any>>()

        override fun setValue(value: Any?) {
            sets++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in Any>) {
            val seen = sets
            super.observe(owner, wrappers.getOrPut(observer) { Observer { if (sets != seen) observer.onChanged(it) } })
        }

        override fun removeObserver(observer: Observer<in Any>) {
            val wrapper = wrappers.remove(observer) ?: observer
            wrappers.values.remove(observer)
            super.removeObserver(wrapper)
        }
    }

    companion object {
        val instance: LiveDataBus
            get() = LiveDataBusHolder.INSTANCE.bus
    }
}
