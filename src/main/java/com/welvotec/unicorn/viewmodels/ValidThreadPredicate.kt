/*
 * Filter that passes only threads whose isValid returns true.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Thread
import io.reactivex.functions.Predicate

object ValidThreadPredicate : Predicate<Thread> {
    override fun test(it: Thread) = it.isValid()
}
