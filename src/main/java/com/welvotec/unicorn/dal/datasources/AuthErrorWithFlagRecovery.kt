/*
 * RxJava error-recovery Function that passes each Throwable, together with the cacheResponse flag
 * fixed at construction, to the data source's onLoginFailure and returns its replacement stream.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.AuthResponse
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

private class AuthErrorWithFlagRecovery<T, R>(private val source: AppDataSource, private val cacheResponse: Boolean) : Function<Throwable, ObservableSource<out AuthResponse>> {
	override fun apply(error: Throwable) = source.onLoginFailure(error, cacheResponse)
}
