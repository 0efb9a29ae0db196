/*
 * An error consumer for RxJava subscriptions that logs each Throwable through the shared Logger
 * instance.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.utils.Logger
import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger.getInstance().error("error: $e")
    }
}
