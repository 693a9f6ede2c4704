/*
 * Returns the cached client for a host, creating and storing one on first request with the shared
 * interceptors.
 */
package com.mw.mars.marswallet.core.network

class ApiClientProvider {

    fun getClient(host: String): ApiClient {
        if (ApiClient.clients[host] == null) {
            ApiClient.clients[host] = ApiClient(host, ApiClient.interceptors)
        }

        return ApiClient.clients[host]!!
    }
}
