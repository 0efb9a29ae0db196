/*
 * Logs any throwable it receives as a failed upload-status update, without rethrowing or
 * recovering.
 */
package com.welvotec.unicorn.dialogs

import com.welvotec.unicorn.utils.Logger
import io.reactivex.functions.Consumer

internal object UploadStatusErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.getInstance().error("Failed update the upload status. " + t)
    }
}
