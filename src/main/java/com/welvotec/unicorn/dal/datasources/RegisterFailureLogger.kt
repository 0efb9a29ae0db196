/*
 * Error Consumer that logs each registration failure using the Throwable's string form; the
 * companion holds one shared instance.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.utils.Logger
import io.reactivex.functions.Consumer

private class RegisterFailureLogger<T> : Consumer<Throwable> {
	override fun accept(e: Throwable) {
		Logger.getInstance().log("Failed to register $e")
	}

	companion object {
		val instance = RegisterFailureLogger<Throwable>()
	}
}
