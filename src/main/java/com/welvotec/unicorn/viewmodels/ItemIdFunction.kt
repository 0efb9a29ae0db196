/*
 * RxJava mapping function that turns an inbox item into its threadId string.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.InboxItem
import io.reactivex.functions.Function

internal object ItemIdFunction : Function<InboxItem, String> {
    override fun apply(it: InboxItem): String {
        return it.threadId
    }
}
