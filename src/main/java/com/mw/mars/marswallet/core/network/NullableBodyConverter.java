package com.mw.mars.marswallet.core.network;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Wraps another converter so that bodies with no content become null.
 */
final class NullableBodyConverter<F, T> implements Converter<ResponseBody, Object> {

    final Converter delegate;

    NullableBodyConverter(Converter delegate) {
        this.delegate = delegate;
    }

    // An empty body converts to null instead of being handed to the delegate.
    @Override
    public final Object convert(ResponseBody body) throws IOException {
        // contentLength is -1 when unknown, so only a declared zero length skips the delegate.
        if (body.contentLength() == 0) {
            return null;
        }
        return this.delegate.convert(body);
    }
}
