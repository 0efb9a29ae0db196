/*
 * An error consumer for inbox refreshes that prints the stack trace and logs the localized message
 * through the InboxDataSource's logger.
 */
package com.welvotec.unicorn.dal.datasources

import io.reactivex.functions.Consumer

internal class RefreshErrorLogger(
    private val source: InboxDataSource
) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        error.printStackTrace()
        source.logger.error("Unable to refresh inbox: ${error.localizedMessage}")
    }
}
