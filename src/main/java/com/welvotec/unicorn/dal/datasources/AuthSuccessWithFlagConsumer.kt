/*
 * RxJava Consumer that persists each AuthResponse through the data source, passing the
 * cacheResponse flag fixed at construction rather than a constant.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.AuthResponse
import io.reactivex.functions.Consumer

private class AuthSuccessWithFlagConsumer<T>(private val source: AppDataSource, private val cacheResponse: Boolean) : Consumer<AuthResponse> {
	override fun accept(authResponse: AuthResponse) = source.persistAuthResponse(cacheResponse, authResponse)
}
