/*
 * RxJava Consumer that persists each successful AuthResponse through the data source, always
 * passing true as the flag.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.AuthResponse
import io.reactivex.functions.Consumer

private class AuthSuccessConsumer<T>(private val dataSource: AppDataSource) : Consumer<AuthResponse> {
	override fun accept(response: AuthResponse) = dataSource.persistAuthResponse(true, response)
}
