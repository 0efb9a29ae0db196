/*
 * Defers the email-validation request: calling the callable asks the network client's agent to
 * validate the stored request and returns the response stream.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.requests.ValidateEmailRequest
import com.welvotec.unicorn.network.responses.ValidateEmailResponse
import io.reactivex.Observable
import java.util.concurrent.Callable

internal class ValidateEmailCallable(private val request: ValidateEmailRequest) :
    Callable<Observable<ValidateEmailResponse>> {
    /**
     * Each call issues a new validateEmail request, reusing the request object given at
     * construction.
     */
    override fun call(): Observable<ValidateEmailResponse> =
        Network.client.agent.validateEmail(request)
}
