/*
 * Passes a PostStats result only when it is valid and not empty, which is the case FirstPostMapper
 * needs.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.PostStats
import io.reactivex.functions.Predicate

object ValidRealmListFilter : Predicate<io.realm.RealmResults<PostStats>> {

    override fun test(it: io.realm.RealmResults<PostStats>) = it.isValid && it.isNotEmpty()
}
