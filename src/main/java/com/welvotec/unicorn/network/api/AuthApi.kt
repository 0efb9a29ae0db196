/*
 * Wraps authentication calls on the shared Network.client.agent around the single JSON body held
 * in requestData. authStream waits until subscription to make the authenticate call, through
 * AuthCallable, and then uses an identity switchMap to emit the inner Observable's items. The
 * other methods run their call synchronously through execute.
 */
package com.welvotec.unicorn.network.api

import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.execute
import com.welvotec.unicorn.network.responses.AuthResponse
import com.welvotec.unicorn.network.responses.TokenResponse
import com.fasterxml.jackson.databind.JsonNode
import io.reactivex.Observable
import io.reactivex.Single

class AuthApi(internal val requestData: JsonNode) {

    fun authStream(): Observable<AuthResponse> {
        // fromCallable runs AuthCallable separately for each subscriber, so every subscription
        // triggers a new authenticate call.
        return Single.fromCallable<Observable<AuthResponse>>(AuthCallable(this))
                .toObservable()
                .switchMap<AuthResponse>(AuthIdentityFunction)
    }

    fun verifyCode(code: String): Void? {
        val response = Network.client.agent.verifyCode(code)
        return execute(response)
    }

    fun fetchToken(): TokenResponse {
        val response = Network.client.agent.authToken(requestData)
        // fetchToken and register send the same requestData as authStream, and !! throws a
        // NullPointerException if execute returns null.
        return execute(response)!!
    }

    fun register(): AuthResponse {
        val response = Network.client.agent.authRegister(requestData)
        return execute(response)!!
    }
}
