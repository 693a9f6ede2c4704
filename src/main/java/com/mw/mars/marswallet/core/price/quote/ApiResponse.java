/*
 * Generic wrapper holding a single data payload, with a getter but no setter.
 */
package com.mw.mars.marswallet.core.price.quote;

public class ApiResponse<T> {
    private T data;

    public final T getData() {
        return data;
    }
}
