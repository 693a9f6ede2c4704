/*
 * Builds one Retrofit client per base URL with fixed timeouts, a chain of interceptors and RxJava2
 * call adapters, and caches the service proxies it creates. Callers get clients through the
 * companion's provider, which keeps one client per host in the shared clients map. The shared
 * interceptors list is read only when a host's client is first built, so interceptors added
 * afterwards do not reach that client.
 */
package com.mw.mars.marswallet.core.network

import android.util.ArrayMap

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient(host: String, interceptors: List<Interceptor>) {

    private val retrofit: Retrofit

    companion object {

        val provider = ApiClientProvider()
        val clients = HashMap<String, ApiClient>()
        val interceptors = ArrayList<Interceptor>()

        /** The shared client of a base URL. */
        fun getInstance(host: String): ApiClient = provider.getClient(host)
    }

    /**
     * Caches one Retrofit proxy per interface class, and a missing entry triggers creation on
     * first request.
     */
    private val services = ArrayMap<Class<*>, Any?>()

    init {
        // ResponseBodyConverterFactory is registered before Gson, so Retrofit consults it first,
        // and it delegates to the next converter, here Gson.
        this.retrofit = Retrofit.Builder()
                .baseUrl(host)
                .client(createHttpClientBuilder(interceptors).build())
                .addConverterFactory(ResponseBodyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    /**
     * The unchecked cast holds because each entry was produced by retrofit.create for that same
     * class.
     */
    fun <T> getService(apiClass: Class<T>): T {
        if (services[apiClass] == null) {
            services.put(apiClass, retrofit.create(apiClass))
        }
        return services[apiClass] as T
    }

    private fun createHttpClientBuilder(list: List<Interceptor>): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
        //Set connect time out
        builder.connectTimeout(15, TimeUnit.SECONDS)
        //Set read time out
        builder.readTimeout(20, TimeUnit.SECONDS)
        //Set write time out
        builder.writeTimeout(20, TimeUnit.SECONDS)


        // Interceptors are added in list order, which is the order OkHttp runs them on each
        // request.
        list.indices.forEach {
            builder.addInterceptor(list[it])
        }
        return builder
    }
}
