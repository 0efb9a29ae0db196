/*
 * Logs each request before it is sent and again together with its response; if proceed throws,
 * only the first entry is written.
 */
package com.welvotec.unicorn.network.internal

import com.welvotec.unicorn.utils.NetworkLogger
import okhttp3.Interceptor
import okhttp3.Response

class RequestLoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        NetworkLogger.instance.log(request)
        val response = chain.proceed(chain.request())
        NetworkLogger.instance.log(request, response)

        return response
    }
}
