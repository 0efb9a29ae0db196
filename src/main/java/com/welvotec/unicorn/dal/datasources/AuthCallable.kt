/*
 * Wraps an auth request in a Callable whose call builds the auth network client for that request
 * and returns its register result.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.requests.AuthRequest
import com.welvotec.unicorn.network.responses.AuthResponse
import java.util.concurrent.Callable

private class AuthCallable(private val request: AuthRequest) : Callable<AuthResponse> {
	override fun call() = Network.createAuth(request).register()
}
