/*
 * Rebuilds each outgoing request with fixed language, app-version and User-Agent headers plus the
 * installation's deviceId, then passes that copy down the chain. The bearer Authorization header
 * is added only when a current session exists and its access token is non-empty.
 */
package com.welvotec.unicorn.network.internal

import android.os.Build
import com.welvotec.unicorn.dal.models.Installation
import com.welvotec.unicorn.dal.models.Session
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        return chain.proceed(buildRequest(request))
    }


    private fun buildRequest(request: Request): Request {
        val installation = Installation.load()
        val session = Session.current

        return request.newBuilder().apply {
            // header() replaces any value already set under the same name, so these values
            // override headers given by the caller.
            header("Accept-Language", "en;q=1")
            header("x-app-version", "47")
            // Installation.load() is read on each request, so the header follows the current
            // installation id.
            header("deviceId", installation.deviceId)
            header("User-Agent", "Unicorn/2.0.1.0 (Android; ${Build.VERSION.SDK_INT}; ${Build.HARDWARE})")
            method(request.method(), request.body())

            // Session.current is read on every request, so after a logout the next call goes out
            // without the header.
            if (session != null && session.accessToken.isNotEmpty())
                header("Authorization", "Bearer ${session.accessToken}")

        }.build()
    }
}
