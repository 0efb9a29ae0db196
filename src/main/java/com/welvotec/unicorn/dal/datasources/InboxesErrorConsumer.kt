/*
 * Error Consumer for the available-inboxes request that prints the stack trace and logs the
 * error's localized message through the listener owner's logger.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.utils.Logger
import io.reactivex.functions.Consumer

private class InboxesErrorConsumer<T>(private val owner: OrganizationDataSource.Listener) : Consumer<Throwable> {
	override fun accept(e: Throwable) {
		e.printStackTrace()
		val logger: Logger = owner.owner.logger
		logger.log("failed to get available inboxes:\n${e.localizedMessage}")
	}
}
