package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.InboxThread
import io.reactivex.functions.Function

/**
 * Maps an inbox thread to its threadIdValue.
 */
internal object ItemIdFunction : Function<InboxThread, String> {
    override fun apply(it: InboxThread): String {
        return it.threadId
    }
}
