/*
 * Passes a Thread result only when it is still valid and not empty.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Thread
import io.reactivex.functions.Predicate

object NonEmptyFeedFilter : Predicate<io.realm.RealmResults<Thread>> {

    override fun test(it: io.realm.RealmResults<Thread>) = it.isValid && it.isNotEmpty()
}
