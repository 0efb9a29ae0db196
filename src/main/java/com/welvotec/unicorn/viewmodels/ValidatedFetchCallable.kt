package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.InboxThread
import java.util.concurrent.Callable

/**
 * Loads an inbox thread by id when the callable runs.
 */
internal class ValidatedFetchCallable(private val id: String) : Callable<InboxThread> {
    override fun call(): InboxThread {
        return InboxThread.dataSource.findById(id)!!
    }
}
