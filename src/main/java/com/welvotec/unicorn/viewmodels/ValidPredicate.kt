package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.InboxItem
import io.reactivex.functions.Predicate

/**
 * Passes only threads whose isValid is true.
 */
internal object ValidPredicate : Predicate<InboxItem> {
    override fun test(it: InboxItem): Boolean { return it.isValid }
}
