/*
 * Handles a failed thread load: it logs the thread id and error, shows the public-link error
 * dialog and prints the stack trace.
 */
package com.welvotec.unicorn.activities

import io.reactivex.functions.Consumer

class InitThreadErrorHandler(val activity: VideoPlayerActivity,
                             val threadId: String?): Consumer<Throwable> {
    override fun accept(error: Throwable) {
        activity.logger.log("initThread failed. threadId=$threadId $error")
        activity.showPublicLinkErrorDialog(error)
        error.printStackTrace()
    }
}
