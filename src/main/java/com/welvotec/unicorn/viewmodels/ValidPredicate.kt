package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.InboxThread
import io.reactivex.functions.Predicate

/**
 * Passes only threads whose isValid is true.
 */
internal object ValidPredicate : Predicate<InboxThread> {
    override fun test(it: InboxThread): Boolean { return it.isValid }
}
