package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.requests.EmailAuthRequest
import com.welvotec.unicorn.network.responses.AuthResponse
import io.reactivex.Observable as m

import java.util.concurrent.Callable

internal class EmailAuthCallable(
    private val request: EmailAuthRequest
): Callable<@JvmSuppressWildcards m<AuthResponse>> {

    override fun call(): m<AuthResponse> {
        // Uses the request captured at construction. The API call is created only when call runs.
        return Network.client.agent.emailAuth(request)
    }
}
