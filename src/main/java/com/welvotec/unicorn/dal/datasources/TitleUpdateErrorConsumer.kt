/*
 * Error handler for a title update: prints the stack trace, then logs the thread id with the
 * error's localized message.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.utils.Logger
import io.reactivex.functions.Consumer

class TitleUpdateErrorConsumer<T>(private val threadId: String) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
        Logger.getInstance().log("failed to update title for $threadId: ${e.localizedMessage}")
    }
}
