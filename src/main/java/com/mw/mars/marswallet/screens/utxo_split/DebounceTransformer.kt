/*
 * Passes on an upstream item only once the stream has stayed quiet for debounceMillis
 * milliseconds, dropping items replaced sooner.
 */
package com.mw.mars.marswallet.screens.utxo_split

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import java.util.concurrent.TimeUnit

internal class DebounceTransformer(private val debounceMillis: Long) : ObservableTransformer<Any, Any> {

    override fun apply(upstream: Observable<Any>): Observable<Any> {
        return upstream.debounce(debounceMillis, TimeUnit.MILLISECONDS)
    }
}
