/*
 * Wraps the converter that Retrofit would choose next for a type in a NullableBodyConverter.
 * nextResponseBodyConverter skips this factory, so the lookup does not return to it.
 */
package com.mw.mars.marswallet.core.network

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

class ResponseBodyConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        val original: Converter<ResponseBody, *> = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        return NullableBodyConverter<Any, Any>(original)
    }
}
