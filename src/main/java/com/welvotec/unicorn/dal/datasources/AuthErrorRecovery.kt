/*
 * RxJava error-recovery Function that hands every Throwable to the data source's onLoginFailure
 * and returns the ObservableSource it produces to replace the failed auth stream.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.AuthResponse
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

private class AuthErrorRecovery<T, R>(private val dataSource: AppDataSource) : Function<Throwable, ObservableSource<out AuthResponse>> {
	override fun apply(error: Throwable) = dataSource.onLoginFailure(error)
}
