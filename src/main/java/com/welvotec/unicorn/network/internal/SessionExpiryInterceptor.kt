/*
 * Logs the session out whenever a response comes back with HTTP 401, yet still returns that
 * response to the caller unchanged.
 */
package com.welvotec.unicorn.network.internal

import com.welvotec.unicorn.dal.models.Session
import okhttp3.Interceptor
import okhttp3.Response

class SessionExpiryInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        if (response.code() == 401) {
            Session.logout(Session.LogoutReason.UNAUTHORIZED_NETWORK_CALL)
        }

        return response
    }
}
