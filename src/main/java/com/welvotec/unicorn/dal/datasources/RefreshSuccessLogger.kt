/*
 * A consumer that logs a success line naming the inbox id for each Unit it receives, such as the
 * result of PageResultHandler.
 */
package com.welvotec.unicorn.dal.datasources

import io.reactivex.functions.Consumer

internal class RefreshSuccessLogger(
    private val source: InboxDataSource,
    private val inboxId: String
) : Consumer<Unit> {

    override fun accept(result: Unit) {
        source.logger.log("Successfully refreshed inbox id=$inboxId")
    }
}
