/*
 * Each call returns the Observable that the shared agent's authenticate produces for the owning
 * AuthApi's requestData, which AuthApi.authStream then flattens.
 */
package com.welvotec.unicorn.network.api

import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.AuthResponse
import io.reactivex.Observable
import java.util.concurrent.Callable

internal class AuthCallable(private val authApi: AuthApi) : Callable<Observable<AuthResponse>> {
    override fun call(): Observable<AuthResponse>
            = Network.client.agent.authenticate(authApi.requestData)
}
