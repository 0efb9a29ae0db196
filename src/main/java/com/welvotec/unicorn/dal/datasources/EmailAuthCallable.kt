/*
 * Wraps one email auth request in a Callable, so the agent's emailAuth is invoked only when call()
 * runs, for example inside Single.fromCallable.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.requests.EmailAuthRequest
import com.welvotec.unicorn.network.responses.AuthResponse
import io.reactivex.Observable

import java.util.concurrent.Callable

internal class EmailAuthCallable(
    private val request: EmailAuthRequest
): Callable<@JvmSuppressWildcards Observable<AuthResponse>> {

    override fun call(): Observable<AuthResponse> {
        return Network.client.agent.emailAuth(request)
    }
}
