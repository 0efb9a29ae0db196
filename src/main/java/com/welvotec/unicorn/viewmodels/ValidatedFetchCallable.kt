package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.InboxItem
import java.util.concurrent.Callable

/**
 * Loads an inbox thread by id when the callable runs.
 */
internal class ValidatedFetchCallable(private val id: String) : Callable<InboxItem> {
    override fun call(): InboxItem {
        return InboxItem.dataSource.findById(id)!!
    }
}
