/*
 * Turns an Inbox into the cursor for its previous page. That cursor is the second value of its
 * paging pair when inbox sync v2 is on, and absent otherwise.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Inbox
import com.google.common.base.Optional
import io.reactivex.functions.Function

internal class CursorExtractor(
    private val source: InboxDataSource
) : Function<@JvmSuppressWildcards Inbox, @JvmSuppressWildcards Optional<String>> {

    override fun apply(it: Inbox): Optional<String> {
        return if (source.isInboxSyncV2Enabled) {
            // A null paging pair or a null second value yields absent.
            Optional.fromNullable(it.paging?.second)
        } else {
            Optional.absent()
        }
    }
}
