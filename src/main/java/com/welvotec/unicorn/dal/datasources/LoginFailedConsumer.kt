/*
 * Error Consumer that ignores the Throwable itself and records a LoginFailed analytics event with
 * a fixed Network property; the companion holds one shared instance.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.utils.Analytics
import io.reactivex.functions.Consumer

private class LoginFailedConsumer<T> : Consumer<Throwable> {
	override fun accept(e: Throwable) {
		Analytics.instance.track("LoginFailed", mapOf("Network" to "Acme"))
	}

	companion object {
		val instance = LoginFailedConsumer<Throwable>()
	}
}
