/*
 * Logs failures of the cache-clearing work through the profile activity's logger, reached through
 * the two listeners that own it.
 */
package com.welvotec.unicorn.activities

import io.reactivex.functions.Consumer

class ClearCacheErrorLogger(val outer: com.welvotec.unicorn.activities.ClearCacheConfirmListener): Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(e: Throwable) {
        val logger = this.outer.outer.activity.logger
        logger.log("exception: ${e.localizedMessage}")
    }
}
