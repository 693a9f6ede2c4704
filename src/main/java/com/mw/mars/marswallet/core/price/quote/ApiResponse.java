package com.mw.mars.marswallet.core.price.quote;

/**
 * Generic response wrapper around a payload of type T.
 */
public abstract class ApiResponse<T> {
    public final T getData() {
        throw null;
    }
}
